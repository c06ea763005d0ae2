/*
 * Builds dialogs through AlertDialog.Builder and shows them at once, and shows short toasts. Each
 * alert method returns the dialog already showing, so a caller can keep it and dismiss it later.
 * die sits on showSimpleAlert and passes it a listener that finishes the activity.
 */
package net.robotmedia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Shows toasts and simple alerts.
 */
public class AlertUtils {

	public static void showToast(Context context, String message) {
		// The toast is shown and not returned, so callers have no handle with which to cancel it.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static AlertDialog showSimpleAlert(Activity activity, boolean cancelable, int titleID, int messageID) {
		// The overload for alerts that need no action on OK.
		return showSimpleAlert(activity, cancelable, titleID, messageID, null);
	}

	/**
	 * A null listener makes OK only dismiss the alert.
	 */
	public static AlertDialog showSimpleAlert(Activity activity, boolean cancelable, int titleID, int messageID,
			DialogInterface.OnClickListener onOKClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(titleID);
		builder.setMessage(messageID);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(android.R.string.ok, onOKClickListener);
		// show() creates the dialog and shows it in one step.
		return builder.show();
	}

	/**
	 * A null listener makes its button only dismiss the alert.
	 */
	public static AlertDialog showYesNoAlert(Activity activity, boolean cancelable, int titleID, int messageID,
			DialogInterface.OnClickListener onYesClickListener, DialogInterface.OnClickListener onNoClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(titleID);
		builder.setMessage(messageID);
		builder.setCancelable(cancelable);
		// The yes and no labels come from the platform's strings, and either listener may be null
		// on its own.
		builder.setPositiveButton(android.R.string.yes, onYesClickListener);
		builder.setNegativeButton(android.R.string.no, onNoClickListener);
		return builder.show();
	}

	/**
	 * Shows an alert that can't be cancelled, whose OK finishes the activity.
	 */
	public static AlertDialog die(final Activity activity, int titleID, int messageID) {
		// Not cancelable, so back can't close the alert and skip finish. The activity is final so
		// that the anonymous listener can capture it.
		return showSimpleAlert(activity, false, titleID, messageID, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
	}
}
