/*
 * Read-only holder for one list entry's five strings, set only through the constructor. Its
 * argument order (imageUrl, distance, sname, sex, isline) differs from the field order, and since
 * all are String, a swap still compiles.
 */
package privirio.yuyin.shopdatabean;

public class ImageAndText {

	private String imageUrl;
	private String sname;
	private String distance;
	private String sex;
	private String isline;

	public ImageAndText(String imageUrl, String distance, String sname,String sex,String isline) {
		this.imageUrl = imageUrl;
		this.sname = sname;
		this.distance = distance;
		this.sex=sex;
		this.isline=isline;
	}

	public String getDistance() {
		return distance;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSname() {
		return sname;
	}
	public String getSex() {
		return sex;
	}
	public String getIsline() {
	    return isline;
}
	
}
