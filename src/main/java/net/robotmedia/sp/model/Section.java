/*
 * A named group of items in index order, filled by Index.loadIndex.
 */
package net.robotmedia.sp.model;

import java.util.ArrayList;

public class Section {
	public String title;
	public ArrayList<Item> items = new ArrayList<Item>();	
}
