/*
 * Parses a pushed message of the form "header#record<body>record...". Each record's "<br>" fields
 * become the id, name, discount and content of a List_movement_tuisong. The header is stored in
 * the static sz, which each call overwrites, and this method never writes move_id, move_name or
 * move_discount.
 */
package privirio.yuyin.resolve;

import privirio.yuyin.shopdatabean.List_movement_tuisong;

import java.util.Vector;

public class To_movement_tuisong {
	public static String sz = "";
	public static String move_id = "";
	static String move_name = "";
	static String move_discount = "";
	
	public static Vector<List_movement_tuisong> getListVector(String s){
		Vector<List_movement_tuisong> listVector = new Vector<List_movement_tuisong>();
		String[] parts = s.split("#");
		sz = parts[0];
		// Input without a "#" has no parts[1], and this line throws ArrayIndexOutOfBoundsException.
		String[] records = parts[1].split("<body>");
		for (int l = 0; l < records.length; l++) {
			String[] fields = records[l].split("<br>");
			List_movement_tuisong lsd = new List_movement_tuisong();
		// Fields past index 3 are ignored, and a record with fewer fields leaves the remaining
		// setters uncalled.
		for (int i = 0; i < fields.length; i++) {
			if (i == 0) {
				lsd.setMove_id(fields[i]);
			}
			if (i == 1) {
				lsd.setMove_name(fields[i]);
			}
			if (i == 2) {
				lsd.setMove_discount(fields[i]);
			}
			if (i == 3) {
				lsd.setContent(fields[i]);
			}
		}
		listVector.add(lsd);
	}
		return listVector;
}
}
