/*
 * Parses a search-result XML string into a Vector of FriendBean and keeps the result's Amount
 * element in the static amount. Each record begins at its IdNumber element and is appended when
 * the enclosing UserList closes. IdNumber must therefore come before HeadImag, SName, Sex,
 * Distance and IsLine in each record.
 */
package privirio.yuyin.personals.resolve;

import privirio.yuyin.personals.bean.FriendBean;

import java.io.StringReader;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class To_Search_resolve {
	public static int a;
	public static int b;
	public static int c;
	/**
	 * Overwritten by every call that meets an Amount element, and left unchanged by calls that
	 * meet none.
	 */
	public static String amount;
	
	public static Vector<FriendBean> getBooks(StringReader input) throws Exception {
		@SuppressWarnings("unused")
		int eventType;
		Vector<FriendBean> listVector = new Vector<FriendBean>();
		FriendBean book = null;
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(input);
		eventType = parser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
					listVector = new Vector<FriendBean>();
				break;
			
			  
			case XmlPullParser.START_TAG:
				// A separate if, so Amount is read wherever it appears. After nextText the parser
				// sits on Amount's end tag, so no branch of the chain below matches.
				if("Amount".equals(parser.getName())){
					amount = parser.nextText();
				}
				if("IdNumber".equals(parser.getName())) {
					// A record starts here rather than at a container tag, so a second IdNumber
					// inside one UserList replaces the bean built so far.
					book = new FriendBean();
					book.setIdNumber(parser.nextText());
				} else if("HeadImag".equals(parser.getName())) {
					book.setHeadImag(parser.nextText());
				} else if("SName".equals(parser.getName())) {
					book.setSName(parser.nextText());
				} else if("Sex".equals(parser.getName())) {
					book.setSex(parser.nextText());
				}else if("Distance".equals(parser.getName())){
					book.setDistance(parser.nextText());
				}else if("IsLine".equals(parser.getName())){
					book.setIsLine(parser.nextText());
				}
				break;
				
			case XmlPullParser.END_TAG:
				if("UserList".equals(parser.getName())) {
					
					listVector.add(book);
					book = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return listVector;
	}

}
