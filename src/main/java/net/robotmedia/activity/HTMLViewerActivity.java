package net.robotmedia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import net.robotmedia.R;

/**
 * Shows the page that its "src" extra names.
 */
public class HTMLViewerActivity extends ExtendedActivity {

	public static final String EXTRA_SOURCE = "src";
	private static final String ASSET_URL = "file:///android_asset/";

	/**
	 * Shows a page of the app's assets; the page may end with an anchor.
	 */
	public static void showAsset(Context context, String page) {
		Intent intent = new Intent(context, HTMLViewerActivity.class);
		intent.putExtra(EXTRA_SOURCE, ASSET_URL + page);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_viewer);
		WebView viewer = (WebView) findViewById(R.id.viewer);
		viewer.loadUrl(getIntent().getStringExtra(EXTRA_SOURCE));
	}
}
