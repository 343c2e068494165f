package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Back-end stand-in (see Backend), the discount calls: the publish form's lists (ConnListMenu), publishing a discount (ConnDiscount)
 * and the discount push (ConnMessageDis). Published discounts: data/published.txt (earlier days)
 * and those published while the stand-in runs (kept in memory, for review).
 */
class DiscountServlets {
	/** The app's categories by type (Release_Discount's labels); 9 has none. */
	static final List<String> TYPES = Arrays.asList("", "餐饮", "娱乐", "酒店", "家政", "旅行", "鲜花", "医院", "教育", "",
			"影楼", "婚庆", "房产");
	/** The push radius in metres when the request names none. */
	static final long JULI = 5000;

	/** Each: merchant id, day, discount, text. */
	static final List<String[]> published = new ArrayList<>();

	static void register(Backend b) {
		for (String line : Backend.lines("published.txt")) {
			published.add(line.split("\\|", -1));
		}
		b.servlet("ConnListMenu", DiscountServlets::listMenu);
		b.servlet("ConnDiscount", DiscountServlets::publish);
		b.servlet("ConnMessageDis", DiscountServlets::push);
	}

	/** The regions, then the category header and the categories, of the category's merchants in the city. */
	static void listMenu(HttpExchange ex) throws IOException {
		int type = TYPES.indexOf(Http.query(ex).getOrDefault("type", ""));
		Set<String> regions = new TreeSet<>(), categories = new LinkedHashSet<>();
		for (Merchants.Merchant m : Merchants.all()) {
			if (m.type == type && m.city.equals(Http.headCity(ex))) {
				regions.add(m.region);
				categories.add(m.category);
			}
		}
		if (type < 1 || categories.isEmpty()) {
			Http.utf(ex, "-1");
			return;
		}
		StringBuilder list = new StringBuilder(tag("全部区域"));
		// 鲜花, 影楼 and 婚庆 have the one-list form: no regions, no header
		if (type != 6 && type != 10 && type != 11) {
			regions.forEach(r -> list.append(tag(r)));
			list.append(tag(type == 1 ? "全部菜系" : type == 3 ? "选择星级" : type == 7 ? "医院类别" : "全部类别"));
		}
		categories.forEach(c -> list.append(tag(c)));
		Http.utf(ex, list.toString());
	}

	static String tag(String text) {
		return "<city href='" + text + "'>" + text + "</city>";
	}

	/** "-1": no merchant of that name in the city; "-2": it published today already; else stored. */
	static void publish(HttpExchange ex) throws IOException {
		Map<String, String> q = Http.query(ex);
		Merchants.Merchant shop = null;
		for (Merchants.Merchant m : Merchants.all()) {
			if (m.name.equals(q.getOrDefault("ShopName", "").trim()) && m.city.equals(Http.headCity(ex))) {
				shop = m;
			}
		}
		if (shop == null) {
			Http.utf(ex, "-1");
			return;
		}
		String today = LocalDate.now().toString();
		synchronized (published) {
			for (String[] p : published) {
				if (p[0].equals(shop.id) && p[1].equals(today)) {
					Http.utf(ex, "-2");
					return;
				}
			}
			published.add(new String[] { shop.id, today, q.getOrDefault("Discount", ""), q.getOrDefault("DisInsrt", "") });
		}
		Http.utf(ex, "1");
	}

	/** count#id<br>name<br>discount<br>text<body>... of the discounts within juli metres, nearest first. */
	static void push(HttpExchange ex) throws IOException {
		Map<String, String> q = Http.query(ex);
		double lat = Double.parseDouble(q.get("latitude")), lon = Double.parseDouble(q.get("longitude"));
		long juli = q.getOrDefault("juli", "").matches("\\d+") ? Long.parseLong(q.get("juli")) : JULI;
		String type = q.getOrDefault("type", ""), types = q.getOrDefault("types", "");
		List<Merchants.Merchant> near = new ArrayList<>();
		for (Merchants.Merchant m : Merchants.all()) {
			if ((type.isEmpty() || type.equals(String.valueOf(m.type)) || type.equals(TYPES.get(m.type)))
					&& (types.isEmpty() || types.equals(m.category)) && Merchants.distance(lat, lon, m.lat, m.lon) <= juli) {
				near.add(m);
			}
		}
		near.sort(Comparator.comparingLong(m -> Merchants.distance(lat, lon, m.lat, m.lon)));
		List<String> records = new ArrayList<>();
		for (Merchants.Merchant m : near) {
			String discount = m.discount, text = m.message;
			synchronized (published) {
				for (String[] p : published) {
					if (p[0].equals(m.id)) {
						discount = p[2];
						text = p[3].isEmpty() ? "凭本短信享" + p[2] + "折" : p[3];
					}
				}
			}
			if (!discount.equals("-1")) {
				records.add(m.id + "<br>" + m.name + "<br>" + discount + "折<br>" + text);
			}
		}
		Http.utf(ex, records.isEmpty() ? "-1" : records.size() + "#" + String.join("<body>", records));
	}
}
