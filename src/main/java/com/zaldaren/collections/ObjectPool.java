/*
 * Keeps idle CachedObjects up to a maximum count. get hands one out, or null when none is idle,
 * and returnObject keeps a returned one while the pool is under its maximum. InPool is true while
 * the pool holds an object, so a second returnToPool does not pool it twice.
 */
package com.zaldaren.collections;

import java.util.LinkedList;

public class ObjectPool<T extends CachedObject> implements Pool
{
	private LinkedList<T> idle = new LinkedList<T>();
	private int maxCount;
	
	public ObjectPool( int maxcount )
	{
		maxCount = maxcount;
	}
	
	public synchronized void add( T obj )
	{
		if( idle.size() >= maxCount )
			return;
		
		obj.InPool = true;
		idle.add( obj );
	}
	
	public synchronized T get()
	{
		T obj = idle.poll();
		if( obj != null )
			obj.InPool = false;
		
		return obj;
	}
	
	public synchronized int getPoolSize()
	{
		return idle.size();
	}
	
	public synchronized void removeAll()
	{
		for( T obj : idle )
			obj.InPool = false;
		idle.clear();
	}
	
	@SuppressWarnings("unchecked")
	public void returnObject( CachedObject obj )
	{
		add( (T)obj );
	}
}
