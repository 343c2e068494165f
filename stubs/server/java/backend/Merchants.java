package backend;

import java.util.ArrayList;
import java.util.List;

/** Back-end stand-in (see Backend): the merchants of data/merchants.txt (see its header for the fields). */
class Merchants {
	static class Merchant {
		String id, city, code, name, region, category, phone, discount, advance, address, price, application,
				transit, hours, specialty, summary, rooms, star, service, message;
		int type;
		double lat, lon;

		/** The two-digit purpose code of the lists: the type, zero-padded. */
		String purpose() {
			return code.substring(0, 2);
		}
	}

	private static List<Merchant> all;

	static synchronized List<Merchant> all() {
		if (all == null) {
			List<Merchant> list = new ArrayList<>();
			for (String line : Backend.lines("merchants.txt")) {
				String[] f = line.split("\\|", -1);
				Merchant m = new Merchant();
				m.id = f[0];
				m.city = f[1];
				m.type = Integer.parseInt(f[2]);
				m.code = f[3];
				m.name = f[4];
				m.region = f[5];
				m.category = f[6];
				m.phone = f[7];
				m.lat = Double.parseDouble(f[8]);
				m.lon = Double.parseDouble(f[9]);
				m.discount = f[10];
				m.advance = f[11];
				m.address = f[12];
				m.price = f[13];
				m.application = f[14];
				m.transit = f[15];
				m.hours = f[16];
				m.specialty = f[17];
				m.summary = f[18];
				m.rooms = f[19];
				m.star = f[20];
				m.service = f[21];
				m.message = f[22];
				list.add(m);
			}
			all = list;
		}
		return all;
	}

	static Merchant byId(String id) {
		for (Merchant m : all()) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** Metres between two positions (haversine). */
	static long distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return Math.round(r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}
}
