package privirio.yuyin.shopdatabean;

/**
 * One received discount message. toString gives the stored form that the discount library splits on
 * "lss": id, name, discount, text, time, city.
 */
public class DiscountBean {
	private String d_id;
	private String d_name;
	private String d_count;
	private String d_content;
	private String d_time;
	private String city;

	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	public void setD_name(String d_name) {
		this.d_name = d_name;
	}

	public void setD_count(String d_count) {
		this.d_count = d_count;
	}

	public void setD_content(String d_content) {
		this.d_content = d_content;
	}

	public void setD_time(String d_time) {
		this.d_time = d_time;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		// Unset fields come out as the text "null". A value containing "lss" would shift every
		// later slot when split.
		return d_id + "lss" + d_name + "lss" + d_count + "lss" + d_content + "lss" + d_time + "lss" + city;
	}
}
