/*
 * Plain holder filled through setters that store values unchecked; each field, including the three
 * lists and commons, is null until set.
 */
package net.robotmedia.feed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One item of a feed, as FeedParser reads it. Tags it doesn't know are kept in commons by name.
 */
public class FeedItem {
	/**
	 * Any string or null; nothing here checks that guids are unique across items.
	 */
	private String guid;
	private String title;
	private String description;
	private String link;
	/**
	 * Kept as the raw text, not parsed into a date.
	 */
	private String pubdate;
	private String author;
	private String comments;
	private String source;
	private String creator;
	private String coverage;
	/**
	 * The item's own thumbnail, separate from the one each MediaContent holds.
	 */
	private String thumbnailUrl;
	/**
	 * Lists are stored and returned as the same objects, not copies, so a change made through a
	 * getter alters the item.
	 */
	private ArrayList<Category> categories;
	private ArrayList<Enclosure> enclosures;
	private ArrayList<MediaContent> mediaContents;
	/**
	 * A map keeps one value per key, so only one text is held for each tag name.
	 */
	private HashMap<String, String> commons;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCoverage() {
		return coverage;
	}

	public void setCoverage(String coverage) {
		this.coverage = coverage;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public ArrayList<Category> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}

	public ArrayList<Enclosure> getEnclosures() {
		return enclosures;
	}

	public void setEnclosures(ArrayList<Enclosure> enclosures) {
		this.enclosures = enclosures;
	}

	public ArrayList<MediaContent> getMediaContents() {
		return mediaContents;
	}

	public void setMediaContents(ArrayList<MediaContent> mediaContents) {
		this.mediaContents = mediaContents;
	}

	public HashMap<String, String> getCommons() {
		return commons;
	}

	/**
	 * Replaces the whole map; null is accepted and later returned by getCommons.
	 */
	public void setCommons(HashMap<String, String> commons) {
		this.commons = commons;
	}
}
