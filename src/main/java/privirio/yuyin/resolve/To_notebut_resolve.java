/*
 * Splits a "#"-separated string into the id, name, discount and message of one List_butData and
 * returns it alone in a new Vector. Fields after the fourth are ignored, and missing ones stay
 * unset.
 */
package privirio.yuyin.resolve;

import privirio.yuyin.shopdatabean.List_butData;

import java.util.Vector;

public class To_notebut_resolve {
	public static Vector<List_butData> getButVector(String ss){
		Vector<List_butData> lbdVector = new Vector<List_butData>();
		List_butData lbd = new List_butData();
		String[] s = ss.split("#");
		for (int i = 0; i < s.length; i++) {
			if (i == 0) {
				lbd.setId(s[i]);
			}
			if (i == 1) {
				lbd.setName(s[i]);
			}
			if (i == 2) {
				lbd.setDiscount(s[i]);
			}
			if (i == 3) {
				lbd.setMessage(s[i]);
			}
		}
		lbdVector.add(lbd);
		return lbdVector;
	}
}
