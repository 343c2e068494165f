package privirio.yuyin.shopdatabean;

/**
 * One shop of a list page; fields the server did not send stay null.
 */
public class List_Shop_Data {
	/**
	 * Values stay as received text and nothing is parsed. juli can be set but has no getter, so it
	 * cannot be read back from this class.
	 */
	private String id;
	private String name;
	private String mobile;
	private String purpose;
	private String discount;
	private String advance_num;
	private String address;
	private String juli;
	private String imgurl;
	private String room_type;
	private String service;
	private String tag;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscount() {
		return discount;
	}

	public void setAdvance_num(String advance_num) {
		this.advance_num = advance_num;
	}

	public String getAdvance_num() {
		return advance_num;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}

	public String getRoom_type() {
		return room_type;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getService() {
		return service;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
