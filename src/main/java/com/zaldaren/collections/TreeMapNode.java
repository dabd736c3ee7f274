/*
 * A Pool-bound CachedObject holding one TreeMap; get() hands out the live map and clear() empties
 * it.
 */
package com.zaldaren.collections;

import java.util.TreeMap;

public class TreeMapNode<K,T> extends CachedObject
{
	private TreeMap<K,T> map = new TreeMap<K,T>();
	public TreeMapNode(Pool pool)
	{
		super(pool);
	}
	
	public TreeMap<K,T> get()
	{
		return map;
	}
	
	@Override
	public void clear()
	{
		map.clear();
	}
}
