/*
 * Parses a submission response XML into two static fields, and the list it returns stays empty.
 * When Response's second attribute is "false", the third attribute is kept in item as the error
 * text. A Result element sets chenggong to "1" if its text is exactly 成功, and to "2" otherwise.
 * Neither field is reset at the start of a parse, so values from an earlier response remain when a
 * later one lacks them.
 */
package privirio.yuyin.resolve;

import android.util.Xml;

import privirio.yuyin.shopdatabean.Shop_classification_listBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class To_BjFreeCall_Resolve {
	public static String item="";
	public static String chenggong = "";
	/**
	 * 将xml解析成List<Shop_classification_listBean>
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
				books = new ArrayList<Shop_classification_listBean>();
				break;
			case XmlPullParser.START_TAG:				
				if("Response".equals(parser.getName())){//判断是否验证成功
					if("false".equals(parser.getAttributeValue(1))){
						item = parser.getAttributeValue(2);//不成功时给出错误原因
					}
				}else if("Result".equals(parser.getName())){ //是否提交
					// nextText consumes the element's text; any other text, including an empty
					// one, gives "2".
					if("成功".equals(parser.nextText())){
						chenggong = "1";
					}else{
						chenggong = "2";
					}
					
				}
				break;
			}
			eventType= parser.next();
		}
		return books;
	}
}
