/*
 * Splits a string on the <city> marker and wraps each piece, in order, in a List_data_City inside
 * a vector created fresh on each call.
 */
package privirio.yuyin.resolve;

import privirio.yuyin.shopdatabean.List_data_City;

import java.util.Vector;

/**
 * 获取商圈数据
 * 
 */
public class To_data_cityresolve {
	public static Vector<List_data_City> getListVector(String string) {
		
		Vector<List_data_City> listVector = new Vector<List_data_City>();
		// A leading empty piece is kept and trailing empty pieces are dropped, so "<city>A<city>B"
		// yields "", "A" and "B".
		String[]ss=string.split("<city>");
		
		for(int k=0;k<ss.length;k++){
			
			List_data_City ldc=new List_data_City();
			
			ldc.setCity(ss[k]);
			
			listVector.add(ldc);
		}
		
		return listVector;
	}
	
	
}
