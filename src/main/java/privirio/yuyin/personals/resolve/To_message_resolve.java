/*
 * Parses a message-list XML string into a Vector of FriendBean, one per Message element. A record
 * begins at its Type element and is appended when Message closes, so Type must come first in each
 * message. The message data is stored in reused fields: Type in IdNumber, IdNumber in Id, SendName
 * in UserName and Info in IsLine, with AcceptName and Time in their own fields.
 */
package privirio.yuyin.personals.resolve;

import privirio.yuyin.personals.bean.FriendBean;

import java.io.StringReader;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class To_message_resolve {
	public static int a;
	public static int b;
	public static int c;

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
				if("Type".equals(parser.getName())) {
					book = new FriendBean();
					// Readers of these beans find the message Type under getIdNumber and the
					// sender's number under getId.
					book.setIdNumber(parser.nextText());
				} else if("IdNumber".equals(parser.getName())) {
					book.setId(parser.nextText());
				} else if("SendName".equals(parser.getName()))	{
					book.setUserName(parser.nextText());
				}
				else if("AcceptName".equals(parser.getName()))	{
					book.setAcceptName(parser.nextText());
				}
				else if("Time".equals(parser.getName()))	{
					book.setTime(parser.nextText());
				}
				else if("Info".equals(parser.getName()))	{
					// The message body from Info ends up in IsLine, so it is read back with
					// getIsLine.
					book.setIsLine(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if("Message".equals(parser.getName())) {
					// A Message end tag with no Type element before it appends null.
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
