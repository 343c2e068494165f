/*
 * Parses a search result of the form "total#record<body>record..." into List_Shop_Data entries,
 * choosing a per-category field layout from the two-digit code in field 6 of each record. The
 * total is stored in the static sz, and getPage turns it into a page count at five items per page.
 * Results build up in the shared static listVector: getPivotalVector appends to it and returns it,
 * so setPivotalVector must clear it before a fresh search. Every layout stores the id, name, phone
 * and code from fields 0, 1, 3 and 6.
 */
package privirio.yuyin.resolve;

import android.util.Log;

import privirio.yuyin.shopdatabean.List_Shop_Data;

import java.util.Vector;

public class To_pivotal_resolve {
	public static String sz;

	/**
	 * This vector is static and never replaced, so every caller receives the same instance.
	 */
	public static Vector<List_Shop_Data> listVector = new Vector<List_Shop_Data>();
	public static Vector<List_Shop_Data> getPivotalVector(String s){
		String[] parts = s.split("#");
		sz = parts[0];
		Log.v("ss====>",parts.length+"");
		Log.v("sz====>",sz+"");
		// Input without a "#" throws ArrayIndexOutOfBoundsException here.
		String[] records = parts[1].split("<body>");
		for (int j = 0; j < records.length; j++) {
			String[] fields = records[j].split("<br>");
			// A code matched by no branch, such as "16", adds nothing, so the list can end up
			// shorter than the record count. A record with fewer than seven fields throws here.
			if (fields[6].equals("01") || fields[6].equals("02") || fields[6].equals("05") || fields[6].equals("14")) {//美食
				getRepast(fields, listVector);
			}else if (fields[6].equals("03")) {//酒店	
				getPub(fields, listVector);
			}else if (fields[6].equals("04") || fields[6].equals("06") || fields[6].equals("08") || fields[6].equals("09") || fields[6].equals("10") || fields[6].equals("11") || fields[6].equals("13")|| fields[6].equals("15")) {
				//桑拿KTV旅游娱乐美容健身看护
				getHousekeeping(fields, listVector);
			}else if (fields[6].equals("07")) {//医院
				getHospital(fields, listVector);
			}else if (fields[6].equals("12")) {//摩托车租赁
				getRental(fields, listVector);
			}
			
		}
		Log.v("listVector.size()====>",listVector.size()+"");
		return listVector;
	}
	/**
	 * Empties the shared list in place, which callers holding the returned vector will also see.
	 */
	public static void setPivotalVector(){
		listVector.removeAllElements();
	}
		public static void getRepast(String[] s,Vector<List_Shop_Data> listVector){
			List_Shop_Data lsd = new List_Shop_Data();
			for (int i = 0; i < s.length; i++) {
			if (i == 2||i==4||i==5||i==7) {
			}else {
				if(i==3){//电话
					lsd.setMobile(s[i]);
				}
				if(i==0){//店铺ID
					lsd.setId(s[i]);
				}
				if(i==1){//店铺名称
					lsd.setName(s[i]);
				}
				if(i==6){
					lsd.setPurpose(s[i]);
				}
				if(i==8){
					lsd.setDiscount(s[i]);//折扣
				}
				if(i==9){
					lsd.setAdvance_num(s[i]);//预约次数
				}
				if(i==10){//地址
					lsd.setAddress(s[i]);
				}
				if(i==12){//距离
					lsd.setJuli(s[i]);
				}
				if(i==11){//图片地址
					lsd.setImgurl(s[i]);
				}
			}
		}
		listVector.add(lsd);
	}
		public static void getPub(String[] s,Vector<List_Shop_Data> listVector){
			List_Shop_Data lsd = new List_Shop_Data();
			// Field 9 holds room entries separated by "<bm>". The trailing marker is cut first so
			// the text does not end in a line break, so "A<bm>B<bm>" becomes "A\nB". This writes
			// back into the caller's array, and a record with fewer than ten fields throws here.
			if (s[9].endsWith("<bm>")) {
				s[9] = s[9].substring(0, s[9].length()-4);
			}
			String ss = s[9].replace("<bm>", "\n");
			for (int i = 0; i < s.length; i++) {
			if (i == 2||i ==4||i==5||i==7) {
			}else {
				if(i==3){//电话
					lsd.setMobile(s[i]);
				}
				if(i==0){//店铺ID
					lsd.setId(s[i]);
				}
				if(i==1){//店铺名称
					lsd.setName(s[i]);
				}
				if(i==6){
					lsd.setPurpose(s[i]);
				}
				if(i==8){
					lsd.setAdvance_num(s[i]);
				}
				if(i==9){//房间种类，房间价格
					lsd.setRoom_type(ss);
				}
				if(i==10){//房间设施
					lsd.setService(s[i]);
				}
				if(i==11){//地址
					lsd.setAddress(s[i]);
				}
				if(i==13){//距离
					lsd.setJuli(s[i]);
				}
				if(i==12){//图片地址
					lsd.setImgurl(s[i]);
				}
			}
		}
		listVector.add(lsd);
	}
	public static void getHousekeeping(String[] s,Vector<List_Shop_Data> listVector){
			List_Shop_Data lsd = new List_Shop_Data();
			for (int i = 0; i < s.length; i++) {
			if (i == 2||i ==4||i==5||i==7) {
			}else {
				if(i==3){//电话
					lsd.setMobile(s[i]);
				}
				if(i==0){//店铺ID
					lsd.setId(s[i]);
				}
				if(i==1){//店铺名称
					lsd.setName(s[i]);
				}
				if(i==6){
					lsd.setPurpose(s[i]);
				}
				if(i==8){
					lsd.setTag(s[i]);//营业时间
				}
				if(i==9){//地址
					lsd.setAddress(s[i]);
				}
				
				if(i==11){//距离
					lsd.setJuli(s[i]);
				}
				if(i==10){//图片地址
					lsd.setImgurl(s[i]);
				}
			}
		}
		listVector.add(lsd);
	}
	/**
	 * As getHousekeeping: 8 opening hours (the tag), 9 address, 10 image URL, 11 distance.
	 */
	public static void getRental(String[] s,Vector<List_Shop_Data> listVector){
			List_Shop_Data lsd = new List_Shop_Data();
			for (int i = 0; i < s.length; i++) {
			if (i == 2||i ==4||i==5||i==7) {
			}else {
				if(i==3){//电话
					lsd.setMobile(s[i]);
				}
				if(i==0){//店铺ID
					lsd.setId(s[i]);
				}
				if(i==1){//店铺名称
					lsd.setName(s[i]);
				}
				
				if(i==6){
					lsd.setPurpose(s[i]);
				}
				if(i==8){
					lsd.setTag(s[i]);//营业时间
				}
				if(i==9){//地址
					lsd.setAddress(s[i]);
				}
				
				if(i==11){//距离
					lsd.setJuli(s[i]);
				}
				if(i==10){//图片地址
					lsd.setImgurl(s[i]);
				}
			}
		}
		listVector.add(lsd);
	}
/**
 * Unlike the other layouts, index 7 is kept here as the tag, so the address, image and distance
 * move down to 8, 9 and 10.
 */
public static void getHospital(String[] s,Vector<List_Shop_Data> listVector){
	List_Shop_Data lsd = new List_Shop_Data();
	for (int i = 0; i < s.length; i++) {
		if (i == 2||i ==4||i==5) {
		}else {
			if(i==3){//电话
				lsd.setMobile(s[i]);
			}
			if(i==0){//店铺ID
				lsd.setId(s[i]);
			}
			if(i==1){//店铺名称
				lsd.setName(s[i]);
			}
			if(i==6){
				lsd.setPurpose(s[i]);
			}
			if(i==7){
				lsd.setTag(s[i]);//类型
			}
			if(i==8){//地址
				lsd.setAddress(s[i]);
			}
			
			if(i==10){//距离
				lsd.setJuli(s[i]);
			}
			if(i==9){//图片地址
				lsd.setImgurl(s[i]);
			}
		}
	}
	listVector.add(lsd);
}
	/**
	 * The count is the total divided by 5, rounded up: "12" gives 12 % 5 = 2, so 12/5 + 1 = 3,
	 * while "10" gives 2 and "0" gives 0. An empty sz returns 1, a null sz throws
	 * NullPointerException, and non-numeric text throws NumberFormatException.
	 */
	public static int getPage(){//得到总页数
		int page = 1;
		if (sz.equals("")) {
			
		}else {
			int sumpage = Integer.parseInt(sz);
			if (sumpage % 5 == 0) {
				page = sumpage / 5;
			} else if (sumpage % 5 >= 1) {
				page = sumpage / 5 + 1;
			}
		}
		return page;
	}

}
