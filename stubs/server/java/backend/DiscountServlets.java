package backend;

class DiscountServlets {
	static void register(Backend b) {
	}
}
