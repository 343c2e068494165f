package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Back-end stand-in (see Backend): the accounts of the chat socket and their friends, from data/friends.txt (see its header); what
 * the requests change is kept in memory.
 */
class Accounts {
	static class Account {
		String id, mobile, password, name, sex, birthday, province, city, blood, profession, objective, shape, answer,
				balance;
		double lat, lon;
		/** 701 do-not-disturb and 307 hidden position ("1" on). */
		String dnd = "0", hidden = "0";
		/** The head photo sent to SentImageToServer. */
		byte[] head;
		/** Friend account → its group in this account's list: 1 friend, 2 stranger, 3 blacklist. */
		final Map<String, String> groups = new TreeMap<>();
		/** Friend account → the name this account gave it (501). */
		final Map<String, String> remarks = new HashMap<>();
		/**
		 * What waits for the account: {type, sender, sender's name, time, info}; messages and friend
		 * requests sent while it was offline, pushed at its next login (103), and every voice message
		 * (info: its URL), handed out by 601.
		 */
		final List<String[]> waiting = new ArrayList<>();
	}

	/** By account; five-digit accounts keep the numeric order. */
	private static final Map<String, Account> all = new ConcurrentSkipListMap<>();

	static {
		for (String line : Backend.lines("friends.txt")) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("A")) {
				Account a = new Account();
				a.id = f[1];
				a.mobile = f[2];
				a.password = f[3];
				a.name = f[4];
				a.sex = f[5];
				a.birthday = f[6];
				a.province = f[7];
				a.city = f[8];
				a.blood = f[9];
				a.profession = f[10];
				a.objective = f[11];
				a.shape = f[12];
				a.lat = Double.parseDouble(f[13]);
				a.lon = Double.parseDouble(f[14]);
				a.answer = f[15];
				a.balance = f[16];
				all.put(a.id, a);
			} else {
				all.get(f[1]).groups.put(f[2], f[3]);
			}
		}
	}

	static Account get(String id) {
		return id == null ? null : all.get(id);
	}

	static Iterable<Account> all() {
		return all.values();
	}

	static Account byMobile(String mobile) {
		for (Account a : all.values()) {
			if (a.mobile.equals(mobile)) {
				return a;
			}
		}
		return null;
	}

	/** 109's fields: mobile, password, nickname, sex, birthday, province, city, question, answer. */
	static synchronized Account register(String[] f) {
		Account a = new Account();
		a.id = String.valueOf(Integer.parseInt(((ConcurrentSkipListMap<String, Account>) all).lastKey()) + 1);
		a.mobile = f[1];
		a.password = f[2];
		a.name = f[3];
		a.sex = f[4];
		a.birthday = f[5];
		a.province = f[6];
		a.city = f[7];
		a.answer = f[9];
		a.blood = a.profession = a.objective = a.shape = "";
		a.balance = "0";
		all.put(a.id, a);
		return a;
	}

	/** The URL of the account's head photo, empty while it has none. */
	static String headUrl(Account a) {
		return a.head == null ? "" : "http://" + Backend.host() + ":8080/SJBSTWebService/HeadImage?id=" + a.id;
	}

	/** Kilometres from a position to the account, one decimal; "-1" when it hides its position. */
	static String distance(double lat, double lon, Account a) {
		return a.hidden.equals("1") ? "-1"
				: String.format(Locale.ROOT, "%.1f", Merchants.distance(lat, lon, a.lat, a.lon) / 1000.0);
	}
}
