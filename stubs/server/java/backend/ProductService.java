package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Back-end stand-in (see Backend): the price comparison's web service on 8045 (/BusinessInterface.asmx/...): product lists with their
 * filter groups (GetCateGory), every store's offer for a product (GetProduct), one offer's detail
 * (GetProductInfo), free calls to a store (StoreCall: the number is checked, the call itself is a
 * carrier's and is not placed) and orders (SubMitOders: checked against the stock and kept in memory).
 * The product images are solid PNGs on 8080 under /ProductImg/. Data: products.txt, product_stores.txt.
 * The requesttype of every call is accepted whatever it is. Non-ASCII text is written as character
 * references, since the app decodes the body in 2048-byte pieces.
 */
class ProductService {
	static class Store {
		String id, name, phone, calls;
	}

	static class Offer {
		String id, price;
		Product product;
		Store store;
		int stock;
	}

	static class Product {
		String id, cat, category, brand, name, colour, params, tips;
		List<Offer> offers = new ArrayList<>();

		Offer cheapest() {
			return offers.get(0);
		}
	}

	static final List<Product> products = new ArrayList<>();
	static final Map<String, Offer> offers = new LinkedHashMap<>();
	/** The orders taken: offer id, count, consignee, phone, address, time, note. */
	static final List<String[]> orders = new ArrayList<>();

	static void register(Backend b) {
		load();
		b.service("GetCateGory", ex -> Http.xml(ex, list(Http.query(ex))));
		b.service("GetProduct", ex -> {
			Product p = product(Http.query(ex).getOrDefault("ProdsId", ""));
			if (p == null) {
				Http.bytes(ex, "-1".getBytes(), "text/plain");
				return;
			}
			StringBuilder x = new StringBuilder("<Response Code=\"0\" Success=\"true\" Message=\"\">");
			x.append(el("ProdImg", image(p)));
			for (Offer o : p.offers) {
				x.append("<Product>").append(el("ProdId", o.id)).append(el("ProdName", p.name))
						.append(el("StoreTel1", o.store.phone)).append(el("TelState", o.store.calls))
						.append(el("Price", o.price)).append(el("StoreName", o.store.name)).append("</Product>");
			}
			Http.xml(ex, x.append("</Response>").toString());
		});
		b.service("GetProductInfo", ex -> {
			Offer o = offers.get(Http.query(ex).getOrDefault("id", ""));
			if (o == null) {
				Http.bytes(ex, "-1".getBytes(), "text/plain");
				return;
			}
			Product p = o.product;
			StringBuilder x = new StringBuilder("<Response Code=\"0\" Success=\"true\" Message=\"\"><Product>");
			x.append(el("Proct_ID", o.id)).append(el("Prods_ID", p.id)).append(el("PName", p.name))
					.append(el("Price", o.price)).append(el("Store", o.store.name)).append(el("StoreTel1", o.store.phone))
					.append(el("TelState", o.store.calls)).append(el("Img", image(p))).append("</Product>");
			if (p.params.isEmpty()) {
				x.append(el("Tips", p.tips));
			} else {
				x.append("<Params>");
				for (String param : p.params.split(";")) {
					String[] nv = param.split(":", 2);
					x.append("<ul><li class=\"paramname\">").append(esc(nv[0])).append("</li><li class=\"paramvalue\">")
							.append(esc(nv[1])).append("</li></ul>");
				}
				x.append("</Params>");
			}
			Http.xml(ex, x.append("</Response>").toString());
		});
		b.service("StoreCall", ex -> {
			Map<String, String> q = Http.query(ex);
			// id: an offer (ProdId) or a product (ProdsId, whose cheapest offer's store is meant)
			String id = q.getOrDefault("id", "");
			Offer o = offers.containsKey(id) ? offers.get(id) : product(id) != null ? product(id).cheapest() : null;
			String refusal = o == null ? "没有找到该商家"
					: !"true".equals(o.store.calls) ? "该商家暂不支持免费通话"
					: !q.getOrDefault("strUserMobile", "").trim().matches("1\\d{10}") ? "您输入的号码有误" : null;
			Http.xml(ex, refusal == null ? "<Response Code=\"0\" Success=\"true\" Message=\"\"><Result>" + esc("成功") + "</Result></Response>"
					: "<Response Code=\"1\" Success=\"false\" Message=\"" + esc(refusal) + "\"><Result>" + esc("失败") + "</Result></Response>");
		});
		b.service("SubMitOders", ex -> Http.xml(ex, order(Http.query(ex))));
		b.web("/ProductImg/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/ProductImg/".length());
			Product p = product(name.replace(".png", ""));
			if (p == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			Http.bytes(ex, png(p.colour), "image/png");
		});
	}

	static synchronized void load() {
		if (!products.isEmpty()) {
			return;
		}
		Map<String, Store> stores = new LinkedHashMap<>();
		for (String line : Backend.lines("product_stores.txt")) {
			String[] f = line.split("\\|", -1);
			Store s = new Store();
			s.id = f[0];
			s.name = f[1];
			s.phone = f[2];
			s.calls = f[3];
			stores.put(s.id, s);
		}
		for (String line : Backend.lines("products.txt")) {
			String[] f = line.split("\\|", -1);
			Product p = new Product();
			p.id = f[0];
			p.cat = f[1];
			p.category = f[2];
			p.brand = f[3];
			p.name = f[4];
			p.colour = f[5];
			p.params = f[6];
			p.tips = f[7];
			for (String offer : f[8].split(",")) {
				String[] g = offer.split(":");
				Offer o = new Offer();
				o.id = g[0];
				o.store = stores.get(g[1]);
				o.price = g[2];
				o.stock = Integer.parseInt(g[3]);
				o.product = p;
				p.offers.add(o);
				offers.put(o.id, o);
			}
			p.offers.sort(Comparator.comparingDouble(o -> Double.parseDouble(o.price)));
			products.add(p);
		}
	}

	static Product product(String id) {
		for (Product p : products) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** GetCateGory: the products of a category and/or a keyword (name, brand or category), a page of them, and the filter groups. */
	static String list(Map<String, String> q) {
		String cat = q.getOrDefault("cat", "").trim(), key = q.getOrDefault("keyword", "").trim();
		String price = q.getOrDefault("price", "").trim();
		Predicate<Product> inCat = p -> cat.isEmpty() || p.cat.equals(cat);
		Predicate<Product> withKey = p -> key.isEmpty() || p.name.contains(key) || p.brand.equals(key) || p.category.contains(key);
		Predicate<Product> inPrice = p -> {
			String[] range = price.split("-");
			double min = Double.parseDouble(p.cheapest().price);
			return range.length != 2 || min >= Double.parseDouble(range[0]) && min < Double.parseDouble(range[1]);
		};
		List<Product> found = new ArrayList<>(products.stream().filter(inCat.and(withKey).and(inPrice)).toList());
		if (found.isEmpty()) {
			return "<Response Code=\"1\" Success=\"false\" Message=\"" + esc("无结果") + "\"/>";
		}
		if ("price".equals(q.get("orderby"))) {
			found.sort(Comparator.comparingDouble(p -> Double.parseDouble(p.cheapest().price)));
		}
		int rows = number(q.get("rows"), 10), page = number(q.get("page"), 1);
		StringBuilder x = new StringBuilder("<Response Code=\"0\" Success=\"true\" Message=\"\">");
		x.append("<Page Size=\"").append(rows).append("\" Total=\"").append(found.size()).append("\" Index=\"").append(page).append("\"/>");
		for (Product p : found.subList(Math.min(found.size(), (page - 1) * rows), Math.min(found.size(), page * rows))) {
			Offer o = p.cheapest();
			x.append("<Product>").append(el("ProdsId", p.id)).append(el("ProdId", o.id)).append(el("ProdName", p.name))
					.append(el("Pricemini", o.price)).append(el("Pricemax", p.offers.get(p.offers.size() - 1).price))
					.append(el("StoreName", o.store.name)).append(el("ImgUrl", image(p)))
					.append(el("Prods_comm_count", String.valueOf(p.offers.size()))).append(el("StoreTel1", o.store.phone))
					.append(el("TelState", o.store.calls)).append("</Product>");
		}
		// 品牌: the brands of the category (of the keyword without one); 分类: the categories of the keyword
		Map<String, String[]> brands = new LinkedHashMap<>(), cats = new LinkedHashMap<>(), prices = new LinkedHashMap<>();
		for (Product p : products) {
			if (cat.isEmpty() ? withKey.test(p) : inCat.test(p)) {
				count(brands, p.brand, String.valueOf(brands.size() + 1), p.brand);
			}
			if (withKey.test(p)) {
				count(cats, p.cat, p.cat, p.category);
			}
			if (found.contains(p)) {
				int k = (int) (Double.parseDouble(p.cheapest().price) / 1000);
				count(prices, "" + k, k * 1000 + "-" + (k + 1) * 1000, k * 1000 + "-" + (k + 1) * 1000 + "元");
			}
		}
		group(x, "<Filter Name=\"" + esc("品牌") + "\" Type=\"select\" Field=\"prod_param_8\">", brands, key);
		group(x, "<Filter Name=\"" + esc("分类") + "\" Field=\"types\" Key=\"cat\">", cats, cat);
		group(x, "<Filter Name=\"" + esc("价格") + "\" Type=\"select\" Field=\"prod_param_9\">", prices, price);
		Map<String, String[]> sorts = new LinkedHashMap<>();
		sorts.put("price", new String[] { "price", "价格", "0" });
		group(x, "<Filter Name=\"" + esc("排序") + "\" Field=\"OrderBy\" Key=\"orderby\">", sorts, q.getOrDefault("orderby", ""));
		return x.append("</Response>").toString();
	}

	/** One item of a filter group: id, name, count. */
	static void count(Map<String, String[]> group, String key, String id, String name) {
		String[] item = group.computeIfAbsent(key, k -> new String[] { id, name, "0" });
		item[2] = String.valueOf(Integer.parseInt(item[2]) + 1);
	}

	static void group(StringBuilder x, String open, Map<String, String[]> items, String selected) {
		x.append(open);
		for (String[] item : items.values()) {
			x.append("<Item Id=\"").append(esc(item[0])).append("\" Count=\"").append(item[2]).append("\" Sel=\"")
					.append(item[0].equals(selected) || item[1].equals(selected) ? 1 : 0).append("\">").append(esc(item[1])).append("</Item>");
		}
		x.append("</Filter>");
	}

	/** SubMitOders: the offer, a count within its stock, a consignee, a mobile number and an address. */
	static synchronized String order(Map<String, String> q) {
		Offer o = offers.get(q.getOrDefault("id", ""));
		int count = number(q.get("Count"), 0);
		String name = q.getOrDefault("strUserName", "").trim(), mobile = q.getOrDefault("strUserMobile", "").trim();
		String address = q.getOrDefault("strAddress", "").trim();
		int ordered = 0;
		for (String[] order : orders) {
			ordered += order[0].equals(q.get("id")) ? Integer.parseInt(order[1]) : 0;
		}
		String refusal = o == null ? "没有找到该商品"
				: count < 1 ? "购买数量有误"
				: name.isEmpty() || address.isEmpty() ? "收货信息不完整"
				: !mobile.matches("1\\d{10}") ? "您输入的号码有误"
				: count > o.stock - ordered ? "库存不足" : null;
		if (refusal != null) {
			return "<Response Code=\"1\" Success=\"false\" Message=\"" + esc(refusal) + "\"/>";
		}
		orders.add(new String[] { o.id, String.valueOf(count), name, mobile, address, q.getOrDefault("strTime", ""),
				q.getOrDefault("strRemark", "") });
		return "<Response Code=\"0\" Success=\"true\" Message=\"\"/>";
	}

	static String image(Product p) {
		return "http://" + Backend.host() + ":8080/ProductImg/" + p.id + ".png";
	}

	/** A 60x60 PNG of one colour. */
	static byte[] png(String colour) throws IOException {
		BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(Integer.parseInt(colour, 16)).getRGB();
		for (int y = 0; y < 60; y++) {
			for (int x = 0; x < 60; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	static String el(String name, String text) {
		return "<" + name + ">" + esc(text) + "</" + name + ">";
	}

	/** XML text with every non-ASCII or markup character as a character reference. */
	static String esc(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c > 126 || c == '<' || c == '>' || c == '&' || c == '"') {
				b.append("&#").append((int) c).append(';');
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}
}
