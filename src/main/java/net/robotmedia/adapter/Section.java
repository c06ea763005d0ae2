package net.robotmedia.adapter;

import android.widget.Adapter;

/**
 * A caption and the adapter of its rows, as SectionAdapter shows them.
 */
public class Section<T extends Adapter> {

	private String caption;
	private T adapter;

	public Section(String caption, T adapter) {
		this.caption = caption;
		this.adapter = adapter;
	}

	public String getCaption() {
		return caption;
	}

	public T getAdapter() {
		return adapter;
	}
}
