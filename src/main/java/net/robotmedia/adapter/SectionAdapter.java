/*
 * Flattens an ordered list of sections, each backed by its own adapter, into one list for an
 * Android list view. With headers enabled, each section takes one extra leading row, built from
 * its caption, ahead of its own items. Without headers, rows map straight through to the section
 * adapters in order. getCount, getItem, getItemViewType and getView all walk the sections the same
 * way, subtracting each section's row count from the position until it falls inside one. Their
 * answers therefore agree only while the section adapters' counts and the header flag do not
 * change between calls.
 */
package net.robotmedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends ArrayAdapter<Object> {
	/**
	 * Header rows get view type 0 and section rows start at 1, so isEnabled can tell headers apart
	 * by type alone.
	 */
	private static int TYPE_SECTION_HEADER = 0;

	private List<Section<?>> sections = new ArrayList<Section<?>>();
	private LayoutInflater inflater;
	private int headerLayout;
	private int headerTextView;
	/**
	 * Off by default, so until it is set every position maps straight to a section item and no
	 * header rows exist.
	 */
	private boolean sectionHeaderEnabled = false;

	public SectionAdapter(Context context, int resource, int headerLayout, int headerTextView) {
		super(context, resource);
		inflater = LayoutInflater.from(context);
		this.headerLayout = headerLayout;
		this.headerTextView = headerTextView;
	}

	public void addSection(Section<?> section) {
		this.sections.add(section);
	}

	@Override
	public void clear() {
		super.clear();
		// Both the inherited item list and the sections are emptied; the overridden count and
		// lookups read only the sections.
		sections.clear();
	}

	@Override
	public Object getItem(int position) {
		// With headers on and sections of 2 and 3 items, position 4 skips the first section (size
		// 3), leaving 1, which is item 0 of the second section.
		for (Section<?> section : sections) {
			Object item;
			if (this.isSectionHeaderEnabled()) {
				if (position == 0) {
					// A header row has no adapter item, so the Section object itself is returned.
					item = section;
				} else {
					int size = section.getAdapter().getCount() + 1;
					if (position >= size) {
						position -= size;
						continue;
					}
					item = section.getAdapter().getItem(position - 1);
				}
			} else {
				int size = section.getAdapter().getCount();
				if (position >= size) {
					position -= size;
					continue;
				}
				item = section.getAdapter().getItem(position);
			}

			return item;
		}
		// Positions past the last row give null.
		return null;
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Section<?> section : sections) {
			if (isSectionHeaderEnabled())
				total += section.getAdapter().getCount() + 1;
			else
				total += section.getAdapter().getCount();
		}

		return total;
	}
	
	/**
	 * Maps a flat position to an index that counts only section items, by subtracting every header
	 * up to and including that of the section holding the position. With sections of 2 and 3
	 * items, position 4 passes totals 3 and 7, counts 2 headers and gives 2. With headers off the
	 * position comes back unchanged.
	 */
	public int getItemRealPosition(int position)
	{
		int offset = 0;
		
		if(this.isSectionHeaderEnabled())
		{
			int total = 0;
			for (Section<?> section : sections) {
				total += section.getAdapter().getCount() + 1;
				offset++;
				
				if(total > position)
				{
					break;
				}
			}
		}

		return position - offset;
	}

	@Override
	public int getViewTypeCount() {
		// One slot for the header type plus every type each section adapter reports, matching the
		// offsets getItemViewType adds.
		int total = 1;

		for (Section<?> section : sections) {
			total += section.getAdapter().getViewTypeCount();
		}

		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Each section's types are shifted by the type counts of all sections before it, so two
		// sections with one type each give their rows types 1 and 2.
		int type = 1;
		for (Section<?> section : sections) {
			if (isSectionHeaderEnabled()) {
				if (position == 0) {
					return TYPE_SECTION_HEADER;
				} else {
					int size = section.getAdapter().getCount() + 1;
					if (position >= size) {
						position -= size;
						type += section.getAdapter().getViewTypeCount();
					} else {
						return type
								+ section.getAdapter().getItemViewType(
										position - 1);
					}
				}
			} else {
				int size = section.getAdapter().getCount();
				if (position >= size) {
					position -= size;
					type += section.getAdapter().getViewTypeCount();
				} else {
					return type + section.getAdapter().getItemViewType(position);
				}
			}

		}
		// Positions beyond the last row give -1.
		return -1;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only header rows are disabled; with headers off no position yields type 0, so every row
		// is enabled.
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Counts the sections skipped so far and is passed to getHeaderView as the section's
		// index.
		int sectionIndex = 0;
		for (Section<?> section : sections) {
			if (isSectionHeaderEnabled()) {
				if (position == 0) {
					return getHeaderView(section.getCaption(), sectionIndex, convertView, parent);
				} else {
					int size = section.getAdapter().getCount() + 1;
					if (position >= size) {
						position -= size;
						sectionIndex++;
					} else {
						return section.getAdapter().getView(position - 1,
								convertView, parent);
					}
				}
			} else {
				int size = section.getAdapter().getCount();
				if (position >= size) {
					position -= size;
					sectionIndex++;
				} else {
					return section.getAdapter().getView(position, convertView,
							parent);
				}
			}
		}
		return null;
	}

	public View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
		// A new header view is inflated on every call; convertView is not reused.
		View v = inflater.inflate(headerLayout, null);
		TextView sectionView = (TextView) v.findViewById(headerTextView);
		// If the layout has no view with the given id, the header is returned without a caption.
		if (sectionView != null) {
			sectionView.setText(caption);
		}
		return v;
	}
	

	@Override
	public long getItemId(int position) {

		// The id is the flat position itself, header rows included, so an item's id changes when
		// rows are added before it.
		return position;
	}

	public boolean isSectionHeaderEnabled() {
		return sectionHeaderEnabled;
	}

	public void setSectionHeaderEnabled(boolean sectionHeaderEnabled) {
		this.sectionHeaderEnabled = sectionHeaderEnabled;
	}

	public List<Section<?>> getSections() {
		// The live list is returned, so sections added through it change the adapter's rows
		// directly.
		return sections;
	}

	public void setSections(List<Section<?>> sections) {
		// The given list is kept as is, not copied.
		this.sections = sections;
	}
}
