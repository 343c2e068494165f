/*
 * Splits the input on <body>. The text before the first <body>, cut at its first "<", becomes the
 * count sz. Each later chunk is split on <br> into name/message pairs appended to the shared
 * lbdVector. getPage turns sz into a count of twelve-item pages, and setVector empties the vector,
 * which parsing never does.
 */
package privirio.yuyin.resolve;

import android.util.Log;

import privirio.yuyin.shopdatabean.List_butData;

import java.util.Vector;

public class To_common_resolve {

	public static String sz;
	public static Vector<List_butData> lbdVector = new Vector<List_butData>();
	public static Vector<List_butData>  getComButVector(
			String string) {
		String[] strBut = string.split("<body>");
		// Drops a trailing tag fragment, so "40<p>" becomes "40".
		if(strBut[0].indexOf("<")!=-1){
			sz = strBut[0].substring(0, strBut[0].indexOf("<"));
		}else{
			sz = strBut[0];
		}
		 Log.v("ggggggggg",string);
		for (int i = 1; i < strBut.length; i++) {

			// The -1 limit keeps trailing empty parts, so "A<br>" gives "A" with message "". Names
			// sit at even indices, and entries with empty names are skipped.
			String[] br = strBut[i].split("<br>", -1);

			for (int k = 0; k < br.length; k+=2) {
				

				List_butData lbd = new List_butData();
				if(!br[k].equals("")){
					
					// A chunk with no <br> is a lone name with an empty message.
					if(br.length==1){
						
						lbd.setName(br[k]);
						lbd.setMessage("");
						
					}else{
					lbd.setName(br[k]);
					lbd.setMessage(br[k+1]);
					}
					
				lbdVector.add(lbd);
				}
				
			}
			
		

		}
		Log.v(">>>>>>>>>>>>>", lbdVector.size()+"");
		return lbdVector;
	}

	public static int getPage() {
		int sumpage = 1;
		if (!sz.equals("")) {
			int sum = Integer.parseInt(sz);
			// Rounds up to whole pages of twelve: 13 gives 2, 12 gives 1 and 0 gives 0.
			if (sum % 12 == 0) {
				sumpage = sum / 12;
			} else {
				if (sum % 12 >= 1) {
					sumpage = sum / 12 + 1;
				}
			}
		}
		return sumpage;
	}

	public static void setVector() {
		
			lbdVector.removeAllElements();
		
	}
}
