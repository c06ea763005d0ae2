/*
 * Plain holder filled through setters that store values as given, with no checks. Every field,
 * including items, stays null until it is set, and pubDate is kept as unparsed text.
 */
package net.robotmedia.feed;

import java.util.ArrayList;

/**
 * A feed's own fields and its items, as FeedParser reads them.
 */
public class Feed {
	private String title;
	private String link;
	private String description;
	private String pubDate;
	/**
	 * getItems returns this same list, not a copy, so changes made through it show in the feed.
	 */
	private ArrayList<FeedItem> items;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public ArrayList<FeedItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<FeedItem> items) {
		this.items = items;
	}
}
