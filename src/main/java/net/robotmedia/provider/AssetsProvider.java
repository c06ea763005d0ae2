/*
 * A DataProvider that downloads its payload straight into one file, shows progress in a horizontal
 * ProgressDialog through the main looper, and can unpack a zip into the directory that holds it.
 * The file itself is the cache, so storeOnCache does nothing. A copy is valid only when its length
 * equals the content length the base class last stored for the URL.
 */
package net.robotmedia.provider;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class AssetsProvider extends DataProvider<File> {

	protected static final int BUFFER_SIZE = 16 * 1024;
	protected static final String DIALOG_DOWNLOADING = "Downloading assets. Please wait...";

	protected Handler mHandler = new Handler(Looper.getMainLooper());
	protected File mOutputFile;
	protected ProgressDialog mProgressDialogDownload;
	protected ZipFile mZip;

	public AssetsProvider(File outputFile) {
		mOutputFile = outputFile;
		// downloadData calls setReadTimeout only for positive values, so -1 leaves no read timeout
		// set.
		setTimeout(-1);
		
		// Prepare ProgressDialog
		mProgressDialogDownload = new ProgressDialog(getContext());
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialogDownload.setMessage(DIALOG_DOWNLOADING);
		mProgressDialogDownload.setCancelable(false);
	}

	public void setDialogMessage(String message) {
		mProgressDialogDownload.setMessage(message);
	}
	
	@Override
	protected File getFromCache() {
		if (mOutputFile == null || !mOutputFile.exists() || !validateData(mOutputFile)) {
			return null;
		}
		return mOutputFile;
	}

	@Override
	protected boolean validateData(File data) {
		// getContentLength is -1 when no length has been stored, and no file length matches that.
		// A stored 52000, for example, accepts only a 52000-byte file.
		return data != null && data.length() == getContentLength();
	}

	@Override
	protected void storeOnCache(File data) {

	}

	@Override
	protected File process(InputStream is) {
		// Write data to the file system.
		FileOutputStream fileOut = null;
		try {
			// Write data to file.
			if (mOutputFile.exists()) {
				mOutputFile.delete();
			}

			mOutputFile.createNewFile();
			fileOut = new FileOutputStream(mOutputFile);

			int current = 0;
			// total is the server's Content-Length, which is -1 when unknown, and it is used only
			// for progress.
			int total = getConnection().getContentLength();
			byte data[] = new byte[IO_BUFFER_SIZE];
			int count;
			// onProgressUpdate is called directly on this background thread instead of through
			// publishProgress, which is why it posts its UI work to mHandler.
			while ((count = is.read(data, 0, IO_BUFFER_SIZE)) != -1) {
				fileOut.write(data, 0, count);
				current += count;
				// Report progress.
				onProgressUpdate(current, total);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// A read error returns null above. The length check in validateData then rejects a
		// partial file that ended without one.
		return mOutputFile;
	}

	@Override
	protected void onPostExecute(File data) {
		super.onPostExecute(data);

		// Hide progress dialog.
		if (mProgressDialogDownload != null) {
			mProgressDialogDownload.dismiss();
			// With the field set to null, later onProgressUpdate calls skip the dialog.
			mProgressDialogDownload = null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Show progress dialog.
		if (!isCancelled() && mProgressDialogDownload != null) {
			mHandler.post(new Runnable() {
				public void run() {
					// Both values are divided by 1000, so 2500000 of 10000000 bytes shows as 2500
					// of 10000, and an unknown total of -1 becomes a maximum of 0.
					int total = values[1] / 1000;
					int current = values[0] / 1000;
					mProgressDialogDownload.setMax(total);
					// The dialog appears only on the first progress report.
					if (!mProgressDialogDownload.isShowing()) {
						mProgressDialogDownload.show();
					}
					mProgressDialogDownload.setProgress(current);
				}
			});
		}
	}

	/**
	 * Extracts each entry into the zip's parent directory and skips entries that resolve outside
	 * it. An IOException ends the loop and is only printed.
	 */
	public void installZipFile(File zipFile) {
		File outputDir = zipFile.getParentFile();

		outputDir.mkdirs();

		try {
			mZip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> e = mZip.entries();

			while (e.hasMoreElements()) {
				ZipEntry entry =  e.nextElement();
				File entryFile = new File(outputDir, entry.getName());
				if (!isWithinDirectory(outputDir, entryFile)) {
					continue;
				}
				extract(entry, entryFile.toString());
			}
			mZip.close();

		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Canonical paths resolve ".." and symbolic links first. The separator is appended to the base
	 * so that a sibling such as /data/app2 does not match /data/app.
	 */
	private static boolean isWithinDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * Creates missing parent directories, then makes a directory entry with mkdirs or copies the
	 * entry's bytes to pOut. Errors are printed, and the File is returned either way.
	 */
	private File extract(ZipEntry pEntry, String pOut) {
		BufferedInputStream bis = null;
		FileOutputStream bos = null;
		File lOutFile = null;
		
		try {
			bis = new BufferedInputStream(mZip.getInputStream(pEntry), BUFFER_SIZE);
			byte[] buffer = new byte[BUFFER_SIZE];
			lOutFile = new File(pOut);
			File lParentOutFile = lOutFile.getParentFile(); 
			if (!lParentOutFile.exists()) {
				lParentOutFile.mkdirs();
			}
			
			if (pEntry.isDirectory()) {
				lOutFile.mkdirs();
			} else {
				bos = new FileOutputStream(lOutFile);

				int read;
				while ((read = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
					bos.write(buffer, 0, read);
				}
				bos.flush();
			}
		} catch (IOException e){
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e){}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e){}
			}
		}
		return lOutFile;
	}
}
