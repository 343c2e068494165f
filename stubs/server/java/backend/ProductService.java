package backend;

class ProductService {
	static void register(Backend b) {
	}
}
