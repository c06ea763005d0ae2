package net.robotmedia.sp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import net.jalsaria.activity.AbstractTrackingActivity;
import net.jalsaria.tasks.ShareViewTask;
import net.jalsaria.ui.AbstractComicView;

/**
 * The comic viewer. Plain form: finished under its own issue.
 */
public abstract class AbstractViewerActivity extends AbstractTrackingActivity {

	public interface Comic {
		boolean hasFrames(int index);

		int getLength();
	}

	protected ImageButton mCornerTopLeft;
	protected ImageButton mCornerTopRight;
	protected ImageButton mCornerBottomLeft;
	protected ImageButton mCornerBottomRight;
	protected int cornerButtonDrawableID;
	protected Class<?> mScreenBrowserClass;
	protected Button mActionButton;
	protected View mMain;
	protected AbstractComicView mScreen;
	protected Comic comic;

	protected boolean isSingleImage() {
		return false;
	}

	protected boolean actionWithValue(String action, String source, String value) {
		return false;
	}

	protected void configure(ShareViewTask task) {
	}

	protected void shareScreen() {
	}
}
