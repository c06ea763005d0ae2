/*
 * Builds the terms-of-service confirmation shown before commenting. The caller supplies what OK
 * and "Read terms" do, and the dialog is returned unshown, so the caller must call show().
 */
package net.robotmedia.sp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface.OnClickListener;

public class DialogFactory {
	
	private static final String DIALOG_COMMENTS_TERMS_TITLE = "Terms of service";
	private static final String DIALOG_COMMENTS_TERMS_MESSAGE = "Have you read and accepted the comments terms of service?";

	
	public static AlertDialog createCommentsTerms(Activity activity, OnClickListener onOKClickListener, OnClickListener onTermsClickListener) {
		Builder builder = new Builder(activity);
		builder.setTitle(DIALOG_COMMENTS_TERMS_TITLE);
		builder.setMessage(DIALOG_COMMENTS_TERMS_MESSAGE);
		builder.setIcon(android.R.drawable.ic_menu_info_details);				
		builder.setPositiveButton(android.R.string.ok, onOKClickListener);
		// With no listener, No only dismisses the dialog.
		builder.setNegativeButton(android.R.string.no, null);
		builder.setNeutralButton("Read terms", onTermsClickListener);
		return builder.create();
	}
	
	
}
