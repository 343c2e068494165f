package backend;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Accounts.Account;

/**
 * Stand-in for the app's chat socket (connection/SocketConnection). A request is the text
 * "<REQUEST>key</Key>code<SJBST>field<SJBST>...</REQUEST>" (the key is ignored); an answer or a push
 * is one frame "<RESPONSE><rId>code</rId><RequestCcode>result</RequestCcode>...</RESPONSE>", written
 * at once and never sooner than GAP after the last frame to the same client, since the app reads
 * whatever has arrived as one frame. Connections are never closed from here. The accounts, friends
 * and positions are those of Accounts and of the requests.
 */
class ChatServer {
	static final long GAP = 200;
	/** The connection of each logged-in account. */
	static final Map<String, Conn> online = new ConcurrentHashMap<>();

	static void start(String host, int port) {
		try {
			ServerSocket server = new ServerSocket();
			server.bind(new InetSocketAddress(host, port));
			Thread accept = new Thread(() -> {
				while (true) {
					try {
						new Conn(server.accept()).start();
					} catch (IOException e) {
						return;
					}
				}
			});
			accept.setDaemon(true);
			accept.start();
		} catch (IOException e) {
			throw new IllegalStateException("chat socket did not start", e);
		}
	}

	static class Conn extends Thread {
		final Socket socket;
		/** The account logged in on this connection (103), until it logs out. */
		Account me;
		long last;

		Conn(Socket socket) {
			this.socket = socket;
			setDaemon(true);
		}

		@Override
		public void run() {
			StringBuilder text = new StringBuilder();
			char[] buf = new char[4096];
			try {
				Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
				for (int n; (n = in.read(buf)) != -1;) {
					text.append(buf, 0, n);
					for (int end; (end = text.indexOf("</REQUEST>")) >= 0;) {
						String request = text.substring(0, end);
						text.delete(0, end + "</REQUEST>".length());
						int key = request.indexOf("</Key>");
						if (key >= 0) {
							synchronized (ChatServer.class) {
								try {
									handle(this, request.substring(key + "</Key>".length()).split("<SJBST>", -1));
								} catch (RuntimeException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (IOException e) {
				// the app closed the connection
			} finally {
				synchronized (ChatServer.class) {
					logout(this);
				}
			}
		}

		synchronized void send(String frame) throws IOException {
			try {
				Thread.sleep(Math.max(0, last + GAP - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			OutputStream out = socket.getOutputStream();
			out.write(frame.getBytes(StandardCharsets.UTF_8));
			out.flush();
			last = System.currentTimeMillis();
		}
	}

	/** One request: f[0] is the code, f[1...] its fields. */
	static void handle(Conn c, String[] f) throws IOException {
		String code = f[0].trim();
		Account a = Accounts.get(f.length > 1 ? f[1] : null);
		switch (code) {
		case "109": // mobile, password, nickname, sex, birthday, province, city, question, answer
			if (!f[1].matches("1\\d{10}")) {
				c.send(frame(code, "412", ""));
			} else {
				if (Accounts.byMobile(f[1]) == null) {
					Accounts.register(f);
				}
				// registered: the app logs in with 103
				c.send(frame(code, "202", ""));
			}
			break;
		case "103": // null, mobile, password, latitude, longitude
			a = Accounts.byMobile(f[2]);
			if (a == null) {
				c.send(frame(code, "201", ""));
			} else {
				c.me = a;
				online.put(a.id, c);
				c.send(frame(code, "200", profile(a, null)));
				presence(a, "2");
				// what waited while it was offline, but voice messages (601): as the frames an online account gets
				for (Iterator<String[]> it = a.waiting.iterator(); it.hasNext();) {
					String[] w = it.next();
					if (!w[0].equals("5")) {
						it.remove();
						c.send(frame("300", "200", tag("Sign", w[0]) + tag("Id", w[1]) + tag("UserName", w[2])
								+ tag("SentTime", w[3]) + (w[0].equals("1") ? tag("Content", w[4]) : "")));
					}
				}
			}
			break;
		case "104": // account or mobile, question, answer
			a = a != null ? a : Accounts.byMobile(f[1]);
			c.send(a != null && a.answer.equals(f[3]) ? frame(code, "200", tag("PassWord", a.password)) : frame(code, "201", ""));
			break;
		case "105": // account
			logout(c);
			c.send(frame(code, "200", ""));
			break;
		case "110": // account, old password, new password
			boolean right = a != null && a.password.equals(f[2]);
			if (right) {
				a.password = f[3];
			}
			c.send(frame(code, right ? "200" : "201", ""));
			break;
		case "200": // account, city, latitude, longitude
			if (a == null) {
				c.send(frame(code, "201", ""));
				break;
			}
			double lat = Double.parseDouble(f[3]), lon = Double.parseDouble(f[4]);
			if (lat != 0 || lon != 0) { // 0, 0: no position known
				a.lat = lat;
				a.lon = lon;
			}
			c.send(frame(code, "200", friends(a)));
			break;
		case "300": // sender, receiver, sign, text
			Account to = Accounts.get(f[2]);
			String note = tag("Sign", f[3]) + tag("Id", a.id) + tag("UserName", a.name) + tag("SentTime", now());
			if (f[3].equals("3")) { // friend request
				if (!push(to, frame(code, "200", note))) {
					to.waiting.add(new String[] { "3", a.id, a.name, now(), f[4] });
				}
			} else if (f[3].equals("4") || f[3].equals("7")) { // accepted or refused
				push(to, frame(code, "200", note));
				if (f[3].equals("4")) {
					a.groups.put(to.id, "1");
					to.groups.put(a.id, "1");
					// no sign: the app asks for its friend list again
					push(to, frame(code, "200", tag("Id", a.id) + tag("UserName", a.name)));
				}
				c.send(frame(code, "200", tag("Id", to.id) + tag("UserName", to.name)));
			} else if (f[3].equals("1") || f[3].equals("5")) { // a message, or a voice message's URL
				// a voice message waits for 601 even when its notice reaches the friend
				if (!push(to, frame(code, "200", note + tag("Content", f[3].equals("5") ? "发来语音" : f[4])))
						|| f[3].equals("5")) {
					to.waiting.add(new String[] { f[3], a.id, a.name, now(), f[4] });
				}
			}
			break;
		case "601": // account: the voice messages that wait for it; then they wait no more
			StringBuilder messages = new StringBuilder();
			for (Iterator<String[]> it = a.waiting.iterator(); it.hasNext();) {
				String[] w = it.next();
				if (!w[0].equals("5")) {
					continue;
				}
				it.remove();
				messages.append("<Message>").append(tag("Type", w[0])).append(tag("IdNumber", w[1]))
						.append(tag("SendName", w[2])).append(tag("AcceptName", a.name)).append(tag("Time", w[3]))
						.append(tag("Info", w[4])).append("</Message>");
			}
			c.send(frame(code, messages.length() == 0 ? "201" : "200", messages.toString()));
			break;
		case "800": // account, 1, text: to every other online account
			for (Conn o : online.values()) {
				if (o != c) {
					push(o.me, frame(code, "200", tag("Sign", f[2]) + tag("Id", a.id) + tag("UserName", a.name)
							+ tag("SentTime", now()) + tag("Content", f[3])));
				}
			}
			break;
		case "900": // text, account, friend: a message left for the friend, as a chat message
			Account from = Accounts.get(f[2]);
			to = Accounts.get(f[3]);
			if (from == null || to == null) {
				c.send(frame(code, "412", ""));
				break;
			}
			if (!push(to, frame("300", "200", tag("Sign", "1") + tag("Id", from.id) + tag("UserName", from.name)
					+ tag("SentTime", now()) + tag("Content", f[1])))) {
				to.waiting.add(new String[] { "1", from.id, from.name, now(), f[1] });
			}
			c.send(frame(code, "200", ""));
			break;
		case "901": // account, friend: the server calls them both (a carrier's call: checked, not placed)
			to = Accounts.get(f[2]);
			c.send(frame(code, to == null ? "412" : a.balance.equals("0") ? "414" : to.dnd.equals("1") ? "201" : "200", ""));
			break;
		case "301": // account, friend: into the blacklist, or out of it back to the friends
			a.groups.put(f[2], "3".equals(a.groups.get(f[2])) ? "1" : "3");
			c.send(frame(code, "200", ""));
			break;
		case "302": // account, friend
			a.groups.remove(f[2]);
			a.remarks.remove(f[2]);
			c.send(frame(code, "200", ""));
			break;
		case "401": // account, friend
			Account friend = Accounts.get(f[2]);
			c.send(friend == null ? frame(code, "201", "")
					: frame(code, "200", tag("Longitude", friend.lon) + tag("Latitude", friend.lat)));
			break;
		case "402": // account looked at, own account
			Account viewer = Accounts.get(f[2]);
			c.send(a == null ? frame(code, "413", "") : frame(code, "200", profile(a, viewer)));
			break;
		case "501": // account, friend, remark
			if (!a.groups.containsKey(f[2])) {
				c.send(frame(code, "413", ""));
			} else if (f[3].trim().isEmpty()) {
				c.send(frame(code, "201", ""));
			} else {
				a.remarks.put(f[2], f[3].trim());
				c.send(frame(code, "200", ""));
			}
			break;
		case "502": // sex, age, province, city, blood type, profession, latitude, longitude, page, page size
			search(c, f);
			break;
		case "700": // account, password, nickname, sex, mobile, birthday, province, city, null, null, objective, 2, body shape, ...
			if (a == null) {
				c.send(frame(code, "413", ""));
			} else if (f[3].trim().isEmpty()) {
				c.send(frame(code, "201", ""));
			} else {
				a.name = f[3];
				a.sex = f[4];
				a.birthday = f[6];
				a.province = f[7];
				a.city = f[8];
				a.objective = f[11];
				a.shape = f[13].equals("null") ? "保密" : f[13];
				c.send(frame(code, "200", ""));
			}
			break;
		case "701": // account, do-not-disturb
			a.dnd = f[2];
			c.send(frame(code, "200", ""));
			break;
		case "307": // account, hidden position, latitude, longitude: kept, not answered
			a.hidden = f[2];
			break;
		case "903": // account
			c.send(a == null ? frame(code, "412", "") : frame(code, "200", tag("Balance", a.balance)));
			break;
		}
	}

	/** 200: the account's friends by group, each online or not, with its name (or remark) and distance. */
	static String friends(Account a) {
		StringBuilder list = new StringBuilder();
		String[] lists = { "FriendList", "StrangerList", "BackList" };
		for (int g = 0; g < 3; g++) {
			list.append('<').append(lists[g]).append('>');
			for (Map.Entry<String, String> e : a.groups.entrySet()) {
				if (e.getValue().equals(String.valueOf(g + 1))) {
					Account o = Accounts.get(e.getKey());
					String item = online.containsKey(o.id) ? "OnLineUser" : "UserList";
					list.append('<').append(item).append('>').append(tag("IdNumber", o.id))
							.append(tag("SName", a.remarks.getOrDefault(o.id, o.name))).append(tag("HeadImag", Accounts.headUrl(o)))
							.append(tag("Distance", Accounts.distance(a.lat, a.lon, o))).append("</").append(item).append('>');
				}
			}
			list.append("</").append(lists[g]).append('>');
		}
		return list.toString();
	}

	/** 502: the accounts that match, one page of them. */
	static void search(Conn c, String[] f) throws IOException {
		List<Account> hits = new ArrayList<>();
		String sex = f[1].equals("男") ? "0" : f[1].equals("女") ? "1" : "";
		String[] age = any(f[2]) ? null : f[2].split("-");
		for (Account a : Accounts.all()) {
			int years = LocalDate.now().getYear() - Integer.parseInt(a.birthday.split("-")[0]);
			if (a != c.me && (sex.isEmpty() || a.sex.equals(sex))
					&& (age == null || years >= Integer.parseInt(age[0]) && years <= Integer.parseInt(age[1]))
					&& (any(f[3]) || a.province.equals(f[3])) && (any(f[4]) || a.city.equals(f[4]))
					&& (any(f[5]) || a.blood.equals(f[5])) && (any(f[6]) || a.profession.contains(f[6]))) {
				hits.add(a);
			}
		}
		int size = Integer.parseInt(f[10]), from = (Integer.parseInt(f[9]) - 1) * size;
		if (hits.isEmpty() || from >= hits.size()) {
			c.send(frame("502", "201", ""));
			return;
		}
		StringBuilder page = new StringBuilder(tag("Amount", hits.size()));
		for (Account a : hits.subList(from, Math.min(from + size, hits.size()))) {
			page.append("<UserList>").append(tag("IdNumber", a.id)).append(tag("HeadImag", Accounts.headUrl(a)))
					.append(tag("SName", a.name)).append(tag("Sex", a.sex.equals("1") ? "女" : "男"))
					.append(tag("Distance", Accounts.distance(Double.parseDouble(f[7]), Double.parseDouble(f[8]), a)))
					.append(tag("IsLine", online.containsKey(a.id) ? "1" : "0")).append("</UserList>");
		}
		c.send(frame("502", "200", page.toString()));
	}

	/** A search field left open: empty, or the form's "…不限". */
	static boolean any(String field) {
		return field.isEmpty() || field.endsWith("不限");
	}

	/** The profile of 103 (own, viewer null: with the mobile) and of 402 (with state and distance). */
	static String profile(Account a, Account viewer) {
		String s = tag("IdNumber", a.id) + tag("SName", a.name) + tag("HeadImag", Accounts.headUrl(a)) + tag("Sex", a.sex)
				+ tag("Brithday", a.birthday) + tag("Province", a.province) + tag("City", a.city)
				+ tag("BloodType", a.blood) + tag("Professional", a.profession) + tag("Objective", a.objective)
				+ tag("ShapeType", a.shape);
		return viewer == null ? s + tag("Mobile", a.mobile)
				: s + tag("IsLine", online.containsKey(a.id) ? "1" : "0")
						+ tag("Distance", Accounts.distance(viewer.lat, viewer.lon, a));
	}

	/** The connection's account goes offline; its online friends are told. */
	static void logout(Conn c) {
		if (c.me != null && online.remove(c.me.id, c)) {
			presence(c.me, "-2");
		}
		c.me = null;
	}

	/** 800 sign 2 (online) or -2 (offline) to the online accounts that have a as a friend. */
	static void presence(Account a, String sign) {
		for (Conn o : online.values()) {
			if ("1".equals(o.me.groups.get(a.id))) {
				push(o.me, frame("800", "200", tag("Sign", sign) + tag("Id", a.id) + tag("UserName", a.name)));
			}
		}
	}

	/** Sends a frame to the account if it is online; false if it is not. */
	static boolean push(Account to, String frame) {
		Conn c = to == null ? null : online.get(to.id);
		if (c == null) {
			return false;
		}
		try {
			c.send(frame);
		} catch (IOException e) {
			// its own reader logs it out
		}
		return true;
	}

	static String frame(String rId, String code, String body) {
		return "<RESPONSE><rId>" + rId + "</rId><RequestCcode>" + code + "</RequestCcode>" + body + "</RESPONSE>";
	}

	static String tag(String name, Object value) {
		String v = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + v + "</" + name + ">";
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
