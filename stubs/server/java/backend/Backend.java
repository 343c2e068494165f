package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back end, rebuilt small for running and testing the app here: the
 * servlets on 8080 (/SJBST2011/..., /SJBSTWebService/...), the web service on 8045
 * (/BusinessInterface.asmx/...) and the chat socket on 9999, all on the host of the system
 * property yuyin.host (default 127.0.0.1). Its answers are computed from the data files in
 * stubs/server/data and from the requests; calls and SMS that a carrier would place are only
 * answered, never placed.
 */
public class Backend {
	public interface Handler {
		void handle(HttpExchange ex) throws IOException;
	}

	private static Backend running;

	private final HttpServer web;
	private final HttpServer service;

	private Backend(String host) throws IOException {
		web = HttpServer.create(new InetSocketAddress(host, 8080), 50);
		service = HttpServer.create(new InetSocketAddress(host, 8045), 50);
		web.setExecutor(Executors.newCachedThreadPool());
		service.setExecutor(Executors.newCachedThreadPool());
		ShellServlets.register(this);
		BookServlets.register(this);
		DiscountServlets.register(this);
		ProductService.register(this);
		MediaServlets.register(this);
		web.start();
		service.start();
		ChatServer.start(host, 9999);
	}

	public static String host() {
		return System.getProperty("yuyin.host", "127.0.0.1");
	}

	/** Starts the stand-in unless it runs already in this JVM. */
	public static synchronized void startOnce() {
		if (running == null) {
			try {
				running = new Backend(host());
			} catch (IOException e) {
				throw new IllegalStateException("back end did not start", e);
			}
		}
	}

	public static void main(String[] args) {
		startOnce();
		System.out.println("back end on " + host() + ": 8080, 8045, 9999");
	}

	/** A file of stubs/server/data (or of the folder named by yuyin.data). */
	public static Path data(String name) {
		return Paths.get(System.getProperty("yuyin.data", "stubs/server/data"), name);
	}

	/** The lines of a data file, without blank lines and '#' comments. */
	public static List<String> lines(String file) {
		try {
			return Files.readAllLines(Backend.data(file), StandardCharsets.UTF_8).stream()
					.filter(l -> !l.isBlank() && !l.startsWith("#")).toList();
		} catch (IOException e) {
			throw new IllegalStateException("data file " + file, e);
		}
	}

	/** A servlet under http://host:8080/SJBST2011/. */
	void servlet(String name, Handler h) {
		context(web, "/SJBST2011/" + name, h);
	}

	/** Any other path on port 8080. */
	void web(String path, Handler h) {
		context(web, path, h);
	}

	/** A method of the web service under http://host:8045/BusinessInterface.asmx/. */
	void service(String name, Handler h) {
		context(service, "/BusinessInterface.asmx/" + name, h);
	}

	private static void context(HttpServer server, String path, Handler h) {
		server.createContext(path, ex -> {
			try {
				// contexts match by prefix (ConnDiscount would take ConnDiscountMes): only a path
				// ending in '/' serves what lies below it
				if (!path.endsWith("/") && !ex.getRequestURI().getPath().equals(path)) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				h.handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				ex.sendResponseHeaders(500, -1);
			} finally {
				ex.close();
			}
		});
	}
}
