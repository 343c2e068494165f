/*
 * Parses a product-listing XML response with the Android pull parser and delivers the results
 * through static fields, not the returned list, which stays empty. The Response element's second
 * attribute goes to chenggong. Each Product element starts a bean that later child elements fill,
 * and the bean is appended to bo when its TelState is read. Item elements go into one of four
 * option vectors, chosen by the most recent marker element. The Page element's second attribute is
 * stored in Properties.zongshu, which getPage turns into a count of ten-item pages. Parsing never
 * clears bo, so products accumulate across calls until setBo empties it.
 */
package privirio.yuyin.resolve;

import android.util.Xml;

import privirio.yuyin.shopdatabean.Breed_Bean;
import privirio.yuyin.shopdatabean.Shop_classification_Bean;
import privirio.yuyin.shopdatabean.Shop_classification_listBean;
import privirio.yuyin.tools.Properties;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class Shop_Classification_Resove {
	/**
	 * Selects which vector the next Item joins: 1 breedvector, 2 sortvector, 3 pricevector, 4
	 * orderbyvector, and 0 none. It is not reset at document start, so a value left from an
	 * earlier parse applies until a marker appears.
	 */
	public static int item=0;
	public static String chenggong="";
	public static int pingpai=10000;
	public static int leibie=10000;
	public static Vector<Breed_Bean> breedvector=null;
	public static Vector<Breed_Bean> sortvector=null;
	public static Vector<Breed_Bean> pricevector=null;
	public static Vector<Breed_Bean> orderbyvector=null;
	/**
	 * Holds products from every parse since the last setBo call; getBooks only appends to it.
	 */
	public static Vector<Shop_classification_Bean> bo = new Vector<Shop_classification_Bean>();
	/**
	 * 将xml解析成List<Shop_classification_listBean>
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	public static List<Shop_classification_listBean> getBooks(InputStream inputStream) throws Exception{
		List<Shop_classification_listBean> books= null;//列表
		// Starts null, so a Product tag must come before its child tags.
		Shop_classification_Bean ba = null;
		//初始化Pull解析器
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType= parser.getEventType();
		
		while(eventType!= XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The four option vectors are replaced at each document start, so they reflect
				// only the latest response, unlike bo.
				books = new ArrayList<Shop_classification_listBean>();
				breedvector = new Vector<Breed_Bean>();
				sortvector = new Vector<Breed_Bean>();
				pricevector = new Vector<Breed_Bean>();
				orderbyvector = new Vector<Breed_Bean>();
				break;
			case XmlPullParser.START_TAG:
				if("Response".equals(parser.getName())){
					// Reads by position, so the response must keep its attributes in a fixed
					// order.
					chenggong = parser.getAttributeValue(1);
				}				
				if("Product".equals(parser.getName())){
					ba = new Shop_classification_Bean();
				}else if("ProdsId".equals(parser.getName())){
					ba.setProdsId(parser.nextText());
				}else if("ProdId".equals(parser.getName())){
					ba.setProdId(parser.nextText());
				}else if("ProdName".equals(parser.getName())){
					ba.setProdName(parser.nextText());
				}else if("Pricemini".equals(parser.getName())){
					ba.setPricemini(parser.nextText());
				}else if("Pricemax".equals(parser.getName())){
					ba.setPricemax(parser.nextText());
				}
				else if("StoreName".equals(parser.getName())){
					ba.setStoreName(parser.nextText());
				}else if("ImgUrl".equals(parser.getName())){
					ba.setImgUrl(parser.nextText());
				}
				else if("Prods_comm_count".equals(parser.getName())){
					ba.setProds_comm_count(parser.nextText());
				}
				else if("Page".equals(parser.getName())){
					Properties.zongshu = parser.getAttributeValue(1);
				}
				else if("StoreTel1".equals(parser.getName())){
					ba.setStoreTel1(parser.nextText());
				}else if("TelState".equals(parser.getName())){
					ba.setTelState(parser.nextText());
					// TelState is treated as a product's last field and the bean is stored here. A
					// product without TelState is never added to bo, and tags that follow still
					// change the stored object.
					bo.add(ba);
				}
				else if(parser.getAttributeCount()>2&&"prod_param_8".equals(parser.getAttributeValue(2))){
					item = 1;
					Breed_Bean bb = new Breed_Bean();
				}
				else if(parser.getAttributeCount()>1&&"types".equals(parser.getAttributeValue(1))){
					item = 2;
					Breed_Bean bb = new Breed_Bean();
				}
				else if(parser.getAttributeCount()>2&&"prod_param_9".equals(parser.getAttributeValue(2))){
					item = 3;
					Breed_Bean bb = new Breed_Bean();
				}
				else if(parser.getAttributeCount()>1&&"OrderBy".equals(parser.getAttributeValue(1))){
					item = 4;
					Breed_Bean bb = new Breed_Bean();
				}
				else if("Item".equals(parser.getName())){
					if(item == 1){
						Breed_Bean bb = new Breed_Bean();
						String id = parser.getAttributeValue(0);
						bb.setPid(id);
						bb.setBreed(parser.nextText());
						breedvector.add(bb);
					}else if(item == 2){
						Breed_Bean bb = new Breed_Bean();
						String id = parser.getAttributeValue(0);
						bb.setLid(id);
						bb.setSort(parser.nextText());
						sortvector.add(bb);
					}
					else if(item == 3){
						Breed_Bean bb = new Breed_Bean();
						String id = parser.getAttributeValue(0);
						bb.setPriceid(id);
						bb.setPrice(parser.nextText());
						pricevector.add(bb);
					}
					else if(item == 4){
						Breed_Bean bb = new Breed_Bean();
						String id = parser.getAttributeValue(0);
						bb.setOrderbyid(id);
						bb.setOrderby(parser.nextText());
						orderbyvector.add(bb);
					}
				}
				break;
			}
			eventType= parser.next();
		}
		return books;
	}
	//获取分页的页数
	public static int getPage(){
		// zongshu must hold an integer string, or parseInt throws NumberFormatException.
		int sum = Integer.parseInt(Properties.zongshu);
		int sumpage = 0;
		// Rounds up to whole pages of ten, with at least one page for zero: 0 gives 1, 30 gives 3
		// and 31 gives 4. A negative total matches no branch and yields 0.
		if(sum == 0){
			sumpage = 1;
		}else{
			if(sum%10 ==0&&sum!=0){
				sumpage=sum/10;
			}else{
				if(sum%10!=0&&sum%10>=1){
					sumpage =sum/10+1;
				}
			}
		}
		return sumpage;
	}
	public static void setBo(){
		bo.removeAllElements();
	}
}
