package net.robotmedia.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Universal cache for data with age tracking. Reliability is not guaranteed. 
 * 
 * @param <K> Key type (Object type used to look up data)
 * @param <V> value type (Data to be stored)
 */
public class DataCache<K, V> {
	
	private Map<K, V> mObjects;
	/**
	 * Keys ordered youngest first: index 0 is the most recently used key, and the last entry is
	 * the next one evicted.
	 */
	private List<K> mObjectAges;
	private int mCapacity;
	
	protected DataCache() {
	}

	/**
	 * Creates a new DataCache with a given capacity.
	 * 
	 * @param capacity
	 */
	public DataCache(int capacity) {
		mCapacity = capacity;
		mObjectAges = new ArrayList<K>();
		mObjects = new HashMap<K, V>();
	}
	
	/**
	 * Gets an object from the cache.
	 * 
	 * @param key
	 * @return the object or null if the key was not in the cache
	 */
	public V get(K key) {
		// indexOf scans the list, so each lookup costs time proportional to capacity.
		int agePos = mObjectAges.indexOf(key);
		if(agePos == -1) {
			return null;
		}
		
		/* Move the key to the youngest position */
		if(agePos != 0) {
			mObjectAges.remove(agePos);
			mObjectAges.add(0, key);
		}
		
		return mObjects.get(key);
	}
	
	public void put(K key, V object) {
		int agePos = mObjectAges.indexOf(key);
		// A key already at position 0 needs no reordering and cannot push the size over capacity.
		if(agePos != 0) {
			if(agePos != -1) {
				mObjectAges.remove(agePos);
			}
			
			mObjectAges.add(0, key);
			
			// A single insert adds at most one key, so evicting only the oldest restores the
			// bound.
			if(mObjectAges.size() > mCapacity) {
				K oldKey = mObjectAges.get(mObjectAges.size() - 1);
				
				mObjects.remove(oldKey);
				mObjectAges.remove(oldKey);
			}
		}
		
		mObjects.put(key, object);
	}
	
	/**
	 * Clears the cache.
	 */
	public void clear() {
		mObjectAges.clear();
		mObjects.clear();
	}
}
