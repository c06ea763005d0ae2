/*
 * Hosts the app's four tabs and the main menu actions after startup. onCreate builds the tabs,
 * restores the last tab from Preferences and starts an update check. Two of the tabs are
 * IndexActivity instances given different XML sources through the "src" extra. onTabChanged keeps
 * the title image and the saved tab in step with the selection. When downloads are enabled,
 * CheckUpdateTask calls back updateAvailable, which offers a DownloadComicTask whose result
 * returns through onUpdateComicFinished, and onDestroy cancels whichever of the two tasks exists.
 */
package uk.co.prilatra.android.sp;

import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import net.jalsaria.common.Resources;
import net.jalsaria.tasks.ShareViewTask;
import net.robotmedia.activity.HTMLViewerActivity;
import net.robotmedia.sp.CheckUpdateTask;
import net.robotmedia.sp.DownloadComicTask;
import net.robotmedia.sp.FileManager;
import net.robotmedia.sp.Preferences;
import net.robotmedia.utils.AlertUtils;

public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener, CheckUpdateTask.UpdateObserver, DownloadComicTask.UpdateComicFinishTarget {
	protected static final String TAG_COMMENTS = "comments";
	protected static final String TAG_SECRETS = "secrets";
	protected static final String TAG_SETTINGS = "settings";

	protected ImageView mTitleImage;
	private CheckUpdateTask mCheckUpdateTask;
    private DownloadComicTask mDownloadTask;
    
    public static final String TAG_INDEX = "index";

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	View v = findViewById(R.id.img_background);
		Drawable drawable = v.getBackground();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();   
        }
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        mTitleImage = (ImageView) findViewById(R.id.img_title);

        Intent intent;  // Reusable Intent for each tab

        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, IndexActivity.class);
        // The two IndexActivity tabs differ only in this "src" extra: @xml/index here,
        // @xml/secrets below.
        intent.putExtra("src", "@xml/index");

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec(TAG_INDEX).setIndicator(getString(R.string.title_index),
                          getResources().getDrawable(R.drawable.ic_tab_index))
                      .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, IndexActivity.class);
        intent.putExtra("src", "@xml/secrets");
        spec = tabHost.newTabSpec(TAG_SECRETS).setIndicator(getString(R.string.title_secrets),
                          getResources().getDrawable(R.drawable.ic_tab_secrets))
                      .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, CommentsActivity.class);
        spec = tabHost.newTabSpec(TAG_COMMENTS).setIndicator(getString(R.string.title_comments),
                          getResources().getDrawable(R.drawable.ic_tab_comments))
                      .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, SettingsActivity.class);
        spec = tabHost.newTabSpec(TAG_SETTINGS).setIndicator(getString(R.string.title_settings),
                          getResources().getDrawable(R.drawable.ic_tab_settings))
                      .setContent(intent);
        tabHost.addTab(spec);
        
        // Restore last tab used
        String lastTab = Preferences.getLastTab(this);
        // The listener is registered before the restore so that switching to the saved tab runs
        // onTabChanged and sets the matching title image; if the saved tab is already the current
        // one, TabHost reports no change.
        tabHost.setOnTabChangedListener(this);
        tabHost.setCurrentTabByTag(lastTab);
        
        View v = findViewById(R.id.img_background);
        v.setOnClickListener(new View.OnClickListener() {
			
			// Tapping the background toggles its animation; a background that is not an
			// AnimationDrawable is left alone.
			public void onClick(View v) {
				Drawable drawable = v.getBackground();
		        if (drawable instanceof AnimationDrawable) {
		        	AnimationDrawable animation = (AnimationDrawable) drawable;
		        	if (animation.isRunning()) {
		        		animation.stop();
		        	} else {
		        		animation.start();
		        	}
		        }
			}
		});
        
        // Check updates
        checkUpdate();
    }

    /**
     * Same rule as LoadingActivity.isDownloadAssets: no resource means enabled, otherwise the
     * string must parse as true.
     */
    private void checkUpdate() {
    	boolean downloadAssets;
    	int resid =  Resources.getDownloadAssets(this); 
		if (resid != 0)
			downloadAssets = Boolean.parseBoolean(getString(resid));
		else
			downloadAssets = true;
		// With downloads disabled no update check runs, so updateAvailable is never triggered from
		// here.
		if (downloadAssets) {
			mCheckUpdateTask = new CheckUpdateTask(this);
			mCheckUpdateTask.setTarget(this);
			mCheckUpdateTask.execute();
		}
	}

	/**
	 * Callback from CheckUpdateTask; the no button has a null listener, so declining only closes
	 * the dialog.
	 */
	public void updateAvailable() {
		AlertUtils.showYesNoAlert(this, true, R.string.dialog_update_title, R.string.dialog_update_text,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startDownloadComicTask();
					} }, null);
	}

	private void startDownloadComicTask() {
		// Stored so onDestroy can cancel it if the activity closes mid-download.
		mDownloadTask = new DownloadComicTask(this);
		mDownloadTask.setTarget(this);
		mDownloadTask.execute();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Returning true makes the inflated menu visible.
		inflater.inflate(R.menu.index_menu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items not matched below fall through to the superclass result.
		boolean handled = true;
		if (item.getItemId() == R.id.item_info) {
			HTMLViewerActivity.showAsset(this, "about.htm");
		} else if (item.getItemId() == R.id.item_help) {
			HTMLViewerActivity.showAsset(this, "help.htm");
		} else if (item.getItemId() == R.id.item_share_app) {
			shareApp();
		} else if (item.getItemId() == R.id.item_share_screen) {
			shareScreen();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void shareScreen() {
		ShareViewTask task = new ShareViewTask(this);
        task.setName("Scott Pilgrim");
		task.setRelativeTempPath(FileManager.TEMP_PATH);
        task.setChooserTitle(getString(R.string.item_share_title));
        task.setExtraSubject(getString(R.string.share_screen_title));
        task.setExtraText(getString(R.string.share_screen_message));
        // Captures the whole tab host, so the shared image includes the tab bar as well as the
        // current page.
        // Cast: the generic findViewById would otherwise pick AsyncTask.execute(Runnable).
        task.execute((View) findViewById(android.R.id.tabhost));
	}

	private void shareApp() {
		// Shares a plain-text message through any app that accepts it, always via a chooser so the
		// user picks the target.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_app_title));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_app_message));
		Intent chooser = Intent.createChooser(intent, getString(R.string.item_share_app_title));
		startActivity(chooser);		
	}

	public void onTabChanged(String tabId) {
		// A tag not listed here keeps the current title image but is still saved as the last tab.
		if (TAG_INDEX.equals(tabId)) 
			mTitleImage.setImageResource(R.drawable.logo);
		else if (TAG_COMMENTS.equals(tabId))
			mTitleImage.setImageResource(R.drawable.comments_title);
		else if (TAG_SECRETS.equals(tabId))
			mTitleImage.setImageResource(R.drawable.secrets_title);
		else if (TAG_SETTINGS.equals(tabId))
			mTitleImage.setImageResource(R.drawable.settings_title);
		// Saved on every change so the next onCreate reopens this tab.
		Preferences.setLastTab(this, tabId);
	}

	public void onUpdateComicFinished(boolean success) {
		// Success needs no action here; only a failed download is reported, through
		// AlertUtils.die.
		if (!success)
			AlertUtils.die(this, R.string.oops, R.string.dialog_download_failed_text);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling with true may interrupt a task's thread if it is still running; a task that
		// has already finished is unaffected.
		if (mCheckUpdateTask != null) {
            mCheckUpdateTask.cancel(true);
        }
		if (mDownloadTask != null) {
            mDownloadTask.cancel(true);
        }
	}
}
