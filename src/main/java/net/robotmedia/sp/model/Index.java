/*
 * Loads a menu index from an XML resource into ordered sections plus a lookup of items by id.
 * loadIndex is the only way to build one, and the getters return the live internal collections.
 */
package net.robotmedia.sp.model;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Index {
	
	protected static final String TAG_ITEM = "item";
	protected static final String TAG_SECTION = "section";
	
	protected static final String ATTRIBUTE_TITLE = "title";
	
	private HashMap<String, Item> mItems = new HashMap<String, Item>();
	private ArrayList<Section> mSections = new ArrayList<Section>();
	
	private Index() {
		
	}
	
	/**
	 * Walks the parser events once. A section start opens a titled Section, and each item is
	 * parsed, added to the open section if there is one, and always put in the map by id. A
	 * section end appends the section to the list. Items outside sections live only in the map,
	 * and a repeated id replaces the earlier map entry while both items stay in their sections.
	 */
	public static Index loadIndex(Context context, int id) throws XmlPullParserException, IOException {
		XmlResourceParser parser = context.getResources().getXml(id);
		Index index = new Index();
		Section section = null;
		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (TAG_SECTION.equalsIgnoreCase(name)) {
					section = new Section();
					section.title = parser.getAttributeValue(null, ATTRIBUTE_TITLE);
				} else if (TAG_ITEM.equalsIgnoreCase(name)) {
					Item item = Item.parse(parser);
					if (section != null) {
						section.items.add(item);
					}
					index.mItems.put(item.id, item);
				}
			} else if (parser.getEventType() == XmlPullParser.END_TAG) {
				if (TAG_SECTION.equalsIgnoreCase(name)) {
					index.mSections.add(section);
					section = null;
				}
			}
			parser.next();
		}
		parser.close();
		return index;
	}
	
	public ArrayList<Section> getSections() {
		return mSections;
	}

	public Collection<Item> getItems() {
		return mItems.values();
	}

	public boolean hasItem(String id) {
		return mItems.containsKey(id);
	}



}
