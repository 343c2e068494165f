/*
 * Parses a product-detail XML into static fields. ProdImg text goes into images, and product
 * entries are built from ProdId through StoreName and appended to productsvector. Both vectors are
 * recreated at each document start, and the parse adds nothing to productvector. At each Response
 * end tag the returned list receives book, which this method leaves null, so callers read the
 * parsed data from the static fields.
 */
package privirio.yuyin.resolve;

import android.util.Log;
import android.util.Xml;

import privirio.yuyin.shopdatabean.ProductBean;
import privirio.yuyin.shopdatabean.ProductsBean;
import privirio.yuyin.shopdatabean.UnscramblerBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class To_ProductResolve {
	public static Vector<ProductBean> productvector = null;
	public static Vector<ProductsBean> productsvector = null;
	public static String images = "";
	/**
	 * 将xml解析成List<UnscramblerBean>
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	public static List<UnscramblerBean> getBooks(InputStream inputStream) throws Exception{
		List<UnscramblerBean> books= null;//列表
		UnscramblerBean book = null;//book
		ProductsBean productsbean=null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType= parser.getEventType();
		while(eventType!= XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				books = new ArrayList<UnscramblerBean>();
				productvector = new Vector<ProductBean>();
				productsvector = new Vector<ProductsBean>();
				if("Response".equals(parser.getName())){
					ProductBean pbbean = new ProductBean();
				}
				break;
			case XmlPullParser.START_TAG:			
				// Each ProdImg overwrites images, so only the last one is kept. The field is not
				// cleared at document start, so a response without ProdImg leaves the previous
				// value.
				if("ProdImg".equals(parser.getName())){
					images=parser.nextText();
				}
				else if("Product".equals(parser.getName())){
				   Log.d("11111111111111111111","1111111111");
				}
				else if("ProdId".equals(parser.getName())){
					// ProdId opens a new entry, so it must come first in each product; tags read
					// before any ProdId find productsbean null.
					productsbean = new ProductsBean();
					productsbean.setProdId(parser.nextText());
				}else if("ProdName".equals(parser.getName())){
					productsbean.setProdName(parser.nextText());
				}else if("StoreTel1".equals(parser.getName())){
					productsbean.setStoretel(parser.nextText());
				}
				else if("TelState".equals(parser.getName())){
					productsbean.setTelstate(parser.nextText());
				}else if("Price".equals(parser.getName())){
					productsbean.setPrice(parser.nextText());
				}else if("StoreName".equals(parser.getName())){
					productsbean.setStoreName(parser.nextText());
					// StoreName closes an entry and the bean is stored here. A product without
					// StoreName is dropped, and fields that follow still change the stored object.
					productsvector.add(productsbean);
				}

				break;
			case XmlPullParser.END_TAG:
				if("Response".equals(parser.getName())){//如果遇到Response节点结束，则将book添加到books列表
					books.add(book);
					book=null;
				}
				break;
			}
			eventType= parser.next();
		}
		return books;
	}
}
