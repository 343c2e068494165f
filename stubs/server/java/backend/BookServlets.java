package backend;

class BookServlets {
	static void register(Backend b) {
	}
}
