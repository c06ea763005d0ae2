package net.robotmedia.sp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Some utilities for this application.
 */
public class Utils {
	
    public static void openURI(Context context, int uriId) {
    	String uriAsString = context.getResources().getString(uriId);
    	openURI(context, uriAsString);
    }
    
    public static void openURI(Context context, String uriAsString) {
    	// Looks for a package that handles ACTION_VIEW for this intetn.
    	// If one exists, it will be opened.
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse(uriAsString));
    	List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    	if (resolveInfo != null && resolveInfo.size() > 0) {
    		context.startActivity(intent);
    	}
    }
    
    
}
