/*
 * Builds a list of avatar images from two parallel string-array resources, one of avatar names and
 * one of their locks, and keeps only the entries that pass the lock filter. Each name is resolved
 * to a drawable resource ID. The selection is tracked in two ways: by the ImageView currently
 * dimmed, and by the avatar name stored in that view's tag. The name is seeded from the saved
 * comments-avatar preference, and getView reapplies it on every bind, so the dimmed state follows
 * the name rather than a recycled view.
 */
package net.robotmedia.sp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.jalsaria.common.Utils;
import net.jalsaria.services.UnlockablesManager;

public class AvatarsAdapter extends BaseAdapter {

	public interface ConcreteResources {
		int getAvatarArrayID();
		int getAvatarLocksArrayID();		
	}
	
	/**
	 * Parallel lists: index i of mAvatarIDs is the drawable for name i of mAvatarNames, and
	 * getView relies on both having the same length.
	 */
	private ArrayList<Integer> mAvatarIDs;
	private ArrayList<String> mAvatarNames;

	private Context mContext;
	
	private ImageView selectedImageView;
	private String selectedAvatar;
	
	public AvatarsAdapter(Context context, String key, ConcreteResources r) {
		super();
		mContext = context;
		
		String[] avatars = mContext.getResources().getStringArray(r.getAvatarArrayID());						
		String[] locks = mContext.getResources().getStringArray(r.getAvatarLocksArrayID());
		
		mAvatarIDs = new ArrayList<Integer>();
		mAvatarNames = new ArrayList<String>();
		
		String packageName = mContext.getPackageName();
		for (int i = 0; i < avatars.length; i++) {
			String avatarName = avatars[i];
			int resid = context.getResources().getIdentifier(avatarName, "drawable", packageName);			
			// The locks array must have at least as many entries as the avatars array, or this
			// index throws ArrayIndexOutOfBoundsException.
			String lock = locks[i];
			// With a non-null key, only entries whose lock equals it are kept. Otherwise
			// entries locked with "none" or an unlocked lock are kept.
			if (key != null) {
				if (key.equals(lock)) {
					mAvatarIDs.add(resid);
					mAvatarNames.add(avatarName);
				}
			} else {
				if ("none".equals(lock)) {
					mAvatarIDs.add(resid);
					mAvatarNames.add(avatarName);
				} else if (UnlockablesManager.isUnlocked(mContext, lock)) {
					mAvatarIDs.add(resid);
					mAvatarNames.add(avatarName);
				}				
			}
		}
		// The initial selection comes from the stored preference, not from the constructor's
		// key argument, which only filters.
		selectedAvatar = Preferences.getCommentsAvatar(mContext);
	}

	
	@Override
	public int getCount() {
		return mAvatarIDs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	/**
	 * Passing null throws NullPointerException, because equals is called on the argument.
	 */
	public boolean isSelected(ImageView v) {
		return v.equals(selectedImageView);
	}
	
	/**
	 * Restores full opacity on the previously selected view and dims the new one to alpha 0x55 (85
	 * of 255). It records the new view's tag as the selected name, and null clears both the view
	 * and the name.
	 */
	public void setSelected(ImageView v) {
		if (selectedImageView != null) {
			selectedImageView.setAlpha(0xff);
		}
		selectedImageView = v;
		if (selectedImageView != null) {
			selectedImageView.setAlpha(0x55);
			selectedAvatar = (String) selectedImageView.getTag();
		} else {
			selectedAvatar = null;
		}
	}
	
	public String getSelectedAvatar() {
		return selectedAvatar;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i;
		if (convertView == null) {			
			i = new ImageView(mContext);
			int avatarSide = Utils.dipToPixel(mContext, 48);
			i.setLayoutParams(new AbsListView.LayoutParams(avatarSide, avatarSide));
			i.setScaleType(ImageView.ScaleType.FIT_XY);			
		} else {
			i = (ImageView) convertView;			
		}	
		String name = mAvatarNames.get(position);
		i.setTag(name);
		// A recycled view may have been the selected one for another position. Dropping the
		// reference when it now shows a different name keeps isSelected from matching the stale
		// view, and resetting its alpha undoes the dimming.
		if (name.equals(selectedAvatar)) {
			setSelected(i);
		} else {
			if (i == selectedImageView) {
				selectedImageView = null;
			}
			i.setAlpha(0xff);
		}
		i.setImageResource(mAvatarIDs.get(position));
		return i;
	
	}

}
