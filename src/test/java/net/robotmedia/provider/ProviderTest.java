/*
 * Runs data providers against a local HTTP server started before each test. Its handler sends
 * mBody with a fixed Last-Modified header and a declared length that mLength can override.
 * Providers are queued on the ProviderManager singleton, and the test polls, idling the main
 * looper, until listeners have added entries of the form "data fromCache" to mResults. Because the
 * manager is a singleton, a test that changes its limits sets them back.
 */
package net.robotmedia.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.robotmedia.provider.freshness.DataFreshnessManagerImpl;
import net.robotmedia.view.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
	private HttpServer mServer;
	private String mUrl;
	private byte[] mBody;
	private int mLength;
	private final List<String> mResults = new ArrayList<String>();
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back after start to build mUrl.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Last-Modified", "Sat, 01 Jan 2000 00:00:00 GMT");
			// With mLength set above the body's size, the response declares more bytes than it
			// sends, which is how a download is cut short.
			exchange.sendResponseHeaders(200, mLength > 0 ? mLength : mBody.length);
			exchange.getResponseBody().write(mBody);
			exchange.close();
		});
		mServer.start();
		mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/data";
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms, about ten seconds, each running queued main-thread work so
		// that task results get delivered; the final assert fails the test on timeout.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	private <T> void run(DataProvider<T> provider) throws InterruptedException {
		provider.setUrl(mUrl);
		provider.addDataReadyListener((data, url, fromCache) -> mResults.add(data + " " + fromCache));
		// Counting from the results already present makes the wait need a delivery from this run.
		int before = mResults.size();
		ProviderManager.getInstance().addProvider(provider);
		ProviderManager.getInstance().start();
		await(() -> provider.getStatus() == android.os.AsyncTask.Status.FINISHED && mResults.size() > before);
	}

	@Test
	public void textReachesListener() throws Exception {
		mBody = "hello".getBytes();
		run(new TextFileProvider() {
			protected Context getContext() {
				return mActivity;
			}
		});
		// A fresh download reaches the listener once and is not marked as from the cache.
		assertEquals("[hello false]", mResults.toString());
	}

	private AssetsProvider assets(File file) {
		AssetsProvider provider = new AssetsProvider(file) {
			protected Context getContext() {
				return mActivity;
			}
		};
		provider.setFreshnessManager(new DataFreshnessManagerImpl(60000));
		return provider;
	}

	@Test
	public void assetsCacheByLengthAndFreshness() throws Exception {
		File file = new File(Files.createTempDirectory("assets").toFile(), "a.bin");
		mBody = "abc".getBytes();
		AssetsProvider provider = assets(file);
		run(provider);
		assertEquals("[" + file + " false]", mResults.toString());
		// The cached file is accepted while its length matches the download. Appending a byte
		// makes getFromCache return null, and writing back the original bytes lets the next run
		// use it again.
		assertEquals(file, provider.getFromCache());
		new FileOutputStream(file, true).write('d');
		assertNull(provider.getFromCache());
		Files.write(file.toPath(), mBody);

		mBody = "xyz".getBytes();
		mResults.clear();
		run(assets(file));
		// The cached file is reported first, then null, also marked as from the cache. The file
		// still holds abc, so the new body was not written.
		assertEquals("[" + file + " true, null true]", mResults.toString());
		assertEquals("abc", new String(Files.readAllBytes(file.toPath())));

		// A download cut short is no data.
		mLength = 10;
		mResults.clear();
		// A new file name bypasses the cache, so the short download is the only source.
		run(assets(new File(file.getParent(), "b.bin")));
		assertEquals("[null false]", mResults.toString());
	}

	private TextFileProvider text(String url) {
		TextFileProvider provider = new TextFileProvider() {
			protected Context getContext() {
				return mActivity;
			}
		};
		provider.setUrl(url);
		return provider;
	}

	@Test
	public void stopAndResetCancelTheRunningProviders() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		// Holds each request until the latch is released, which keeps a provider running.
		mServer.createContext("/slow", exchange -> {
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		String slow = mUrl.replace("/data", "/slow");
		ProviderManager manager = ProviderManager.getInstance();
		// One download slot, so the high-priority provider waits while normal holds it.
		manager.setMaxConcurrentDownloads(1);
		TextFileProvider normal = text(slow + "?normal"), high = text(slow + "?high");
		manager.addProvider(normal);
		manager.start();
		ShadowLooper.idleMainLooper();
		assertEquals(AsyncTask.Status.RUNNING, normal.getStatus());
		manager.addProvider(high, ProviderManager.Priority.HIGH);
		// stop cancels only the running provider; the queued one stays uncancelled and runs after
		// start.
		manager.stop();
		ShadowLooper.idleMainLooper();
		assertTrue(normal.isCancelled());
		assertFalse(high.isCancelled());

		manager.start();
		ShadowLooper.idleMainLooper();
		assertEquals(AsyncTask.Status.RUNNING, high.getStatus());
		// reset cancels the running provider too.
		manager.reset();
		ShadowLooper.idleMainLooper();
		assertTrue(high.isCancelled());
		// The singleton's limit is set back, and the latch is released so the held server handlers
		// can finish.
		manager.setMaxConcurrentDownloads(8);
		release.countDown();
	}

	@Test
	public void imageViewShowsUrlImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 3x2 PNG; the drawable's size shows the view decoded the bytes that were served.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		mBody = png.toByteArray();
		ImageView view = new ImageView(mActivity);
		view.loadImageFromURL(mUrl);
		await(() -> view.getDrawable() instanceof BitmapDrawable);
		assertEquals(3, view.getDrawable().getIntrinsicWidth());
		assertEquals(2, view.getDrawable().getIntrinsicHeight());
		// With a shadow, a parent that leaves the height open gets the image's height.
		view.setShadowEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals("3x2", view.getMeasuredWidth() + "x" + view.getMeasuredHeight());
	}
}
