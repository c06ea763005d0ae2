package net.robotmedia.sp.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;

import net.robotmedia.sp.FileManager;
import net.robotmedia.utils.FileUtils;

/**
 * A comic: a plain zip whose .jpg/.jpeg/.png entries are its screens in name order, with an
 * optional comic.xml giving the frames of some screens; or one image.
 */
public abstract class Comic {

	private static final String FRAMES_ENTRY = "comic.xml";

	protected ArrayList<String> mScreens = new ArrayList<String>();
	private SparseArray<List<Rect>> mFrames = new SparseArray<List<Rect>>();

	/**
	 * Opens the comic that a source names: "@raw/x" a comic file stored raw, "@drawable/x" one
	 * image, null the downloaded comic. Returns null when it is missing or can't be read.
	 */
	public static Comic open(Context context, String source) {
		try {
			Comic comic;
			if (source == null) {
				File file = FileManager.getBundledComic(context);
				comic = file.exists() ? new FileComic(file) : null;
			} else {
				Resources resources = context.getResources();
				int resID = resources.getIdentifier(source, null, context.getPackageName());
				if (resID == 0) {
					return null;
				}
				String type = resources.getResourceTypeName(resID);
				comic = "drawable".equals(type) ? new ImageComic(resources, resID) : new RawComic(resources, resID);
			}
			if (comic != null && comic.getLength() == 0) {
				comic.close();
				comic = null;
			}
			return comic;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getLength() {
		return mScreens.size();
	}

	public boolean isSingleImage() {
		return false;
	}

	public boolean hasFrames(int index) {
		return getFrames(index).size() > 0;
	}

	/**
	 * Pixel rectangles of the full-size screen, in reading order.
	 */
	public List<Rect> getFrames(int index) {
		List<Rect> frames = mFrames.get(index);
		return frames != null ? frames : Collections.<Rect>emptyList();
	}

	protected abstract InputStream openScreen(int index) throws IOException;

	/**
	 * Decodes a screen downsampled by a power of two until its longer side is at most maxLong
	 * and its shorter at most maxShort. The sample used is left in options.inSampleSize.
	 */
	public Bitmap decodeScreen(int index, int maxLong, int maxShort, BitmapFactory.Options options) throws IOException {
		options.inJustDecodeBounds = true;
		decode(index, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int shortSide = Math.min(options.outWidth, options.outHeight);
		int sample = 1;
		while (longSide / sample > maxLong || shortSide / sample > maxShort) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return decode(index, options);
	}

	private Bitmap decode(int index, BitmapFactory.Options options) throws IOException {
		InputStream is = openScreen(index);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			FileUtils.close(is);
		}
	}

	public void close() {
	}

	/**
	 * Keeps the entry when it is a screen, reads the frames from it when it is comic.xml.
	 */
	protected void addEntry(String name, InputStream is) throws Exception {
		String lower = name.toLowerCase();
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
			mScreens.add(name);
		} else if (name.equals(FRAMES_ENTRY)) {
			parseFrames(is);
		}
	}

	private void parseFrames(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, null);
		List<Rect> frames = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("screen".equals(parser.getName())) {
				frames = new ArrayList<Rect>();
				mFrames.put(Integer.parseInt(parser.getAttributeValue(null, "index")), frames);
			} else if ("frame".equals(parser.getName()) && frames != null) {
				int x = Integer.parseInt(parser.getAttributeValue(null, "x"));
				int y = Integer.parseInt(parser.getAttributeValue(null, "y"));
				int width = Integer.parseInt(parser.getAttributeValue(null, "width"));
				int height = Integer.parseInt(parser.getAttributeValue(null, "height"));
				frames.add(new Rect(x, y, x + width, y + height));
			}
		}
	}

	private static class FileComic extends Comic {

		private ZipFile mZip;

		public FileComic(File file) throws Exception {
			mZip = new ZipFile(file);
			Enumeration<? extends ZipEntry> entries = mZip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				addEntry(name, name.equals(FRAMES_ENTRY) ? mZip.getInputStream(entry) : null);
			}
			Collections.sort(mScreens);
		}

		@Override
		protected InputStream openScreen(int index) throws IOException {
			return mZip.getInputStream(mZip.getEntry(mScreens.get(index)));
		}

		@Override
		public void close() {
			try {
				mZip.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A raw resource can only be read as a stream, so each screen is found by reading up to it.
	 */
	private static class RawComic extends Comic {

		private Resources mResources;
		private int mResID;

		public RawComic(Resources resources, int resID) throws Exception {
			mResources = resources;
			mResID = resID;
			ZipInputStream zis = new ZipInputStream(resources.openRawResource(resID));
			try {
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					addEntry(entry.getName(), zis);
				}
			} finally {
				FileUtils.close(zis);
			}
			Collections.sort(mScreens);
		}

		@Override
		protected InputStream openScreen(int index) throws IOException {
			String name = mScreens.get(index);
			ZipInputStream zis = new ZipInputStream(mResources.openRawResource(mResID));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				if (entry.getName().equals(name)) {
					return zis;
				}
			}
			zis.close();
			throw new IOException(name + " not found");
		}
	}

	private static class ImageComic extends Comic {

		private Resources mResources;
		private int mResID;

		public ImageComic(Resources resources, int resID) {
			mResources = resources;
			mResID = resID;
			mScreens.add(resources.getResourceEntryName(resID));
		}

		@Override
		public boolean isSingleImage() {
			return true;
		}

		@Override
		protected InputStream openScreen(int index) {
			return mResources.openRawResource(mResID);
		}
	}
}
