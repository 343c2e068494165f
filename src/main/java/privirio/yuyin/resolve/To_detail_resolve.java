/*
 * Splits a "<br>"-delimited detail string and maps its fields by position onto one
 * List_Data_Detail, using one of two position layouts chosen by the code in field 6.
 * getDetailVector picks the layout and returns a new Vector holding that single record, which the
 * chosen helper appends. Fields 2, 3 and 5 are never stored in either layout.
 */
package privirio.yuyin.resolve;

import privirio.yuyin.shopdatabean.List_Data_Detail;

import java.util.Vector;

public class To_detail_resolve {
	public static Vector<List_Data_Detail> getDetailVector(String strDetail){
		Vector<List_Data_Detail> listDetail = new Vector<List_Data_Detail>();
		String[] s = strDetail.split("<br>");
		// Codes 0300 to 0305 use the hotel and apartment layout, and any other code, such as "01",
		// uses the food layout. A string with fewer than seven fields throws
		// ArrayIndexOutOfBoundsException here.
		if (s[6].equals("0300")||s[6].equals("0301")||s[6].equals("0302")||s[6].equals("0303")||s[6].equals("0304")||s[6].equals("0305")) {//转换酒店 公寓格式
			getpub_Detail(s, listDetail);
		}else {//转换美食详细信息
			getRepast_Detailed(s, listDetail);
		}
		return listDetail;
	}
	/*美食详细解析*/
	public static void getRepast_Detailed(String[] s,Vector<List_Data_Detail> listDetail){
		List_Data_Detail ldd = new List_Data_Detail();
		// The loop stops at s.length, so a short record leaves later setters uncalled. Index 17 is
		// also never stored, and indices past 18 are ignored.
		for (int i = 0; i < s.length; i++) {
			if (i == 2||i ==3||i==5) {
			}else {
				if(i==0){//店铺ID
					ldd.setDetail_id(s[i]);
				}
				if(i==1){//店铺名称
					ldd.setDetail_name(s[i]);
				}
				if(i==4){
					ldd.setDetail_map(s[i]);
				}
				if(i==6){
					ldd.setType(s[i]);
				}
				if(i==7){
					ldd.setDetail_discount(s[i]);//折扣
				}
				if(i==8){
					ldd.setDetail_advance_num(s[i]);//预约次数
				}
				if(i==9){
					ldd.setDetail_price(s[i]);//人均 
				}
				if(i==10){
					ldd.setDetail_application(s[i]);
				}
				if(i==11){//地址
					ldd.setDetail_address(s[i]);
				}
				if(i==12){//电话
					ldd.setDetail_mobile(s[i]);
				}
				if(i==13){//交通
					ldd.setDetail_transit(s[i]);
				}
				if(i==14){//营业时间
					ldd.setDetail_officeHours(s[i]);
				}
				if(i==15){//特色菜
					ldd.setDetail_vegetables(s[i]);
				}
				if(i==16){//详细介绍
					ldd.setDetail_summary(s[i]);
				}
				if(i==18){
					ldd.setImgurl(s[i]);
				}
			}
		}
		listDetail.add(ldd);
		
	}
	/*公寓，酒店详细解析*/
	public static void getpub_Detail(String[] s,Vector<List_Data_Detail> listDetail){
		List_Data_Detail ldd = new List_Data_Detail();
		// From index 7 on, this layout differs from the food one: 7 is the room type, 8 the pub
		// type, and the image URL sits at 16 instead of 18.
		for (int i = 0; i < s.length; i++) {
			if (i == 2||i ==3||i==5) {
			}else {
				if(i==0){//店铺ID
					ldd.setDetail_id(s[i]);
				}
				if(i==1){//店铺名称
					ldd.setDetail_name(s[i]);
				}
				if(i==4){
					ldd.setDetail_map(s[i]);
				}
				if(i==6){
					ldd.setType(s[i]);
				}
				if(i==7){
					ldd.setRoom_type(s[i]);
				}
				if(i==8){
					ldd.setPub_type(s[i]);
				}
				if(i==9){
					ldd.setDetail_advance_num(s[i]);//预约次数
				}
				if(i==10){//地址
					ldd.setDetail_address(s[i]);
				}
				if(i==11){//电话
					ldd.setDetail_mobile(s[i]);
				}
				if(i==12){
					ldd.setService(s[i]);
				}
				if(i==13){//交通
					ldd.setDetail_transit(s[i]);
				}
				if(i==14){
					ldd.setSurrounding(s[i]);
				}
				if(i==15){//详细介绍
					ldd.setDetail_summary(s[i]);
				}
				if(i==16){
					ldd.setImgurl(s[i]);
				}
			}
		}
		listDetail.add(ldd);
	}

}
