/*
 * Holds one comment record and turns its raw fields into display text: the age relative to now, a
 * normalized source name and a combined meta line. The avatar is kept either as a bundled drawable
 * name or as the raw string received.
 */
package net.robotmedia.sp.model;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Comment {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss z";
	private static boolean applyingDaylightFix = false;
	private String avatar;
	public String author;
	public String source;
	public String commentDate;
	public String message;
	public boolean official;
	
	public String getAvatar() {
		return avatar;
	}
	
	/**
	 * Takes the part before the last dot (face.png gives face, a.b.png gives b) and keeps it if it
	 * names a drawable; otherwise it stores the whole string. A null argument leaves the avatar
	 * unchanged.
	 */
	public void setAvatar(Context context, String avatar) {
		String[] splitted = null;
		if (avatar != null) {
			splitted = avatar.split("\\.");
		}
		if (splitted != null && splitted.length > 1) {
			String possibleName = splitted[splitted.length - 2];
			if(avatarIsResource(context, possibleName)) {
				this.avatar = possibleName;
			} else {
				this.avatar = avatar;
			}
		} else if (avatar != null) {
			this.avatar = avatar;
		}
	}

	public String getMeta() {
		StringBuffer meta = new StringBuffer();
		meta.append(getFormattedDate()).append(" ago via ").append(getFormattedSource());
		return meta.toString();
	}
	
	/**
	 * Reports the age in the largest fitting unit, from the seconds since the parsed date: 90
	 * gives 1m, 7300 gives 2h, anything past the day range gives ages, and an unparseable date
	 * gives a while.
	 */
	public String getFormattedDate() {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		String result = "";
		try {
			Date date = sdf.parse(commentDate);
			Date now = new Date();
			long diff = (now.getTime() - date.getTime()) / 1000;
			
			// This is a super ugly hack
			if (diff < 0 || applyingDaylightFix) {
				// The flag is static, so once any comment is dated in the future, an hour is added
				// to this age and to every later comment's age. An age still negative after that
				// reads an instant.
				diff = diff + 60*60;
				applyingDaylightFix = true;
			}
			
			if (diff < 0) {
				result = "an instant";
			} else if (diff < 60) {
				result = diff + "s";
			} else if (diff < 3600) {
				result = (diff / 60) + "m";
			} else if (diff < 86400) {
				result = (diff / 3600) + "h";
			} else if (diff < 31556926) {
				result = (diff / 86400) + "d";
			} else {
				result = "ages";
			}
		} catch (ParseException e) {
			e.printStackTrace();
			result = "a while";
		}
		return result;
	}

	public String getFormattedSource() {
		String result;
		if ("iphone".equalsIgnoreCase(source)) {
			result = "iPhone";
		} else {
			result = source;
		}
		return result;
	}
	
	public boolean avatarIsResource(Context context) {
		return avatarIsResource(context, this.avatar);
	}
	
	private boolean avatarIsResource(Context context, String avatar) {
		boolean result = false;
		if (avatar != null) {
			int resource = context.getResources().getIdentifier(avatar, "drawable", context.getPackageName());
			if (resource != 0) {
				result = true;
			}
		}
		return result;
	}
}
