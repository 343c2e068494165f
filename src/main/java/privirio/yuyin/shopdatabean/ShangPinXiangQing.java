/*
 * Mutable holder for one product's detail strings, from ids and price to the store's phone
 * settings. Every field starts as the empty string, so a default-constructed instance returns ""
 * rather than null. The twelve-argument constructor overwrites all twelve fields with whatever it
 * is given, null included. Accessors store and return values without checks.
 */
package privirio.yuyin.shopdatabean;

public class ShangPinXiangQing {
	// 商品ID
	private String Proct_ID = "";
	// 商品名称
	private String PName = "";
	// 商品价格
	private String Price = "";
	// 商家名称
	private String Store = "";
	// 是否有货
	private String isok = "";
	// 商家图标
	private String Img = "";
	// 短信提示
	private String Tips = "";
	// 参数名
	private String paramname = "";
	// 参数值
	private String paramvalue = "";
	// 电话
	private String storetel = "";
	// 是否接受电话
	private String telstate = "";
	// Procts_ID
	private String Procts_ID = "";

	/**
	 * Keeps the "" initializers, which is the only way to get non-null defaults here.
	 */
	public ShangPinXiangQing() {

	}

	/**
	 * Most parameter names differ from their fields only in letter case (proct_ID vs Proct_ID), so
	 * a plain assignment reaches the field; where the names match exactly, this. is used instead.
	 */
	public ShangPinXiangQing(String proct_ID, String pName, String price,
			String store, String isok, String img, String tips,
			String paramname, String paramvalue, String storetel,
			String telstate, String Procts_ID) {
		Proct_ID = proct_ID;
		PName = pName;
		Price = price;
		Store = store;
		this.isok = isok;
		Img = img;
		Tips = tips;
		this.paramname = paramname;
		this.paramvalue = paramvalue;
		this.storetel = storetel;
		this.telstate = telstate;
		// Parameter and field share the name Procts_ID, so this. is required; without it the
		// parameter would be assigned to itself and the field would stay "".
		this.Procts_ID = Procts_ID;

	}

	public String getProct_ID() {
		return Proct_ID;
	}

	public void setProct_ID(String proct_ID) {
		Proct_ID = proct_ID;
	}

	public String getPName() {
		return PName;
	}

	public void setPName(String pName) {
		PName = pName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getStore() {
		return Store;
	}

	public void setStore(String store) {
		Store = store;
	}

	public String getIsok() {
		return isok;
	}

	public void setIsok(String isok) {
		this.isok = isok;
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public String getTips() {
		return Tips;
	}

	public void setTips(String tips) {
		Tips = tips;
	}

	public String getParamname() {
		return paramname;
	}

	public void setParamname(String paramname) {
		this.paramname = paramname;
	}

	public String getParamvalue() {
		return paramvalue;
	}

	public void setParamvalue(String paramvalue) {
		this.paramvalue = paramvalue;
	}

	public String getStoretel() {
		return storetel;
	}

	public void setStoretel(String storetel) {
		this.storetel = storetel;
	}

	public String getTelstate() {
		return telstate;
	}

	public void setTelstate(String telstate) {
		this.telstate = telstate;
	}

	public String getProcts_ID() {
		return Procts_ID;
	}

	public void setProcts_ID(String procts_ID) {
		Procts_ID = procts_ID;
	}
}
