/*
 * Parses a #-separated shop listing. Part 0 is a total count kept in sz, and part 2 holds records
 * separated by <body>, or "-1" when there are none. Each record is split on <br>, and its category
 * code at index 6 picks one of four mappers. The mapper copies fields from fixed positions into a
 * List_Shop_Data appended to the shared listVector. getpage turns sz into a count of five-item
 * pages, and setListVector empties the vector, which parsing never does.
 */
package privirio.yuyin.resolve;

import android.util.Log;

import privirio.yuyin.shopdatabean.List_Shop_Data;

import java.util.Vector;

/**
 * 获取商圈数据
 * 
 */
public class To_data_resolve {

	public static String sz = "";
	/**
	 * Shared across calls and only emptied by setListVector, so successive parses append to it.
	 */
	public static Vector<List_Shop_Data> listVector = new Vector<List_Shop_Data>();

	public static Vector<List_Shop_Data> getListVector(String string) {
		
		// The input needs at least three #-parts; part 1 is not read.
		String[] ss = string.split("#");

		sz = ss[0];

		Log.d("3333333333333333333",sz);
			String result = ss[2];
			
			
			Log.v("result===>", result+"");
			
			// With "-1" no records are added, but sz has still been updated.
			if(!result.equals("-1")){
				
				String[] data = result.split("<body>");
				
			
			for (int k = 0; k < data.length; k++) {

				// Codes 01, 02, 05, 12 and 14 go to getRepast, 03 to getPub, 04, 06, 08, 09, 10,
				// 11, 13 and 15 to getHousekeeping, and 07 to getHospital. Any other code adds
				// nothing. The code sets are disjoint, so at most one mapper runs per record. Each
				// record needs at least seven fields for dat[6] to exist.
				String[] dat = data[k].split("<br>");
				
				
			//餐饮
				if (dat[6].equals("01") || dat[6].equals("02")|| dat[6].equals("12")|| dat[6].equals("05")|| dat[6].equals("14")) {
					getRepast(dat, listVector);
				}
			//酒吧
				if (dat[6].equals("03")) {
					getPub(dat, listVector);
				}
			//家政
				if (dat[6].equals("04") || dat[6].equals("06")||dat[6].equals("08")||dat[6].equals("09")||dat[6].equals("10")||dat[6].equals("11")||dat[6].equals("13")||dat[6].equals("15")) {
					getHousekeeping(dat, listVector);
				}
			//医院
				if (dat[6].equals("07")) {
					getHospital(dat, listVector);
				}
				
			}

		} 
		return listVector;
	}

	/**
	 * Maps index 0 to id, 1 to name, 3 to mobile, 6 to purpose, 8 to discount, 9 to advance_num,
	 * 10 to address, 11 to imgurl and 12 to juli, skipping 2, 4, 5 and 7. A shorter record just
	 * leaves the later setters uncalled.
	 */
	public static void getRepast(String[] dat, Vector<List_Shop_Data> listVector) {

		List_Shop_Data lsd = new List_Shop_Data();

		for (int l = 0; l < dat.length; l++) {
			if (l != 2 && l != 4 && l != 5 && l != 7) {
				if (l == 6) {
					lsd.setPurpose(dat[l]);
				}
				if (l == 3) {
					lsd.setMobile(dat[l]);
				}
				

				if (l == 0) {
					lsd.setId(dat[l]);
				}
				if (l == 1) {
					lsd.setName(dat[l]);
				}
				if (l == 8) {
					lsd.setDiscount(dat[l]);
				}
				if (l == 9) {
					lsd.setAdvance_num(dat[l]);
				}
				if (l == 10) {
					lsd.setAddress(dat[l]);
				}
				if (l == 12) {
					lsd.setJuli(dat[l]);
				}
				if(l == 11){
					lsd.setImgurl(dat[l]);
				}
			}
		}

		listVector.add(lsd);
	}

	/**
	 * Same scheme as getRepast from index 0 to 6, then 8 advance_num, 9 room_type, 10 service, 11
	 * address, 12 imgurl and 13 juli.
	 */
	public static void getPub(String[] dat, Vector<List_Shop_Data> listVector) {
		List_Shop_Data lsd = new List_Shop_Data();

		for (int j = 0; j < dat.length; j++) {
			if (j != 2 && j != 4 && j != 5 && j != 7) {
				if (j == 6) {
					lsd.setPurpose(dat[j]);
				}
				if (j == 3) {
					lsd.setMobile(dat[j]);
				}
				

				if (j == 0) {
					lsd.setId(dat[j]);
				}
				if (j == 1) {
					lsd.setName(dat[j]);
				}
				if (j == 8) {
					lsd.setAdvance_num(dat[j]);
				}
				if (j == 9) {
					lsd.setRoom_type(dat[j]);
				}
				if (j == 10) {
					lsd.setService(dat[j]);
				}
				if (j == 11) {
					lsd.setAddress(dat[j]);
				}
				if (j == 13) {
					lsd.setJuli(dat[j]);
				}
				if(j == 12){
					lsd.setImgurl(dat[j]);
				}
					
				
			}
		}

		listVector.add(lsd);
	}

	/**
	 * Same scheme from index 0 to 6, then 8 tag, 9 address, 10 imgurl and 11 juli.
	 */
	public static void getHousekeeping(String[] dat, Vector<List_Shop_Data> listVector) {
		List_Shop_Data lsd = new List_Shop_Data();

		for (int h = 0; h < dat.length; h++) {
			if (h != 2 && h != 4 && h != 5 && h != 7) {
				if (h == 6) {
					lsd.setPurpose(dat[h]);
				}
				if (h == 3) {
					lsd.setMobile(dat[h]);
				}
				

				if (h == 0) {
					lsd.setId(dat[h]);
				}
				if (h == 1) {
					lsd.setName(dat[h]);
				}
				if (h == 8) {
					lsd.setTag(dat[h]);
				}
				if (h == 9) {
					lsd.setAddress(dat[h]);
				}
				if (h == 11) {
					lsd.setJuli(dat[h]);
				}
				if(h == 10){
					lsd.setImgurl(dat[h]);
				}

			}
		}

		listVector.add(lsd);
	}

	/**
	 * Unlike the other mappers it keeps index 7 as tag, followed by 8 address, 9 imgurl and 10
	 * juli.
	 */
	public static void getHospital(String[] dat, Vector<List_Shop_Data> listVector) {

		List_Shop_Data lsd = new List_Shop_Data();

		for (int h = 0; h < dat.length; h++) {
			if (h != 2 && h != 4 && h != 5) {
				if (h == 6) {
					lsd.setPurpose(dat[h]);
				}
				if (h == 3) {
					lsd.setMobile(dat[h]);
				}
				

				if (h == 0) {
					lsd.setId(dat[h]);
				}
				if (h == 1) {
					lsd.setName(dat[h]);
				}
				if (h == 7) {
					lsd.setTag(dat[h]);
				}
				if (h == 8) {
					lsd.setAddress(dat[h]);
				}
				if (h == 10) {
					lsd.setJuli(dat[h]);
				}
				if(h == 9){
					lsd.setImgurl(dat[h]);
				}

			}
		}

		listVector.add(lsd);
	}
	public static void setListVector() {
		if(listVector != null){
			listVector.removeAllElements();
		}
		
	}

	/**
	 * Rounds up to whole pages of five: 12 gives 3, 10 gives 2 and 0 gives 0, while an empty sz
	 * gives 1.
	 */
	public static int getpage() {
		int sumpage = 1;
		if(!sz.equals("")){
			int sum = Integer.parseInt(sz);
			if(sum%5 ==0){
				sumpage=sum/5;
			}else{
				if(sum%5>=1){
					sumpage =sum/5+1;
				}
			}
		}
		return sumpage;
	}

}
