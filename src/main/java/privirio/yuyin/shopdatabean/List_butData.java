package privirio.yuyin.shopdatabean;

/**
 * One generic row (id, name, discount, message) of a note, review or booking list; unset fields stay null.
 */
public class List_butData {
	/**
	 * The same four fields serve every list kind, so their meaning depends on which list filled
	 * them.
	 */
	private String id;
	private String name;
	private String discount;
	private String message;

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

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscount() {
		return discount;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
