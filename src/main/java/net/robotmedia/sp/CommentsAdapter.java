/*
 * Renders Comment rows using a row layout whose view IDs come from a ConcreteResources
 * implementation. Each row shows the avatar, a meta line, and the comment text. In that text the
 * author name is prefixed in bold blue, while the rest is cyan for official comments and dark gray
 * otherwise.
 */
package net.robotmedia.sp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import java.util.ArrayList;

import net.jalsaria.ui.RemoteImageView;
import net.robotmedia.sp.model.Comment;

public class CommentsAdapter extends ArrayAdapter<Comment> {
	
	private LayoutInflater mInflater;
	/**
	 * getView reads each row's comment from this list by position.
	 */
	private ArrayList<Comment> mComments;
	private Context mContext;
	
	public abstract static class ConcreteResources {
		public abstract int getRowLayoutID();
		public abstract int getRowAvatarID();
		public abstract int getRowMetaID();
		public abstract int getRowCommentID();		
	}
	
	private ConcreteResources r;
	
	public CommentsAdapter(Context context, int textViewResourceId, ArrayList<Comment> objects, ConcreteResources r) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mComments = objects;
		this.r = r;
	}

	/**
	 * Stored as the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		RemoteImageView avatar;
		TextView meta;
		TextView comment;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(r.getRowLayoutID(), parent, false);
			holder = new ViewHolder();
			holder.avatar = (RemoteImageView) convertView.findViewById(r.getRowAvatarID());
			holder.comment = (TextView)convertView.findViewById(r.getRowCommentID());
            holder.meta = (TextView)convertView.findViewById(r.getRowMetaID());
			convertView.setTag(holder);
		} else {
		    holder = (ViewHolder)convertView.getTag();
		}
		
		Comment comment = mComments.get(position);
		
		if (comment.official) {
			holder.comment.setTextColor(Color.CYAN);
		} else {
			holder.comment.setTextColor(Color.DKGRAY);
		}
		
		AbstractCommentsActivity.setAvatar(mContext, holder.avatar, comment.getAvatar());
		
		// Example: author "ann" and message "hi" give "ann hi". The spans below cover characters 0
		// to 3, the name only, so the space and message keep the base color. A null author makes
		// this text "null …", and author.length() then throws NullPointerException.
		String commentString = comment.author+" "+comment.message;
		// The SPANNABLE buffer type makes getText() return a Spannable, so the cast on the next
		// line succeeds.
		holder.comment.setText(commentString, BufferType.SPANNABLE);
		Spannable spannable = (Spannable)holder.comment.getText();
		// EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges; it
		// overrides the base text color set above for the name only.
		spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 0, comment.author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, comment.author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.comment.setText(spannable);		
		
		holder.meta.setText(comment.getMeta());
		
		return convertView;
	}
	
}
