/*
 * Splits a <br>-delimited string: the first part is a total count kept in sz, and the remaining
 * parts are read as name/value pairs into entries appended to the shared lbdVector. getPage turns
 * sz into a count of twelve-item pages. Parsing never empties the vector; only setlbdVector does.
 */
package privirio.yuyin.resolve;

import android.util.Log;

import privirio.yuyin.shopdatabean.List_butData;

import java.util.Vector;

public class To_adbbut_resolve {
	
	public static String sz="";
	public static Vector<List_butData> lbdVector = new Vector<List_butData>();

	public static Vector<List_butData> getButVector(String string) {

		// For example, "25<br>A<br>x<br>B<br>y" sets sz to "25" and adds the entries A/x and B/y.
		String[] strBut = string.split("<br>");
		
		sz = strBut[0];
		Log.v("sz====", sz+"");
		
		for (int i = 1; i < strBut.length; i+=2) {
			List_butData lbd = new List_butData();
			
			lbd.setName(strBut[i]);
			// A last name without its time (split drops a trailing empty part) gets an empty one.
			lbd.setDiscount(i + 1 < strBut.length ? strBut[i+1] : "");
			
			lbdVector.add(lbd);
		}
		
		
		return lbdVector;
	}

	public static int getPage() {
		int sumpage = 1;
		if(!sz.equals("")){
			// sz must be an integer string. A total of 25 gives 3 pages, 24 gives 2 and 0 gives 0,
			// while an empty sz gives 1.
			int sum = Integer.parseInt(sz);
			if(sum%12 ==0){
				sumpage=sum/12;
			}else{
				if(sum%12>=1){
					sumpage =sum/12+1;
				}
			}
		}
		return sumpage;
	}
	
	public static void setlbdVector() {
		if(lbdVector != null){
			lbdVector.removeAllElements();
		}
		
	}
}
