/*
 * Reads a UTF-8 XML stream of RESPONSE elements into a list, one FriendBean per RESPONSE. Tags
 * outside a RESPONSE are skipped because no bean is open then. Inside one, each known child
 * element's text goes to the matching setter. Longitude and Latitude are the exceptions: they go
 * into the static Properties.f_lon and f_lat, so with several responses the last one read wins. A
 * stream with no RESPONSE yields an empty list.
 */
package privirio.yuyin.personals.resolve;

import android.util.Xml;

import privirio.yuyin.personals.bean.FriendBean;
import privirio.yuyin.tools.Properties;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class To_General_Resolve {
	public static List<FriendBean> getBooks(InputStream inputStream) throws Exception {
		
		List<FriendBean> books = null;
		FriendBean book = null;
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
					// A pull parser reports START_DOCUMENT as its first event, so the list exists
					// before any record is added and is what gets returned.
					books = new ArrayList<FriendBean>();
				break;
			
			  
			case XmlPullParser.START_TAG:
				// This is a separate if rather than part of the chain below, so the bean is opened
				// before the child checks run. The RESPONSE name itself matches none of them.
				if("RESPONSE".equals(parser.getName())) {
					book = new FriendBean();
				}
				
				if(book != null){
					if("rId".equals(parser.getName())) {
						book.setrId(parser.nextText());
					} else if("RequestCcode".equals(parser.getName())){
						book.setRequestCcode(parser.nextText());
					}else if("IdNumber".equals(parser.getName())){
						book.setIdNumber(parser.nextText());
					}else if("HeadImag".equals(parser.getName())) {
						book.setHeadImag(parser.nextText());
					} else if("Flag".equals(parser.getName())) {
						book.setFlag(parser.nextText());
					} else if("NickName".equals(parser.getName())) {
						book.setNickName(parser.nextText());
					}else if("Longitude".equals(parser.getName())) {
						// These coordinates are shared static state, not bean fields, and each
						// later response overwrites them.
						Properties.f_lon=parser.nextText();
					} else if("Latitude".equals(parser.getName())) {
						Properties.f_lat=parser.nextText();
					} else if("SName".equals(parser.getName())) {
						book.setSName(parser.nextText());
					} else if("Sex".equals(parser.getName())) {
						book.setSex(parser.nextText());
					} else if("Year".equals(parser.getName())) {
						book.setYear(parser.nextText());
					} else if("Mobile".equals(parser.getName())) {
						book.setMobile(parser.nextText());
					} else if("Brithday".equals(parser.getName())) {
						book.setBirthday(parser.nextText());
					} else if("Province".equals(parser.getName())) {
						book.setProvince(parser.nextText());
					} else if("City".equals(parser.getName())) {
						book.setCity(parser.nextText());
					} else if("BloodType".equals(parser.getName())) {
						book.setBloodType(parser.nextText());
					} else if("Professional".equals(parser.getName())) {
						book.setProfessional(parser.nextText());
					} else if("Objective".equals(parser.getName())) {
						book.setObjective(parser.nextText());
					} else if("Marriage".equals(parser.getName())) {
						book.setMarriage(parser.nextText());
					} else if("ShapeType".equals(parser.getName())) {
						book.setShapeType(parser.nextText());
					} else if("Appearance".equals(parser.getName())) {
						book.setAppearance(parser.nextText());
					} else if("Enjoy".equals(parser.getName())) {
						book.setEnjoy(parser.nextText());
					} else if("Character".equals(parser.getName())) {
						book.setCharacter(parser.nextText());
					} else if("Introduction".equals(parser.getName())) {
						book.setIntroduction(parser.nextText());
					} else if("IsLine".equals(parser.getName())){
						book.setIsLine(parser.nextText());
					} else if("Distance".equals(parser.getName())){
						book.setDistance(parser.nextText());
					} else if("Sign".equals(parser.getName())){
						book.setSign(parser.nextText());
					} else if("Id".equals(parser.getName())){
						book.setId(parser.nextText());
					} else if("UserName".equals(parser.getName())){
						book.setUserName(parser.nextText());
					} else if("SentTime".equals(parser.getName())){
						book.setSentTime(parser.nextText());
					} else if("Content".equals(parser.getName())){
						book.setContent(parser.nextText());
					} else if("PassWord".equals(parser.getName())){
						book.setPassword(parser.nextText());
					} else if("Balance".equals(parser.getName())){
						book.setBalance(parser.nextText());
					} 
					
					
				}
				break;
			case XmlPullParser.END_TAG:
				if("RESPONSE".equals(parser.getName())) {
					
					// Records are added only when their RESPONSE closes, and the bean is then
					// cleared so stray tags after it are ignored.
					books.add(book);
					book = null;
				}
				break;
			}
			eventType = parser.next();
		}
		
		return books;
	}

}
