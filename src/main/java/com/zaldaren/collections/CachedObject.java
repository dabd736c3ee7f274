/*
 * Base for pooled objects. Each one is bound to a non-null Pool when constructed. returnToPool
 * clears the object and hands it back, unless InPool already marks it as pooled.
 */
package com.zaldaren.collections;

public abstract class CachedObject
{
	protected boolean InPool = false;
	protected Pool owner;	
	
	public CachedObject( Pool pool )
	{
		if( pool == null )
			throw new IllegalArgumentException( "the construct arguments Can't be NULL" );
		
		owner = pool;
	}

	public boolean isInPool()
	{
		return InPool;
	}
	
	public void returnToPool()
	{
		if( InPool == true )
			return;
		else
		{
			clear();
			owner.returnObject( this );
		}
	}
	
	public abstract void clear();
	
}
