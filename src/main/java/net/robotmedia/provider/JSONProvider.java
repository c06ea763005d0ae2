package net.robotmedia.provider;

import java.io.IOException;
import java.io.InputStream;

import net.robotmedia.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Superclass that should be used for providers which will fetch JSON content from
 * remote locations. Implements basic parsing from a stream response.
 *
 */
public abstract class JSONProvider extends DataProvider<JSONObject> {

	@Override
	protected JSONObject getFromCache() {
		return null;
	}

	@Override
	protected void storeOnCache(JSONObject data) {

	}
	
	@Override
	protected JSONObject process(InputStream is) {
		// Stays null if reading or parsing fails; both exceptions are swallowed, so a null return
		// is the only sign of failure.
		JSONObject json = null;
		try {
			String string = StringUtils.convertStreamToString(is, "UTF-8");
			json = new JSONObject(string);
		} catch (IOException e) {
			
		} catch (JSONException e) {
			
		}
		return json;
	}

}
