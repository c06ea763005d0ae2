package net.robotmedia.sp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.jalsaria.services.UnlockablesManager;
import net.robotmedia.sp.model.Item;

public class SectionAdapter extends ArrayAdapter<Item> {

	public abstract static class ConcreteResources {
		
		public abstract int getRowLayoutID();
		public abstract int getRowIconID();
		public abstract int getRowTitleID();
		public abstract int getRowSubtitleID();
		
		public abstract int getUnlockableDrawableID();
		
	}
	
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<Item> mItems;
	private ConcreteResources r;
	
	public SectionAdapter(Context context, int textViewResourceId, ArrayList<Item> items, ConcreteResources r) {
		super(context, textViewResourceId, items);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mItems = items;
		
		this.r = r;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
	    // to findViewById() on each row.
	    ViewHolder holder;

	    // When convertView is not null, we can reuse it directly, there is no need
	    // to re-inflate it. We only inflate a new View when the convertView supplied
	    // by ListView is null.
	    if (convertView == null) {
	        convertView = mInflater.inflate(r.getRowLayoutID(), parent, false);

	        // Creates a ViewHolder and store references to the three children views
	        // we want to bind data to.
	        holder = new ViewHolder();
	        holder.icon = (ImageView) convertView.findViewById(r.getRowIconID());
	        holder.title = (TextView) convertView.findViewById(r.getRowTitleID());
	        holder.description = (TextView) convertView.findViewById(r.getRowSubtitleID());

	        convertView.setTag(holder);
	    } else {
	        // Get the ViewHolder back to get fast access to the TextViews.
	        holder = (ViewHolder) convertView.getTag();
	    }

	    // Bind the data efficiently with the holder.
	    Item i = mItems.get(position);
	    
    	if (i.unlockable && !UnlockablesManager.isUnlocked(mContext, i.id)) { // If the item is unlockable and locked
			holder.icon.setImageResource(r.getUnlockableDrawableID());
    		holder.title.setText("???");
    		
    		holder.description.setText(i.hint);
		} else {
			int iconID = mContext.getResources().getIdentifier(i.icon, null, mContext.getPackageName());
			holder.icon.setImageResource(iconID);
			holder.title.setText(i.title);
			holder.description.setText(i.shortDescription);
		}
	    return convertView;
	}
	
	public void clickItem(int position) {
		Item i = mItems.get(position); 
		
		if (i.unlockable && !UnlockablesManager.isUnlocked(mContext, i.id)) {
			Toast toast = Toast.makeText(mContext, "Hint: " + i.hint, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			Intent intent = i.getIntent(mContext);
			mContext.startActivity(intent);
		}
	}

	static class ViewHolder {
	    ImageView icon;
	    TextView title;
	    TextView description;
	}
}
