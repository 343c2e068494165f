package privirio.yuyin.shopdatabean;

/**
 * One option of a region or category list, read from a tag such as {@code <city href='x'>text</city>}.
 */
public class Tag {
	/**
	 * tagName and href are stored, but only text can be read back.
	 */
	private String tagName;
	private String text;
	private String href;

	public Tag(String tagName, String text, String href) {
		this.tagName = tagName;
		this.text = text;
		this.href = href;
	}

	public String getText() {
		return text;
	}
}
