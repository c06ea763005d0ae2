package net.robotmedia.feed;

/**
 * An item's enclosure: its url, type and length attributes and its text.
 */
public class Enclosure {
	private int length;
	private String url;
	private String type;
	private String text;

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
