package privirio.yuyin.shopdatabean;

/**
 * One filter choice of a product list: a brand, a category, a price range or an order.
 */
public class Breed_Bean {
	/**
	 * Only breed, lid and sort can be read back. The other fields are set but have no getter.
	 */
	private String pid;
	private String breed;
	private String lid;
	private String sort;
	private String priceid;
	private String price;
	private String orderbyid;
	private String orderby;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setBreed(String breed) {
		this.breed = breed;
	}

	public String getBreed() {
		return breed;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getLid() {
		return lid;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort() {
		return sort;
	}

	public void setPriceid(String priceid) {
		this.priceid = priceid;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOrderbyid(String orderbyid) {
		this.orderbyid = orderbyid;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}
}
