package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** Back-end stand-in (see Backend), the start's calls: a province's cities, the version check and the update download. */
class ShellServlets {
	/** The update package's size: more than the 1,540,096 bytes at which the app's progress stops. */
	static final int DOWNLOAD_SIZE = 1600000;

	static void register(Backend b) {
		Map<String, String> provinces = provinces();
		b.servlet("ConnProvince", ex -> {
			String cities = provinces.get(Http.query(ex).getOrDefault("province", "").trim());
			Http.utf(ex, cities == null ? "-1" : cities.replace(",", "<city>"));
		});
		b.servlet("ConnDownLoad", ex -> {
			String newest = Backend.lines("version.txt").get(0);
			String asked = Http.query(ex).getOrDefault("version", "");
			Http.utf(ex, compare(newest, asked) > 0 ? newest : "-1");
		});
		b.web("/mobileclient/down.aspx", ex -> {
			byte[] apk = new byte[DOWNLOAD_SIZE];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) i;
			}
			Http.bytes(ex, apk, "application/vnd.android.package-archive");
		});
	}

	/** Compares dotted versions part by part, numerically; a missing part counts as 0. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, String> provinces() {
		Map<String, String> m = new LinkedHashMap<>();
		for (String line : Backend.lines("provinces.txt")) {
			int eq = line.indexOf('=');
			m.put(line.substring(0, eq), line.substring(eq + 1));
		}
		return m;
	}
}
