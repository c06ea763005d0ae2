package net.robotmedia.feed;

/**
 * An item's category: its text and the domain attribute.
 */
public class Category {
	private String domain;
	private String text;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
