/*
 * Flattens several sections into one list. Each section contributes an optional header row
 * followed by its adapter's rows, in insertion order. Every positional method walks the sections
 * the same way, subtracting each section's size until the position falls inside one, so these
 * loops must stay in step. View type 0 marks headers, and each section's own types are shifted
 * past those of the earlier sections.
 */
package net.robotmedia.sp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.robotmedia.sp.model.Section;

/**
 * Adapter that groups the items of several section adapters, each preceded by
 * a header row when the section has a title.
 */
public class IndexAdapter extends BaseAdapter {

	public static final int TYPE_SECTION_HEADER = 0;

	/**
	 * Adding the same section twice appends it twice to sections and headers, but the map keeps
	 * only the latest adapter.
	 */
	public final Map<Section, SectionAdapter> adapters = new LinkedHashMap<Section, SectionAdapter>();
	public final ArrayList<Section> sections = new ArrayList<Section>();
	public final ArrayAdapter<String> headers;

	public IndexAdapter(Context context, int sectionHeaderID) {
		headers = new ArrayAdapter<String>(context, sectionHeaderID);
	}

	public void addSection(Section section, SectionAdapter adapter) {
		// Untitled sections still get an entry, so header index i always matches sections index i,
		// which getView relies on.
		headers.add(section.title != null ? section.title : "");
		sections.add(section);
		adapters.put(section, adapter);
	}

	/**
	 * Example: section A has a title and 2 items, and B has no title and 3 items. Position 4 skips
	 * A's 3 rows and calls B.clickItem(1). Position 0 is A's header and does nothing, as does any
	 * position past the end.
	 */
	public void clickItem(int position) {
		for (Section section : sections) {
			final SectionAdapter adapter = adapters.get(section);
			final int headers = getHeaderCount(section);
			final int size = adapter.getCount() + headers;
			if (headers > 0 && position == 0) {
				// Section header
				break;
			} else if (position < size) {
				adapter.clickItem(position - headers);
				break;
			}
			position -= size;
		}
	}

	private int getHeaderCount(Section section) {
		return section.title != null ? 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		for (Section section : sections) {
			final Adapter adapter = adapters.get(section);
			final int headers = getHeaderCount(section);
			final int size = adapter.getCount() + headers;
			if (headers > 0 && position == 0) {
				return section;
			} else if (position < size) {
				return adapter.getItem(position - headers);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Section section : sections) {
			final Adapter adapter = adapters.get(section);
			final int headers = getHeaderCount(section);
			total += adapter.getCount() + headers;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// Example: adapters with 1 and 2 view types give 4, with type 0 for headers, 1 for A, and
		// 2 to 3 for B.
		int total = 1; // First item for section headers
		for (Adapter adapter : adapters.values()) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for (Section section : sections) {
			final Adapter adapter = adapters.get(section);
			final int headers = getHeaderCount(section);
			final int size = adapter.getCount() + headers;
			if (headers > 0 && position == 0) {
				return TYPE_SECTION_HEADER;
			} else if (position < size) {
				// type starts at 1 and grows by each earlier section's count, so the type ranges
				// of different sections never overlap.
				return type + adapter.getItemViewType(position - headers);
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		// Positions past the end return -1.
		return -1;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows are disabled so they cannot be clicked or selected.
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionIndex = 0;

		for (Section section : sections) {
			final Adapter adapter = adapters.get(section);
			final int headers = getHeaderCount(section);
			final int size = adapter.getCount() + headers;
			if (headers > 0 && position == 0) {
				// The header view comes from the ArrayAdapter built with sectionHeaderID;
				// convertView recycling is correct only because headers share type 0.
				return this.headers.getView(sectionIndex, convertView, parent);
			} else if (position < size) {
				return adapter.getView(position - headers, convertView, parent);
			}
			position -= size;
			sectionIndex++;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// IDs are plain positions, so they change whenever a section's contents change.
		return position;
	}

}
