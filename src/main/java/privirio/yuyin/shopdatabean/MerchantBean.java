package privirio.yuyin.shopdatabean;

/**
 * A favourite shop. toString joins the fields with "lss": [0] is the id, [1] the name and [15]
 * the city, which the favourites list reads back.
 */
public class MerchantBean {
	/**
	 * Only id has a getter. The other fields leave this class only through toString.
	 */
	private String id;
	private String name;
	private String application;
	private String room_type;
	private String pub_type;
	private String advance_num;
	private String address;
	private String mobile;
	private String service;
	private String transit;
	private String officeHours;
	private String vegetables;
	private String surrounding;
	private String summary;
	private String city;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}

	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}

	public void setAdvance_num(String advance_num) {
		this.advance_num = advance_num;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setTransit(String transit) {
		this.transit = transit;
	}

	public void setOfficeHours(String officeHours) {
		this.officeHours = officeHours;
	}

	public void setVegetables(String vegetables) {
		this.vegetables = vegetables;
	}

	public void setSurrounding(String surrounding) {
		this.surrounding = surrounding;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * There are 16 slots, 0 to 15, and unset fields become "null". Adding or moving a field moves
	 * the city off slot 15, where the favourites list reads it.
	 */
	@Override
	public String toString() {
		// slot 14 stays empty so that the city is slot 15
		return id + "lss" + name + "lss" + application + "lss" + room_type + "lss" + pub_type + "lss" + advance_num + "lss" + address + "lss" + mobile + "lss" + service + "lss" + transit + "lss" + officeHours + "lss" + vegetables + "lss" + surrounding + "lss" + summary + "lss" + "" + "lss" + city;
	}
}
