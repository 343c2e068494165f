/*
 * Extracts city entries from a "prefix#item|item|..." string. Each "|"-separated item is scanned
 * for city elements, and each element becomes a Tag carrying its text and href attribute.
 * getListVector first rewrites "#-1" into an extra "全部区域" city item, so that marker yields a
 * selectable entry.
 */
package privirio.yuyin.resolve;

import privirio.yuyin.shopdatabean.Tag;

import java.util.Vector;

public class To_resolve {
	/*解析单个的列表xml*/
	public static Vector xmlPaserCity(String xmlStr, String tageName){
			Vector vct = new Vector();
	        int start = xmlStr.indexOf("<" + tageName);
	        int end = xmlStr.indexOf("</" + tageName);
	        while((start != -1) && (end != -1) && (end > start))
	        {
	            String href = "";
	            // tagEnd is the first ">" in the remaining string. The href runs from six
	            // characters after "href" to just before that ">", which drops the quotes, so
	            // <city href='A'>A</city> gives A.
	            int tagEnd = xmlStr.indexOf(">");
	            if(tagEnd > ("<" + tageName + ">").length())
	            {
	                int hrefStart = xmlStr.indexOf("href");
	                if(hrefStart != -1)
	                {
	                    href = xmlStr.substring(hrefStart + 6, tagEnd - 1);
	                }
	            }

	            String content = xmlStr.substring(tagEnd + 1, end);
	            Tag tag = new Tag(tageName, content, href);
	            vct.addElement(tag);

	            if(end + 8 > xmlStr.length())
	            {
	                break;
	            }
	            // skip past the closing tag
	            xmlStr = xmlStr.substring(end + 7);
	            start = xmlStr.indexOf("<" + tageName);
	            end = xmlStr.indexOf("</" + tageName);
	        }
	        return vct;
	}
	public static Vector<Tag> getListVector(String ss){//主要是得到各个枚举类型的值
		Vector<Tag> listVector = new Vector<Tag>();
        String s = ss.replace("#-1", "#<city href='全部区域'>全部区域</city>|");
		String[] sss = s.split("#");
		// Only the text between the first and second "#" is parsed.
		String[] ps1 = sss[1].split("\\|");
		for (int j = 0; j < ps1.length; j++) {
			listVector.addAll(xmlPaserCity(ps1[j], "city"));//转换城市
		}
		return listVector;
	}


}
