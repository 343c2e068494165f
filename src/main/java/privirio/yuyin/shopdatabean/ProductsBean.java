package privirio.yuyin.shopdatabean;

/**
 * One store's offer for a product: the product, the store, its phone and whether it takes server calls.
 */
public class ProductsBean {
	private String prodId;
	private String prodName;
	private String storetel;
	/**
	 * telstate and price are kept as received text. This class does not interpret them.
	 */
	private String telstate;
	private String price;
	private String storeName;

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getProdName() {
		return prodName;
	}

	public void setStoretel(String storetel) {
		this.storetel = storetel;
	}

	public String getStoretel() {
		return storetel;
	}

	public void setTelstate(String telstate) {
		this.telstate = telstate;
	}

	public String getTelstate() {
		return telstate;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreName() {
		return storeName;
	}
}
