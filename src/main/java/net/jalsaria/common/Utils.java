package net.jalsaria.common;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.robotmedia.utils.FileUtils;
import net.robotmedia.utils.UIUtils;

import org.xml.sax.helpers.DefaultHandler;

public class Utils {

	public static int dipToPixel(Context context, float dip) {
		return UIUtils.dipToPixel(context, dip);
	}

	/**
	 * Parses what the URL returns with the handler. The parse is namespace aware, so handlers get
	 * local names.
	 */
	public static void parse(String url, DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		InputStream is = new URL(url).openStream();
		try {
			parser.parse(is, handler);
		} finally {
			FileUtils.close(is);
		}
	}
}
