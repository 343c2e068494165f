package privirio.yuyin.shopdatabean;

/**
 * One city of a province.
 */
public class List_data_City {
	/**
	 * null until setCity is called.
	 */
	private String city;

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
