/*
 * Parses a friend-list XML response into a Vector of FriendBean. FriendList, StrangerList and
 * BackList start tags set a section code that later records copy into their Id. Each OnLineUser or
 * UserList element opens a new bean, its SName, IdNumber, HeadImag and Distance children fill it,
 * and the matching end tag appends it to the result.
 */
package privirio.yuyin.personals.resolve;

import privirio.yuyin.personals.bean.FriendBean;

import java.io.StringReader;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class To_FriendList_resolve {
	public static int a;
	public static int b;
	public static int c;

	public static Vector<FriendBean> getBooks(StringReader input) throws Exception {
		@SuppressWarnings("unused")
		int eventType;
		Vector<FriendBean> listVector = new Vector<FriendBean>();
		FriendBean friendbean = null;
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(input);
		eventType = parser.getEventType();
		
		// Holds the current section code. Records that come before any section tag get the empty
		// string.
		String id = "";
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
					listVector = new Vector<FriendBean>();
				break;
			case XmlPullParser.START_TAG:
					if("FriendList".equals(parser.getName())) {
					id = "1";
				} else if("StrangerList".equals(parser.getName())) {
					id = "2";
				} else if("BackList".equals(parser.getName())) {
					id = "3";
				} else if("OnLineUser".equals(parser.getName())) {
					// For example, <FriendList><OnLineUser><SName>x</SName></OnLineUser> gives a
					// bean with Id "1", online "1" and SName "x".
					friendbean = new FriendBean();
					friendbean.setId(id);
					friendbean.setOnline("1");
				} else if("UserList".equals(parser.getName())) {
					friendbean = new FriendBean();
					friendbean.setId(id);
					friendbean.setOnline("2");
				} else if("SName".equals(parser.getName())) {
					// The child elements are only handled inside a record element, because
					// friendbean is null outside one. nextText moves the parser to the child's end
					// tag, so that end tag never reaches the switch.
					friendbean.setSName(parser.nextText());
				} else if("IdNumber".equals(parser.getName())) {
					friendbean.setIdNumber(parser.nextText());
				} else if("HeadImag".equals(parser.getName())) {
					friendbean.setHeadImag(parser.nextText());
				} else if("Distance".equals(parser.getName())){
					friendbean.setDistance(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if("UserList".equals(parser.getName())) {
					// Only these two record end tags append beans, so the result follows document
					// order across all sections.
					listVector.add(friendbean);
					friendbean = null;
				}else if("OnLineUser".equals(parser.getName())) {
					listVector.add(friendbean);
					friendbean = null;
				}
				break;
			
			}
			eventType = parser.next();
		}
		return listVector;
	}

}
