/*
 * Parses a product-detail XML into three static vectors, which are rebuilt at each document start.
 * spxqtouVector gets a header bean built from Proct_ID through Img. spxqdiVector gets parameter
 * beans from the li rows inside ul elements. spxqcuoVector gets one bean per Tips element. The
 * single reference spxqbean tracks the current target, so tags must arrive in the expected order.
 * item reports whether any Tips appeared, and the returned list is always empty.
 */
package privirio.yuyin.resolve;

import android.util.Xml;

import privirio.yuyin.shopdatabean.ShangPinXiangQing;
import privirio.yuyin.shopdatabean.UnscramblerBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class To_SPXQ_Resolve {
	public static int item=0;
	private static String chenggong="";
	/**
	 * These vectors start non-null before the first parse. getBooks replaces them instead of
	 * clearing them, so a reference taken before a parse keeps the old contents.
	 */
	public static Vector<ShangPinXiangQing> spxqcuoVector = new Vector<ShangPinXiangQing>();
	public static Vector<ShangPinXiangQing> spxqtouVector = new Vector<ShangPinXiangQing>();
	public static Vector<ShangPinXiangQing> spxqdiVector = new Vector<ShangPinXiangQing>();
	
	/**
	 * 将xml解析成List<UnscramblerBean>
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	public static List<UnscramblerBean> getBooks(InputStream inputStream) throws Exception{
		List<UnscramblerBean> books= null;//列表
		//初始化Pull解析器
		XmlPullParser parser = Xml.newPullParser();
		ShangPinXiangQing spxqbean = null;
		parser.setInput(inputStream, "UTF-8");
		int eventType= parser.getEventType();
		
		while(eventType!= XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				books = new ArrayList<UnscramblerBean>();
				item = 0;
				spxqcuoVector = new Vector<ShangPinXiangQing>();
		    	spxqtouVector = new Vector<ShangPinXiangQing>();
		    	spxqdiVector = new Vector<ShangPinXiangQing>();
				break;
			case XmlPullParser.START_TAG:				
				// Proct_ID starts the header bean and the following tags fill it; Img, as the last
				// header field, adds it to spxqtouVector.
				if("Proct_ID".equals(parser.getName())){
					 spxqbean = new ShangPinXiangQing();
					 spxqbean.setProct_ID(parser.nextText());
				}
				else if("Prods_ID".equals(parser.getName())){
					spxqbean.setProcts_ID(parser.nextText());
				}else if("PName".equals(parser.getName())){
					spxqbean.setPName(parser.nextText());
				}
				else if("Price".equals(parser.getName())){
					spxqbean.setPrice(parser.nextText());
				}else if("Store".equals(parser.getName())){
					spxqbean.setStore(parser.nextText());
				}
				else if("StoreTel1".equals(parser.getName())){
					spxqbean.setStoretel(parser.nextText());
				}else if("TelState".equals(parser.getName())){
					spxqbean.setTelstate(parser.nextText());
				}
				else if("Img".equals(parser.getName())){
					spxqbean.setImg(parser.nextText());
					spxqtouVector.add(spxqbean);
				}
				else if("ul".equals(parser.getName())){
					 // Each ul starts a fresh bean for its parameter rows.
					 spxqbean = new ShangPinXiangQing();
				}
				else if("li".equals(parser.getName())){
					// A li whose first attribute value is exactly paramname supplies the name. Any
					// other li supplies the value, completing the pair and adding the bean. For
					// example, a paramname row "Color" followed by another row "Red" yields one
					// bean Color/Red.
					if("paramname".equals(parser.getAttributeValue(0))){
						spxqbean.setParamname(parser.nextText());
					}
					else{
						spxqbean.setParamvalue(parser.nextText());
						spxqdiVector.add(spxqbean);
					}
				}
				else if("Tips".equals(parser.getName())){
					 // Tips gets its own bean so its text is not mixed into a header or parameter
					 // bean.
					 spxqbean = new ShangPinXiangQing();
					 // item becomes 1 once a Tips tag appears; the next document resets it.
					 item = 1;
					 spxqbean.setTips(parser.nextText());
					 spxqcuoVector.add(spxqbean);
				}
				break;
			}
			eventType= parser.next();
		}
		return books;
	}
}
