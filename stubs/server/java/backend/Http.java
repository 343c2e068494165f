package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Back-end stand-in (see Backend): reading requests and writing answers the way the app reads them. */
public class Http {
	/** The query's parameters, URL-decoded as UTF-8; a name without '=' maps to "". */
	public static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(decode(name), decode(value));
		}
		return q;
	}

	public static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** The city of the headcity header: URL-encoded UTF-8 with every '%' written as 'k'. */
	public static String headCity(HttpExchange ex) {
		String h = ex.getRequestHeaders().getFirst("headcity");
		return h == null ? "" : decode(h.replace('k', '%'));
	}

	public static String header(HttpExchange ex, String name) {
		String h = ex.getRequestHeaders().getFirst(name);
		return h == null ? "" : h.trim();
	}

	/** The request body, whole. */
	public static byte[] body(HttpExchange ex) throws IOException {
		return ex.getRequestBody().readAllBytes();
	}

	/** Answers one string as DataOutputStream.writeUTF writes it, which the app reads with readUTF. */
	public static void utf(HttpExchange ex, String text) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new DataOutputStream(b).writeUTF(text);
		bytes(ex, b.toByteArray(), "application/octet-stream");
	}

	/** Answers an XML document of the web service. */
	public static void xml(HttpExchange ex, String xml) throws IOException {
		bytes(ex, ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
	}

	public static void bytes(HttpExchange ex, byte[] data, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
