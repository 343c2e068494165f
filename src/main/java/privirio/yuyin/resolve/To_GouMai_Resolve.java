/*
 * Parses a purchase-result XML and reports it only through static fields, returning null because
 * no list is ever created. goumai becomes 1 when Response's second attribute is "true". Otherwise
 * it becomes 2, and the third attribute is stored in cuowuxinxi. Neither field is reset at the
 * start of a parse.
 */
package privirio.yuyin.resolve;

import android.util.Log;
import android.util.Xml;

import privirio.yuyin.shopdatabean.Shop_classification_listBean;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class To_GouMai_Resolve {
	public static int goumai = 0;
	public static String cuowuxinxi = "";
	/**
	 * 解析购买结果的xml
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	public static List<Shop_classification_listBean> getBooks(InputStream inputStream) throws Exception{
		List<Shop_classification_listBean> books= null;//列表
		//初始化Pull解析器
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType= parser.getEventType();
		while(eventType!= XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				Log.d("aaaaaaaaaaaaaaaaaaa","aaaaaaaaaaaaaaaaaa");
				break;
			case XmlPullParser.START_TAG:				
				if("Response".equals(parser.getName())){
					Log.d("bbbbbbbbbbbbbbbbbbbbbbb","bbbbbbbbbbbbb");
					// Only the exact lowercase "true" counts as success; every other value takes
					// the failure branch.
					if("true".equals(parser.getAttributeValue(1))){
						goumai = 1;
						Log.d("22222222222222222222","2222222222222222");
					}
					else{
						cuowuxinxi = parser.getAttributeValue(2);//不成功时给出错误原因
						goumai = 2;
					}
				}
				break;
			}
			eventType= parser.next();
		}
		return books;
	}
}
