/*
 * Mutable record of one venue's details, with all 21 values kept as String. It is filled either at
 * once by the 21-argument constructor or field by field through setters after the no-argument
 * constructor. Getters hand back exactly what was stored, with no copying, trimming, parsing or
 * null checks. Because every field is text, values such as price or counts go in and come out as
 * strings, and nothing here checks their format.
 */
package privirio.yuyin.shopdatabean;

public class List_Data_Detail {
	private String detail_id;
     private String detail_name;
     private String detail_map;
     private String detail_discount;
     private String detail_drinks;
     private String detail_advance_num;
     private String detail_price;
     private String detail_application;
     private String detail_address;
     private String detail_mobile;
     private String detail_transit;
     private String detail_officeHours;
     private String detail_vegetables;
     private String detail_recommend;
     private String detail_summary;
     private String room_type;//包厢 
     private String pub_type;//酒吧
     private String service;//服务
     private String surrounding;//周围
     private String type;//会所
     private String imgurl;//图片地址

	/**
	 * Leaves every field null, since none has an initializer; a getter called before its setter
	 * returns null, so readers must allow for that.
	 */
	public List_Data_Detail() {
		super();
	}

	/**
	 * Arguments are positional and match the field declaration order exactly, from detail_id to
	 * imgurl. Since all 21 are String, two values passed in the wrong slots still compile and are
	 * silently swapped, so check the order against the field list when calling or editing this.
	 */
	public List_Data_Detail(String detail_id, String detail_name,
			String detail_map, String detail_discount, String detail_drinks,
			String detail_advance_num, String detail_price,
			String detail_application, String detail_address,
			String detail_mobile, String detail_transit,
			String detail_officeHours, String detail_vegetables,
			String detail_recommend, String detail_summary, String room_type,
			String pub_type, String service,String surrounding,String type,String imgurl) {
		super();
		this.detail_id = detail_id;
		this.detail_name = detail_name;
		this.detail_map = detail_map;
		this.detail_discount = detail_discount;
		this.detail_drinks = detail_drinks;
		this.detail_advance_num = detail_advance_num;
		this.detail_price = detail_price;
		this.detail_application = detail_application;
		this.detail_address = detail_address;
		this.detail_mobile = detail_mobile;
		this.detail_transit = detail_transit;
		this.detail_officeHours = detail_officeHours;
		this.detail_vegetables = detail_vegetables;
		this.detail_recommend = detail_recommend;
		this.detail_summary = detail_summary;
		this.room_type = room_type;
		this.pub_type = pub_type;
		this.service = service;
		this.surrounding = surrounding;
		this.type = type;
		this.imgurl = imgurl;
	}
	/**
	 * Accessors for the last six declared fields come first; each is a plain get/set pair with no
	 * shared logic, so their place in the file has no effect.
	 */
	public String getType() {
	    return type;
	}

	public void setType(String type) {
	    this.type = type;
	}

	public String getSurrounding() {
		return surrounding;
	}

	public void setSurrounding(String surrounding) {
		this.surrounding = surrounding;
	}

	public String getService() {
	    return service;
	}

	public void setService(String service) {
	    this.service = service;
	}

	public String getPub_type() {
	    return pub_type;
	}

	public void setPub_type(String pub_type) {
	    this.pub_type = pub_type;
	}

	public String getRoom_type() {
	    return room_type;
	}

	public void setRoom_type(String room_type) {
	    this.room_type = room_type;
	}

	public String getDetail_map() {
	    return detail_map;
	}

	/**
	 * The parameter is named detail but is written to detail_map; no other field is touched.
	 */
	public void setDetail_map(String detail) {
	    this.detail_map = detail;
	}

	public String getDetail_id() {
		return detail_id;
	}

	/**
	 * Any value can be set, including one already held by another instance; nothing here enforces
	 * that detail_id is unique.
	 */
	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}

	public String getDetail_name() {
		return detail_name;
	}

	public void setDetail_name(String detail_name) {
		this.detail_name = detail_name;
	}

	

	public String getDetail_discount() {
		return detail_discount;
	}

	public void setDetail_discount(String detail_discount) {
		this.detail_discount = detail_discount;
	}

	public String getDetail_drinks() {
		return detail_drinks;
	}

	public void setDetail_drinks(String detail_drinks) {
		this.detail_drinks = detail_drinks;
	}

	public String getDetail_advance_num() {
		return detail_advance_num;
	}

	public void setDetail_advance_num(String detail_advance_num) {
		this.detail_advance_num = detail_advance_num;
	}

	public String getDetail_price() {
		return detail_price;
	}

	/**
	 * Stored as given, with no numeric check; an empty or null string is kept and returned
	 * unchanged by getDetail_price.
	 */
	public void setDetail_price(String detail_price) {
		this.detail_price = detail_price;
	}

	public String getDetail_application() {
		return detail_application;
	}

	public void setDetail_application(String detail_application) {
		this.detail_application = detail_application;
	}

	public String getDetail_address() {
		return detail_address;
	}

	public void setDetail_address(String detail_address) {
		this.detail_address = detail_address;
	}

	public String getDetail_mobile() {
		return detail_mobile;
	}

	public void setDetail_mobile(String detail_mobile) {
		this.detail_mobile = detail_mobile;
	}

	public String getDetail_transit() {
		return detail_transit;
	}

	public void setDetail_transit(String detail_transit) {
		this.detail_transit = detail_transit;
	}

	public String getDetail_officeHours() {
		return detail_officeHours;
	}

	public void setDetail_officeHours(String detail_officeHours) {
		this.detail_officeHours = detail_officeHours;
	}

	public String getDetail_vegetables() {
		return detail_vegetables;
	}

	public void setDetail_vegetables(String detail_vegetables) {
		this.detail_vegetables = detail_vegetables;
	}

	public String getDetail_recommend() {
		return detail_recommend;
	}

	public void setDetail_recommend(String detail_recommend) {
		this.detail_recommend = detail_recommend;
	}

	public String getDetail_summary() {
		return detail_summary;
	}

	public void setDetail_summary(String detail_summary) {
		this.detail_summary = detail_summary;
	}

	public String getImgurl() {
	    return imgurl;
	}

	/**
	 * Stores the reference only; nothing here loads or checks the address.
	 */
	public void setImgurl(String imgurl) {
	    this.imgurl = imgurl;
	}
}
