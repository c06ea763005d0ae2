/*
 * Describes one menu entry read from XML attributes and maps it to the Intent that opens it;
 * SectionAdapter.clickItem starts that Intent for unlocked items. The type string chooses the
 * target: a browser link, a comic or wallpaper viewer, the avatars screen or an HTML article.
 */
package net.robotmedia.sp.model;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import net.robotmedia.activity.HTMLViewerActivity;

import uk.co.prilatra.android.sp.AvatarsActivity;
import uk.co.prilatra.android.sp.LandscapeViewerActivity;
import uk.co.prilatra.android.sp.PortraitViewerActivity;

public class Item {
	
	private static final String TYPE_LINK = "link";
	private static final String TYPE_COMIC = "comic";
	private static final String TYPE_WALLPAPER = "wallpaper";
	private static final String TYPE_AVATARS = "avatars";
	private static final String TYPE_ARTICLE = "article";
	
	private static final String ATTRIBUTE_ID = "id";
	private static final String ATTRIBUTE_TYPE = "type";
	private static final String ATTRIBUTE_TITLE = "title";
	private static final String ATTRIBUTE_SRC = "src";
	private static final String ATTRIBUTE_SHORT_DESCRIPTION = "shortDescription";
	private static final String ATTRIBUTE_ICON = "icon";
	private static final String ATTRIBUTE_EXTRA = "extra";
	private static final String ATTRIBUTE_UNLOCKABLE = "unlockable";
	private static final String ATTRIBUTE_HINT = "hint";
	
	public String id;
	public String type;
	public String title;
	public String source;
	public String shortDescription;
	public String icon;
	public String extra;
	public boolean unlockable;
	public String hint;
	
	/**
	 * Copies attributes from the parser's current start tag, and absent ones stay null. unlockable
	 * becomes true only for a value Boolean.parseBoolean reads as true, in any case; a missing or
	 * other value leaves false.
	 */
	public static Item parse(XmlResourceParser parser) {
		Item item = new Item();
		item.id = parser.getAttributeValue(null, ATTRIBUTE_ID);
		item.type = parser.getAttributeValue(null, ATTRIBUTE_TYPE);
		item.title = parser.getAttributeValue(null, ATTRIBUTE_TITLE);
		item.source = parser.getAttributeValue(null, ATTRIBUTE_SRC);
		item.shortDescription = parser.getAttributeValue(null, ATTRIBUTE_SHORT_DESCRIPTION);
		item.icon = parser.getAttributeValue(null, ATTRIBUTE_ICON);
		item.extra = parser.getAttributeValue(null, ATTRIBUTE_EXTRA);
		String unlockable = parser.getAttributeValue(null, ATTRIBUTE_UNLOCKABLE);
		if (unlockable != null) {
			item.unlockable = Boolean.parseBoolean(unlockable);
		}
		item.hint = parser.getAttributeValue(null, ATTRIBUTE_HINT);
		return item;
	}
	
	/**
	 * Type matching ignores case. A comic with no src opens the landscape viewer, otherwise the
	 * portrait viewer with src, and both carry extra. A wallpaper reuses the portrait viewer with
	 * wallpaper set to true. An unknown or null type returns an empty Intent with no action or
	 * class.
	 */
	public Intent getIntent(Context context) {
		Intent intent = new Intent();
		if (TYPE_LINK.equalsIgnoreCase(type)) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(source));
		} else if (TYPE_COMIC.equalsIgnoreCase(type)) {
			if (source == null) {
				intent.setClass(context, LandscapeViewerActivity.class);
			} else {
				intent.setClass(context, PortraitViewerActivity.class);
				intent.putExtra("src", source);
			}
			intent.putExtra("extra", extra);
		} else if (TYPE_WALLPAPER.equalsIgnoreCase(type)) {
			intent.setClass(context, PortraitViewerActivity.class);
			intent.putExtra("src", source);
			intent.putExtra("wallpaper", true);
		} else if (TYPE_AVATARS.equalsIgnoreCase(type)) {
			intent.setClass(context, AvatarsActivity.class);
			intent.putExtra("src", source);
		} else if (TYPE_ARTICLE.equalsIgnoreCase(type)) {
			intent.setClass(context, HTMLViewerActivity.class);
			intent.putExtra("src", "file:///android_asset/" + source);
		}
		return intent;
	}
	
}
