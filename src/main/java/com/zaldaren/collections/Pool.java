/*
 * What a CachedObject is handed back to by returnToPool.
 */
package com.zaldaren.collections;

public interface Pool
{
	public void returnObject( CachedObject obj );
}
