/*
 * Builds request URLs for a remote comment service by filling @-placeholders in fixed templates,
 * then sends them over HTTP. Comment lists come from a CommentsHandler passed to a shared parse
 * helper. Posting a comment and registering a nickname succeed only when the reply's first line is
 * OK. Both write requests carry the device's Android ID and a key: the MD5 hex of a mask filled
 * with the raw device and author. Network and parse failures are caught and reported as null or
 * false.
 */
package net.robotmedia.sp;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import net.robotmedia.sp.model.Comment;

public class ServiceManager {
	
	/**
	 * Placeholder tokens for the URL templates and key masks below. No token is a prefix of
	 * another, so each replacement touches only its own token.
	 */
	private static final String PARAMETER_AUTHOR = "@author";
	private static final String PARAMETER_AVATAR = "@avatar";
	private static final String PARAMETER_DATE = "@date";
	private static final String PARAMETER_DEVICE = "@device";
	private static final String PARAMETER_KEY = "@key";
	private static final String PARAMETER_MESSAGE = "@message";
	
	private static final String HOST = "http://api.comicapp.example";
	private static final String GET_COMMENTS_URL = HOST + "/get_comments.php?comic=scott_pilgrim";
	private static final String GET_COMMENTS_URL_BEFORE = ServiceManager.GET_COMMENTS_URL + "&max_date="+PARAMETER_DATE;
	private static final String GET_COMMENTS_URL_AFTER = ServiceManager.GET_COMMENTS_URL + "&min_date="+PARAMETER_DATE;
	private static final String REGISTER_NICKNAME_KEY_MASK = PARAMETER_AUTHOR+"REGISTER_SALT_1"+PARAMETER_DEVICE+"REGISTER_SALT_2";
	private static final String REGISTER_NICKNAME_URL = HOST + "/register_nickname.php?platform=android&key="+PARAMETER_KEY+"&nickname="+PARAMETER_AUTHOR+"&device="+PARAMETER_DEVICE;
	private static final String POST_COMMENT_KEY_MASK = PARAMETER_DEVICE+"POST_COMMENT_SALT"+PARAMETER_AUTHOR;
	private static final String POST_COMMENT_URL = HOST + "/post_comment.php?comic=scott_pilgrim&platform=android&device="+PARAMETER_DEVICE+"&author="+PARAMETER_AUTHOR+"&avatar="+PARAMETER_AVATAR+"&comment="+PARAMETER_MESSAGE+"&key="+PARAMETER_KEY;
	
	/**
	 * Returns the MD5 of the string's bytes (platform default charset) as lowercase hex, 32
	 * characters for the 16-byte digest, or an empty string if MD5 is unavailable.
	 */
	public static String md5(String s){
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i=0; i<messageDigest.length; i++) {
	            // Masking with 0xFF maps a negative byte into 0..255, and the loop pads to two
	            // digits: byte -6 gives fa, and byte 10 gives a, padded to 0a.
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();
	
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return "";
	}
	
	/**
	 * The comicapp.host property, when set, stands in for HOST.
	 */
	private static String host(String url) {
		return url.replace(HOST, System.getProperty("comicapp.host", HOST));
	}
	
	/**
	 * Passes the handler and the host-adjusted URL to the parse helper, then reads the collected
	 * comments. Any exception is logged with the unadjusted URL and yields null.
	 */
	private static ArrayList<Comment> getComments(Context context, String url) {
		CommentsHandler ch = new CommentsHandler();
		ch.setContext(context);
		ArrayList<Comment> comments = null;
		try {
			net.jalsaria.common.Utils.parse(host(url), ch);
			comments = ch.getComments();
		} catch (Exception e) {
			Log.e(ServiceManager.class.getSimpleName(), "Comments retrieval failed with url: " + url, e);
		}
		return comments;
	}

	public static ArrayList<Comment> getComments(Context context) {
		return ServiceManager.getComments(context, GET_COMMENTS_URL);
	}
	
	/**
	 * Bounds the query by max_date at the given comment's date. The encoded date holds only
	 * letters, digits, '.', '-', '*', '_', '+' and '%', so replaceAll finds no '$' or backslash in
	 * the replacement.
	 */
	public static ArrayList<Comment> getCommentsBefore(Context context, Comment c) {
		String url = GET_COMMENTS_URL_BEFORE.replaceAll(PARAMETER_DATE, encode(c.commentDate));
		return ServiceManager.getComments(context, url);
	}
	
	private static String encode(String value) {
		try {
	    	return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Like getCommentsBefore, but bounded below through min_date.
	 */
	public static ArrayList<Comment> getCommentsAfter(Context context, Comment c) {
		String url = GET_COMMENTS_URL_AFTER.replaceAll(PARAMETER_DATE, encode(c.commentDate));
		return ServiceManager.getComments(context, url);
	}
	
	/**
	 * Reads only the first reply line and returns true only when it is exactly OK. Any other line,
	 * an empty body or any exception gives false. The reader is closed on both paths.
	 */
	private static boolean booleanRequest(String urlString) {
		boolean result = false;
    	BufferedReader reader = null;
    	try {
    		URL url = new URL(host(urlString));
    		reader = new BufferedReader(new InputStreamReader(url.openStream()));
    		String s = reader.readLine();
    		reader.close();
    		
    		if ("OK".equals(s) ) {
				result = true;
			}
    	} catch (Exception e) {
    		try {
    			if (reader != null) {
					reader.close();
				}
			} catch (IOException e1) {
			}
    	}
		return result;
	}
	
	private static String getDevice(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Fills device, message, author and avatar, each URL-encoded, then signs the request with the
	 * md5 of the device-salt-author mask filled with the raw values.
	 */
	public static boolean postComment(Context context, Comment c) {
		String url = POST_COMMENT_URL;
		String device = getDevice(context);
		url = url.replaceAll(PARAMETER_DEVICE, encode(device));
		url = url.replaceAll(PARAMETER_MESSAGE, encode(c.message));
		url = url.replaceAll(PARAMETER_AUTHOR, encode(c.author));
		
		// A bundled drawable is sent as its name plus .png, so face becomes face.png. Any other
		// avatar is sent as stored, and a null avatar is sent as an empty value.
		String avatar = c.avatarIsResource(context) ? c.getAvatar()+".png" : c.getAvatar();
		if (avatar == null) {
			avatar = "";
		}
		url = url.replaceAll(PARAMETER_AVATAR, encode(avatar));
		// Raw values are inserted literally, so '$' or '\' in them is not treated as a group reference
		String key = POST_COMMENT_KEY_MASK.replace(PARAMETER_DEVICE, device).replace(PARAMETER_AUTHOR, c.author);
		url = url.replaceAll(PARAMETER_KEY, encode(md5(key)));
		
		return booleanRequest(url);
	}

	/**
	 * Same flow as postComment, with the nickname as author. Its mask puts the author first and
	 * the device second, each followed by its own salt.
	 */
	public static boolean registerNickname(Context context, String nickname) {
		String url = REGISTER_NICKNAME_URL;
		String device = getDevice(context);
		url = url.replaceAll(PARAMETER_DEVICE, encode(device));
		url = url.replaceAll(PARAMETER_AUTHOR, encode(nickname));
		
		String key = REGISTER_NICKNAME_KEY_MASK.replace(PARAMETER_DEVICE, device).replace(PARAMETER_AUTHOR, nickname);
		url = url.replaceAll(PARAMETER_KEY, encode(md5(key)));
		
		return booleanRequest(url);
	}	
}
