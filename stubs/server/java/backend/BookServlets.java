package backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import backend.Merchants.Merchant;

/**
 * Back-end stand-in (see Backend): the merchants' servlets (book/): lists, search, detail, free calls and SMS discounts with the
 * day's limits, check-in, Weibo binding and posts, reviews, bookings and the map image. Computed
 * from merchants.txt, bookings.txt, reviews.txt and weibo.txt and from what was asked while the
 * stand-in runs; calls and SMS are only answered, never placed.
 */
class BookServlets {
	static final String[] TYPES = { "", "餐饮", "娱乐", "酒店", "家政", "旅行", "鲜花", "医院", "教育", "", "影楼", "婚庆", "房产" };
	/** The tag before the sub-categories (the second spinner); null for the one-spinner types. */
	static final String[] MARKERS = { null, "全部菜系", "全部类别", "选择星级", "全部类别", "全部类别", null, "医院类别", "全部类别",
			null, null, null, "全部类别" };

	static final Map<String, Integer> counts = new HashMap<>();
	static final Set<String> taken = new HashSet<>(), checkins = new HashSet<>(), posts = new HashSet<>();
	static final Map<String, String> binds = new HashMap<>();
	static final Map<String, List<String[]>> reviews = new HashMap<>();

	static void register(Backend b) {
		for (String line : Backend.lines("reviews.txt")) {
			String[] f = line.split("\\|", -1);
			reviews.computeIfAbsent(f[0], k -> new ArrayList<>()).add(0, new String[] { f[1], f[2] });
		}
		b.servlet("ConnListPage", ex -> Http.utf(ex, listPage(ex, Http.query(ex))));
		b.servlet("ConnSearchList", ex -> {
			Map<String, String> q = Http.query(ex);
			String text = q.getOrDefault("text", "").trim(), city = Http.headCity(ex);
			List<Merchant> found = sorted(m -> m.city.equals(city) && !text.isEmpty() && (m.name + m.category + m.region
					+ m.address + m.application + m.specialty).contains(text), q.get("longitude"), q.get("latitude"));
			String page = page(found, q, 5, "<body>", m -> record(m, q.get("longitude"), q.get("latitude"), true));
			Http.utf(ex, page.isEmpty() ? "-1" : found.size() + "#" + page);
		});
		b.servlet("ConnIdDetailed", ex -> {
			Merchant m = Merchants.byId(Http.query(ex).getOrDefault("shopid", ""));
			Http.utf(ex, m == null ? "-1" : detail(m));
		});
		b.servlet("ConnFreeShopCall", ex -> Http.utf(ex, take(ex, "call", null)));
		b.servlet("ConnDiscountMes", ex -> Http.utf(ex, take(ex, "sms", null)));
		b.servlet("ConnHotelCountMSM", ex -> {
			String room = Http.query(ex).getOrDefault("hoteltype", "");
			Http.utf(ex, take(ex, "sms", room.substring(room.indexOf('：') + 1)));
		});
		b.servlet("UserInfo", ex -> Http.utf(ex, String.valueOf(count("info|" + Http.query(ex).get("Diferent"), 1))));
		b.servlet("ConnReports", ex -> {
			Map<String, String> q = Http.query(ex);
			Merchant m = Merchants.byId(q.getOrDefault("ShopId", ""));
			// no position (-1): none sent, or a latitude beyond 90 degrees
			Http.utf(ex, m == null || number(q.get("Longitude")) == 0 && number(q.get("Latitude")) == 0 || Math.abs(number(q.get("Latitude"))) > 90 ? "-1"
					: checkin(Http.header(ex, "mobile"), m.id));
		});
		b.servlet("ConnShareData", ex -> {
			Map<String, String> q = Http.query(ex);
			String body = new String(Http.body(ex), StandardCharsets.UTF_8);
			// the password comes in the form body: "password=<url-encoded>"
			String password = body.startsWith("password=") ? Http.decode(body.substring(9)) : "";
			Http.utf(ex, bind(Http.header(ex, "mobile"), q.getOrDefault("uid", ""), password));
		});
		b.servlet("ConnSharesend", ex -> Http.utf(ex, post(Http.header(ex, "mobile"), Http.query(ex).getOrDefault("context", ""))));
		b.servlet("ConnDianPing", ex -> {
			Map<String, String> q = Http.query(ex);
			List<String[]> list = reviews(q.getOrDefault("shopid", ""));
			String page = page(list, q, 12, "<body>", r -> r[0] + "<br>" + r[1]);
			Http.utf(ex, page.isEmpty() ? "-1" : list.size() + "<body>" + page);
		});
		b.servlet("ConnDianPingInsert", ex -> {
			Map<String, String> q = Http.query(ex);
			Http.utf(ex, review(q.getOrDefault("shopid", ""), Http.header(ex, "mobile"), q.getOrDefault("content", "").trim()));
		});
		b.servlet("ConnDestineInfo", ex -> {
			Map<String, String> q = Http.query(ex);
			List<String[]> list = bookings(q.getOrDefault("shopid", ""));
			String page = page(list, q, 12, "<br>", r -> r[1] + "<br>" + r[2]);
			Http.utf(ex, page.isEmpty() ? "-1" : list.size() + "<br>" + page);
		});
		b.servlet("ConnMap", BookServlets::map);
	}

	/** ConnListPage: "count#tags#records", the region tags, then the marker and sub-categories. */
	static String listPage(HttpExchange ex, Map<String, String> q) {
		int type = List.of(TYPES).indexOf(q.getOrDefault("type", ""));
		if (type <= 0) {
			return "-1";
		}
		String city = Http.headCity(ex), text = q.getOrDefault("text", ""), region = q.getOrDefault("region", "");
		Set<String> regions = new LinkedHashSet<>(), categories = new LinkedHashSet<>();
		for (Merchant m : Merchants.all()) {
			if (m.city.equals(city) && m.type == type) {
				regions.add(m.region);
				categories.add(m.category);
			}
		}
		StringBuilder tags = new StringBuilder(tag("全部区域"));
		regions.forEach(r -> tags.append('|').append(tag(r)));
		if (MARKERS[type] != null) {
			tags.append('|').append(tag(MARKERS[type]));
			categories.forEach(c -> tags.append('|').append(tag(c)));
		}
		boolean anyRegion = region.isEmpty() || region.equals("全部区域");
		boolean anyText = text.isEmpty() || text.startsWith("全部") || text.equals(MARKERS[type]);
		List<Merchant> found = sorted(m -> m.city.equals(city) && m.type == type && (anyRegion || m.region.equals(region))
				&& (anyText || m.category.equals(text) || m.name.contains(text)), q.get("longitude"), q.get("latitude"));
		String page = page(found, q, 5, "<body>", m -> record(m, q.get("longitude"), q.get("latitude"), false));
		return found.size() + "#" + tags + "#" + (page.isEmpty() ? "-1" : page);
	}

	static String tag(String text) {
		return "<city href='" + text + "'>" + text + "</city>";
	}

	/** The merchants that pass, nearest first when the request gives a position (latitude sent as longitude). */
	static List<Merchant> sorted(Predicate<Merchant> filter, String lat, String lon) {
		List<Merchant> list = new ArrayList<>(Merchants.all().stream().filter(filter).toList());
		if (number(lat) != 0 || number(lon) != 0) {
			list.sort(Comparator.comparingLong(m -> Merchants.distance(number(lat), number(lon), m.lat, m.lon)));
		}
		return list;
	}

	/** One page (pagenum, from 1) of the items, each written by the function, joined by the separator. */
	static <T> String page(List<T> items, Map<String, String> q, int size, String separator, Function<T, String> write) {
		int from = ((int) Math.max(1, number(q.get("pagenum"))) - 1) * size;
		List<String> parts = new ArrayList<>();
		for (int i = from; i < Math.min(items.size(), from + size); i++) {
			parts.add(write.apply(items.get(i)));
		}
		return String.join(separator, parts);
	}

	/** A list record, its fields placed by the purpose code as the app's resolvers read them. */
	static String record(Merchant m, String lat, String lon, boolean search) {
		boolean known = number(lat) != 0 || number(lon) != 0;
		long d = known ? Merchants.distance(number(lat), number(lon), m.lat, m.lon) : -1;
		String address = m.address + " 距" + (known ? String.valueOf(d) : "") + "米 ";
		String head = m.id + "<br>" + m.name + "<br>0<br>" + m.phone + "<br>0<br>0<br>" + m.purpose() + "<br>";
		switch (m.purpose()) {
		case "03":
			return head + "0<br>" + m.advance + "<br>" + listRooms(m) + "<br>" + m.service + "<br>" + address + "<br>-1<br>" + d;
		case "07":
			return head + m.application + "<br>" + address + "<br>-1<br>" + d;
		case "01": case "02": case "05": case "14":
			return head + "0<br>" + m.discount + "<br>" + m.advance + "<br>" + address + "<br>-1<br>" + d;
		case "12":
			return search ? head + "0<br>" + m.hours + "<br>" + address + "<br>-1<br>" + d
					: head + "0<br>" + m.discount + "<br>" + m.advance + "<br>" + address + "<br>-1<br>" + d;
		default:
			return head + "0<br>" + m.application + "<br>" + address + "<br>-1<br>" + d;
		}
	}

	/** The rooms as the list's chooser reads them: "8折：标准间 280元<bm>豪华间 380元<bm>". */
	static String listRooms(Merchant m) {
		StringBuilder b = new StringBuilder(m.discount.equals("-1") ? "无折扣：" : m.discount + "折：");
		for (String room : m.rooms.split("<bm>")) {
			b.append(room.replace("：", " ")).append("<bm>");
		}
		return b.toString();
	}

	/** ConnIdDetailed: the hotel layout for codes 03xx, the food layout for the others. */
	static String detail(Merchant m) {
		String discount = m.discount.equals("-1") ? "暂无折扣" : m.discount + "折";
		String head = m.id + "<br>" + m.name + "<br>0<br>0<br>" + m.lat + "," + m.lon + "<br>0<br>" + m.code + "<br>";
		if (m.code.startsWith("03")) {
			return head + m.rooms + "<br>" + m.star + "<br>" + m.advance + "<br>" + m.address + "<br>" + m.phone + "<br>"
					+ m.service + "<br>" + m.transit + "<br>" + m.specialty + "<br>" + m.summary + "<br>-1";
		}
		return head + discount + "<br>" + (m.advance.equals("-1") ? "" : m.advance) + "<br>" + m.price + "<br>" + m.application
				+ "<br>" + m.address + "<br>" + m.phone + "<br>" + m.transit + "<br>" + m.hours + "<br>" + m.specialty + "<br>"
				+ m.summary + "<br>0<br>-1";
	}

	static boolean phone(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}

	/** Adds to a counter and gives its new value. */
	static synchronized int count(String key, int add) {
		return counts.merge(key, add, Integer::sum);
	}

	/**
	 * A free call ("call") or a discount SMS ("sms") for the caller's number: -2 a wrong number;
	 * calls: -1 a fourth call to one merchant in a day, -3 ten calls a day; SMS: -3 ten a day, -4
	 * the same merchant again that day. Otherwise "id#name#discount#message" (hotels: name$room).
	 */
	static synchronized String take(HttpExchange ex, String kind, String room) {
		String mobile = Http.header(ex, "mobile");
		Merchant m = Merchants.byId(Http.query(ex).getOrDefault("shopid", ""));
		if (m == null || room != null && !("<bm>" + m.rooms).contains("<bm>" + room + "：")) {
			return "-1";
		}
		if (!phone(mobile)) {
			return "-2";
		}
		String day = LocalDate.now() + "|" + kind + "|" + mobile;
		if (kind.equals("call") && count(day + "|" + m.id, 0) >= 3) {
			return "-1";
		}
		if (count(day, 0) >= 10) {
			return "-3";
		}
		if (kind.equals("sms") && count(day + "|" + m.id, 0) >= 1) {
			return "-4";
		}
		count(day, 1);
		count(day + "|" + m.id, 1);
		if (kind.equals("sms")) {
			taken.add(mobile + "|" + m.id);
		}
		String message = m.message.isEmpty() ? "暂无短信折扣" : m.message;
		return m.id + "#" + m.name + (room == null ? "" : "$" + room) + "#" + m.discount + "#"
				+ (room == null ? "" : "房型：" + room + " ") + message;
	}

	/** ConnReports: once per merchant and number, after a discount or booking there (-3), -2 a repeat. */
	static synchronized String checkin(String mobile, String id) {
		String key = mobile + "|" + id;
		if (checkins.contains(key)) {
			return "-2";
		}
		if (!taken.contains(key) && bookings(id).stream().noneMatch(r -> r[3].equals(mobile))) {
			return "-3";
		}
		checkins.add(key);
		return "1";
	}

	/** ConnShareData: a known account with its password, for a number bound to no other account. */
	static synchronized String bind(String mobile, String uid, String password) {
		boolean known = Backend.lines("weibo.txt").contains(uid + "|" + password);
		if (!known || !phone(mobile) || binds.containsKey(mobile) && !binds.get(mobile).equals(uid)) {
			return "-1";
		}
		binds.put(mobile, uid);
		return "1";
	}

	/** ConnSharesend: a post by the number's bound account, once per merchant named in it. */
	static synchronized String post(String mobile, String text) {
		String uid = binds.get(mobile);
		Merchant named = null;
		for (Merchant m : Merchants.all()) {
			if (text.contains(m.name) && (named == null || m.name.length() > named.name.length())) {
				named = m;
			}
		}
		return uid == null || text.isEmpty() || !posts.add(uid + "|" + (named == null ? text : named.id)) ? "-1" : "1";
	}

	static synchronized List<String[]> reviews(String id) {
		return new ArrayList<>(reviews.getOrDefault(id, List.of()));
	}

	/** ConnDianPingInsert: the newest review first, signed with the hidden number. */
	static synchronized String review(String id, String mobile, String content) {
		if (Merchants.byId(id) == null || content.isEmpty()) {
			return "-1";
		}
		String name = phone(mobile) ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "匿名用户";
		reviews.computeIfAbsent(id, k -> new ArrayList<>()).add(0, new String[] { name, content });
		return "1";
	}

	/** The bookings of a merchant: {id, name, time, mobile}. */
	static List<String[]> bookings(String id) {
		return Backend.lines("bookings.txt").stream().map(l -> l.split("\\|", -1)).filter(f -> f[0].equals(id)).toList();
	}

	/** ConnMap: an int (0: no map) and a PNG of the asked size, streets around the merchant's position. */
	static void map(HttpExchange ex) throws IOException {
		Map<String, String> q = Http.query(ex);
		Merchant m = Merchants.byId(q.getOrDefault("shopid", ""));
		String mobile = Http.header(ex, "mobile");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		if (m == null || m.lat == 0 || !mobile.isEmpty() && !phone(mobile)) {
			data.writeInt(0);
		} else {
			int w = (int) Math.min(2048, Math.max(1, number(q.get("width"))));
			int h = (int) Math.min(2048, Math.max(1, number(q.get("height"))));
			int step = 4 * (int) Math.max(4, number(q.get("jibie")));
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0xF2EFE9));
			g.fillRect(0, 0, w, h);
			g.setColor(Color.WHITE);
			g.setStroke(new BasicStroke(6));
			for (int x = w / 2 + (int) Math.floorMod(Math.round(m.lon * 1e5), step) - step * (w / step + 1); x < w; x += step) {
				g.drawLine(x, 0, x, h);
			}
			for (int y = h / 2 + (int) Math.floorMod(Math.round(m.lat * 1e5), step) - step * (h / step + 1); y < h; y += step) {
				g.drawLine(0, y, w, y);
			}
			g.setColor(Color.RED);
			g.fillOval(w / 2 - 8, h / 2 - 8, 16, 16);
			g.dispose();
			data.writeInt(1);
			ImageIO.write(img, "png", data);
		}
		data.flush();
		Http.bytes(ex, out.toByteArray(), "application/octet-stream");
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
