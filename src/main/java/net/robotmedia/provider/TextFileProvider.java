package net.robotmedia.provider;

import java.io.IOException;
import java.io.InputStream;

import net.robotmedia.utils.StringUtils;

/**
 * Superclass that should be used for providers which will fetch TXT content from
 * remote locations. Implements basic parsing from a stream response.
 *
 */
public abstract class TextFileProvider extends DataProvider<String> {

	@Override
	protected String getFromCache() {
		return null;
	}

	@Override
	protected void storeOnCache(String data) {}
	
	@Override
	protected String process(InputStream is) {
		// Reads the whole stream as UTF-8. On a read error the trace is printed and null is
		// returned, so callers must accept null.
		try {
			return StringUtils.convertStreamToString(is, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
