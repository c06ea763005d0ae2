/*
 * Plain holder for one media entry, filled through unchecked setters; every field stays null until
 * it is set.
 */
package net.robotmedia.feed;

/**
 * An item's media:content: its url and type attributes, its thumbnail and description.
 */
public class MediaContent {
	private String url;
	private String type;
	/**
	 * Held apart from the item's own thumbnail, so the two can differ.
	 */
	private String thumbnailUrl;
	private String description;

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

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
