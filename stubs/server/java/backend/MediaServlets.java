package backend;

class MediaServlets {
	static void register(Backend b) {
	}
}
