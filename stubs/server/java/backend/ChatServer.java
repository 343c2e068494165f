package backend;

class ChatServer {
	static void start(String host, int port) {
	}
}
