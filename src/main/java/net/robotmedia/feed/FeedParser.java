/*
 * Reads an RSS-style XML feed into a Feed holding the channel fields and a list of FeedItem
 * objects. readFeed opens a URL and hands the stream to parseFeed, which calls parse and keeps
 * only the items. parse walks the pull-parser events once. A start tag sets a flag naming a field,
 * and the next text event writes into the feed, the current item or a pending category, enclosure
 * or media content, then clears that flag. An item's end tag attaches the collected lists and map
 * to that item and starts new ones for the next.
 */
package net.robotmedia.feed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Every member is static, so no state is kept between calls.
 */
public class FeedParser {
	private static final String TAG_ITEM = "item";
	private static final String TAG_TITLE = "title";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_LINK = "link";
	private static final String TAG_CATEGORY = "category";
	private static final String TAG_AUTHOR = "author";
	private static final String TAG_COMMENTS = "comments";
	private static final String TAG_ENCLOSURE = "enclosure";
	/**
	 * Matched against the tag name as the parser reports it, prefix included.
	 */
	private static final String TAG_CREATOR = "dc:creator";
	private static final String TAG_PUBDATE = "pubDate";
	private static final String TAG_GUID = "guid";
	private static final String TAG_SOURCE = "source";
	private static final String TAG_COVERAGE = "dc:coverage";
	private static final String TAG_MEDIA_CONTENT = "media:content";
	private static final String TAG_MEDIA_THUMBNAIL = "media:thumbnail";
	private static final String TAG_MEDIA_DESCRIPTION = "media:description";

	private static final String ATTRIBUTE_DOMAIN = "domain";
	private static final String ATTRIBUTE_LENGTH = "length";
	private static final String ATTRIBUTE_TYPE = "type";
	private static final String ATTRIBUTE_URL = "url";

	/**
	 * Returns null instead of throwing when the URL is malformed, the connection fails or parsing
	 * fails, since every exception is caught and printed.
	 */
	public static ArrayList<FeedItem> readFeed(String urlFeed) {
		
		ArrayList<FeedItem> myFeedItems = null;

		InputStream is = null;
		try {
			URL url = new URL(urlFeed);
			URLConnection conn = url.openConnection();
			conn.connect();

			is = new BufferedInputStream(conn.getInputStream());
			
			if (is != null) {
				myFeedItems = parseFeed(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on success and on failure; an error while closing is ignored.
			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
				}
			}
		}

		return myFeedItems;
	}

	public static Feed parse(InputStream is) throws XmlPullParserException,
			IOException {
		// Each flag marks which field the next text event belongs to, and is cleared as soon as
		// that text is stored.
		boolean isItem = false;
		boolean isFeedTitle = false;
		boolean isFeedLink = false;
		boolean isFeedDescription = false;
		boolean isFeedPubdate = false;
		boolean isGuid = false;
		boolean isTitle = false;
		boolean isDescription = false;
		boolean isLink = false;
		boolean isCategory = false;
		boolean isPubdate = false;
		boolean isAuthor = false;
		boolean isComments = false;
		boolean isEnclosure = false;
		boolean isSource = false;
		boolean isCreator = false;
		boolean isCoverage = false;
		boolean isContent = false;
		boolean isCommon = false;
		boolean isMediaDescription = false;
		Feed feed = new Feed();
		ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
		// These working objects are filled across many events and replaced by new ones once they
		// are stored.
		String currentTagCommon = new String();
		FeedItem feedItem = new FeedItem();
		ArrayList<Category> categories = new ArrayList<Category>();
		ArrayList<Enclosure> enclosures = new ArrayList<Enclosure>();
		ArrayList<MediaContent> mediaContents = new ArrayList<MediaContent>();
		Enclosure currentEnclosure = new Enclosure();
		Category currentCategory = new Category();
		MediaContent currentMediaContent = new MediaContent();
		HashMap<String, String> commons = new HashMap<String, String>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xml = factory.newPullParser();
		// A null encoding lets the parser work it out from the stream.
		xml.setInput(is, null);
		int eventType = xml.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String ename = xml.getName();
				// isItem is never set back to false, so once the first item tag is seen, title,
				// link, description and pubDate are read as item fields, never feed fields.
				if (TAG_ITEM.equalsIgnoreCase(ename))
					isItem = true;
				if (!isItem) {
					if (TAG_TITLE.equalsIgnoreCase(ename))
						isFeedTitle = true;
					else if (TAG_LINK.equalsIgnoreCase(ename))
						isFeedLink = true;
					else if (TAG_DESCRIPTION.equalsIgnoreCase(ename))
						isFeedDescription = true;
					else if (TAG_PUBDATE.equalsIgnoreCase(ename))
						isFeedPubdate = true;
				} else {
					if (TAG_GUID.equalsIgnoreCase(ename))
						isGuid = true;
					else if (TAG_TITLE.equalsIgnoreCase(ename))
						isTitle = true;
					else if (TAG_DESCRIPTION.equalsIgnoreCase(ename))
						isDescription = true;
					else if (TAG_LINK.equalsIgnoreCase(ename))
						isLink = true;
					else if (TAG_CATEGORY.equalsIgnoreCase(ename)) {
						isCategory = true;
						// The domain is read at the start tag, but the category joins the list
						// only when text follows it.
						currentCategory.setDomain(xml.getAttributeValue(null,
								ATTRIBUTE_DOMAIN));
					} else if (TAG_PUBDATE.equalsIgnoreCase(ename))
						isPubdate = true;
					else if (TAG_AUTHOR.equalsIgnoreCase(ename))
						isAuthor = true;
					else if (TAG_COMMENTS.equalsIgnoreCase(ename))
						isComments = true;
					else if (TAG_ENCLOSURE.equalsIgnoreCase(ename)) {
						// A missing length becomes 0, while a non-numeric one makes parseInt throw
						// NumberFormatException out of parse, which readFeed catches.
						currentEnclosure
								.setLength(xml.getAttributeValue(null,
										ATTRIBUTE_LENGTH) != null ? Integer
										.parseInt(xml.getAttributeValue(null,
												ATTRIBUTE_LENGTH)) : 0);
						currentEnclosure.setUrl(xml.getAttributeValue(null,
								ATTRIBUTE_URL));
						currentEnclosure.setType(xml.getAttributeValue(null,
								ATTRIBUTE_TYPE));
						isEnclosure = true;
					} else if (TAG_SOURCE.equalsIgnoreCase(ename))
						isSource = true;
					else if (TAG_CREATOR.equalsIgnoreCase(ename))
						isCreator = true;
					else if (TAG_COVERAGE.equalsIgnoreCase(ename))
						isCoverage = true;
					else if (TAG_MEDIA_THUMBNAIL.equalsIgnoreCase(ename)){
						// A thumbnail nested in a media:content belongs to that content; anywhere
						// else it is the item's own thumbnail.
						String mediaThumbnailUrl = xml.getAttributeValue(null, ATTRIBUTE_URL);
						if (isContent) {
							currentMediaContent.setThumbnailUrl(mediaThumbnailUrl);						
						} else {
							feedItem.setThumbnailUrl(mediaThumbnailUrl);							
						}
					}else if (TAG_MEDIA_DESCRIPTION.equalsIgnoreCase(ename))
						isMediaDescription = true;
					else if (TAG_MEDIA_CONTENT.equalsIgnoreCase(ename)) {
						// Stays true until the matching end tag, so nested thumbnails and
						// descriptions are routed to this content.
						isContent = true;
						currentMediaContent.setUrl(xml.getAttributeValue(null,
								ATTRIBUTE_URL));
						currentMediaContent.setType(xml.getAttributeValue(null,
								ATTRIBUTE_TYPE));
					} else if (!TAG_ITEM.equalsIgnoreCase(ename)) {
						// Any other tag inside an item, but not the item tag itself, is kept in commons
						// under its raw name, and a repeated tag keeps the last text.
						isCommon = true;
						currentTagCommon = ename;
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (TAG_ITEM.equalsIgnoreCase(xml.getName())) {
					// The lists and map are replaced below rather than cleared, because the stored
					// item keeps references to these objects.
					feedItem.setCategories(categories);
					feedItem.setEnclosures(enclosures);
					feedItem.setMediaContents(mediaContents);
					feedItem.setCommons(commons);
					feedItems.add(feedItem);
					feedItem = new FeedItem();
					categories = new ArrayList<Category>();
					enclosures = new ArrayList<Enclosure>();
					mediaContents = new ArrayList<MediaContent>();
					commons = new HashMap<String, String>();
				} else if (TAG_CATEGORY.equalsIgnoreCase(xml.getName())) {
					isCategory = false;
					// A category that got no text was never added, so it is dropped here.
					currentCategory = new Category();
				} else if (TAG_ENCLOSURE.equalsIgnoreCase(xml.getName())) {
					// An enclosure that had no text is added at its end tag.
					if (isEnclosure)
						enclosures.add(currentEnclosure);
					isEnclosure = false;
					currentEnclosure = new Enclosure();
				} else if (TAG_MEDIA_CONTENT.equalsIgnoreCase(xml.getName())){
					// Closes the routing window opened at the media:content start tag.
					isContent = false;
					// A media:content is added at its end tag, so it is kept even without text,
					// unlike categories.
					mediaContents.add(currentMediaContent);
					currentMediaContent = new MediaContent();
				}				
			}
			// The checks run in a fixed order, so if two flags are set the earlier one takes this
			// text and the later stays set for the next text event.
			if (eventType == XmlPullParser.TEXT) {
				if (isFeedTitle) {
					// Only the first text event after the start tag is used; the flag is cleared
					// at once.
					feed.setTitle(xml.getText());
					isFeedTitle = false;
				} else if (isFeedLink) {
					feed.setLink(xml.getText());
					isFeedLink = false;
				} else if (isFeedDescription) {
					feed.setDescription(xml.getText());
					isFeedDescription = false;
				} else if (isFeedPubdate) {
					feed.setPubDate(xml.getText());
					isFeedPubdate = false;
				} else if (isGuid) {
					feedItem.setGuid(xml.getText());
					isGuid = false;
				} else if (isTitle) {
					feedItem.setTitle(xml.getText());
					isTitle = false;
				} else if (isDescription) {
					feedItem.setDescription(xml.getText());
					isDescription = false;
				} else if (isLink) {
					feedItem.setLink(xml.getText());
					isLink = false;
				} else if (isCategory) {
					currentCategory.setText(xml.getText());
					// The same Category object was already given its domain at the start tag; a
					// new one is created at the end tag.
					categories.add(currentCategory);
					isCategory = false;
				} else if (isPubdate) {
					feedItem.setPubdate(xml.getText());
					isPubdate = false;
				} else if (isAuthor) {
					feedItem.setAuthor(xml.getText());
					isAuthor = false;
				} else if (isComments) {
					feedItem.setComments(xml.getText());
					isComments = false;
				} else if (isEnclosure) {
					// An enclosure with text is added here, one without it at its end tag.
					currentEnclosure.setText(xml.getText());
					enclosures.add(currentEnclosure);
					isEnclosure = false;
				} else if (isSource) {
					feedItem.setSource(xml.getText());
					isSource = false;
				} else if (isCreator) {
					feedItem.setCreator(xml.getText());
					isCreator = false;
				} else if (isCoverage) {
					feedItem.setCoverage(xml.getText());
					isCoverage = false;
				} else if (isCommon) {
					// Stored under the raw tag name saved at the start tag.
					commons.put(currentTagCommon, xml.getText());
					isCommon = false;
				} else if (isMediaDescription) {
					// A media:description outside any media:content is read and discarded.
					if (isContent)
						currentMediaContent.setDescription(xml.getText());
					isMediaDescription = false;
				}
			}
			// Text that arrives while no flag is set is skipped.
			eventType = xml.next();
		}
		// Items still open when the document ends are not added, since items are stored only at
		// their end tags.
		feed.setItems(feedItems);
		return feed;
	}

	/**
	 * Throws the parser's errors straight to the caller, unlike readFeed.
	 */
	public static ArrayList<FeedItem> parseFeed(InputStream is)
			throws XmlPullParserException, IOException {		
		// The feed's channel fields are discarded and only the items are returned.
		Feed feed = parse(is);
		return feed.getItems();

	}

}
