/*
 * Mutable holder for one product entry in a category list: ids, name, a low and a high price,
 * store name, image, phone, phone state and comment count, all as strings. Each field starts as
 * "", so the no-argument constructor yields empty strings rather than null. The ten-argument
 * constructor replaces every field with its argument.
 */
package privirio.yuyin.shopdatabean;

public class Shop_classification_Bean {
           
	// 商品ID
	private String ProdsId = "";
	// 商品ID
	private String ProdId = "";
	// 商品名称
	private String ProdName = "";
	// 会员价格最低
	private String Pricemini = "";
	// 最高价格
	private String Pricemax = "";
	// 所属商家
	private String StoreName = "";
	// 图片列表
	private String ImgUrl = "";
	// 电话
	private String StoreTel1 = "";
	// 是否接受电话
	private String TelState = "";
	// 评论数量
	private String Prods_comm_count = "";

	public Shop_classification_Bean() {

	}

	/**
	 * Arguments follow field order. Parameter names differ from the fields only by letter case, so
	 * no this. is needed; a parameter spelled exactly like its field would instead be assigned to
	 * itself.
	 */
	public Shop_classification_Bean(String prodsId, String prodId,
			String prodName, String pricemini, String pricemax,
			String storeName, String imgUrl, String storetel1, String telstate,
			String prods_comm_count) {
		ProdsId = prodsId;
		ProdId = prodId;
		ProdName = prodName;
		Pricemini = pricemini;
		Pricemax = pricemax;
		StoreName = storeName;
		ImgUrl = imgUrl;
		StoreTel1 = storetel1;
		TelState = telstate;
		Prods_comm_count = prods_comm_count;
	}

	public String getProdsId() {
		return ProdsId;
	}

	public void setProdsId(String prodsId) {
		ProdsId = prodsId;
	}

	public String getProdId() {
		return ProdId;
	}

	public void setProdId(String prodId) {
		ProdId = prodId;
	}

	public String getProdName() {
		return ProdName;
	}

	public void setProdName(String prodName) {
		ProdName = prodName;
	}

	public String getPricemini() {
		return Pricemini;
	}

	public void setPricemini(String pricemini) {
		Pricemini = pricemini;
	}

	public String getPricemax() {
		return Pricemax;
	}

	/**
	 * Pricemini and Pricemax are independent text; nothing here parses or compares them.
	 */
	public void setPricemax(String pricemax) {
		Pricemax = pricemax;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getStoreTel1() {
		return StoreTel1;
	}

	public void setStoreTel1(String storetel1) {
		StoreTel1 = storetel1;
	}

	public String getTelState() {
		return TelState;
	}

	public void setTelState(String telstate) {
		TelState = telstate;
	}

	public String getProds_comm_count() {
		return Prods_comm_count;
	}

	public void setProds_comm_count(String prods_comm_count) {
		Prods_comm_count = prods_comm_count;
	}

}
