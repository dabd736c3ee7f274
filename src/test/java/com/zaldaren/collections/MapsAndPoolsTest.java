/*
 * Checks TwinsMap's one-to-one pairing of keys and values, and how a TreeMapNode goes back into an
 * ObjectPool.
 */
package com.zaldaren.collections;

import static org.junit.Assert.*;

import org.junit.Test;

public class MapsAndPoolsTest
{
	@Test
	public void twinsMapEvictsCollidingPairsBothWays()
	{
		TwinsMap m = new TwinsMap( TwinsMap.HASH, TwinsMap.TREE );
		m.put( "1", "A" );
		m.put( "2", "B" );
		// Putting A under key 3 drops the pair 1-A, so each value stays tied to a single key;
		// putting C under 2 later drops 2-B in the same way.
		m.put( "3", "A" );
		assertNull( m.getValue( "1" ) );
		assertEquals( "3", m.getKey( "A" ) );
		m.put( "2", "C" );
		assertNull( m.getKey( "B" ) );
		assertEquals( "2", m.removeVal( "C" ) );
		assertNull( m.getValue( "2" ) );
		assertEquals( "A", m.removeKey( "3" ) );
		assertEquals( 0, m.keys().length + m.values().length );
	}

	@Test
	public void treeMapNodeGoesBackIntoItsPoolOnce()
	{
		ObjectPool<TreeMapNode<String, String>> pool = new ObjectPool<TreeMapNode<String, String>>( 1 );
		TreeMapNode<String, String> n = new TreeMapNode<String, String>( pool );
		n.get().put( "k", "v" );
		n.returnToPool();
		// The second returnToPool must not add the node again, so the pool still holds one object.
		n.returnToPool();
		assertEquals( 1, pool.getPoolSize() );
		assertTrue( n.isInPool() );
		TreeMapNode<String, String> again = pool.get();
		assertSame( n, again );
		// The node comes back from the pool with an empty map and InPool cleared.
		assertTrue( again.get().isEmpty() );
		assertFalse( again.isInPool() );
		assertNull( pool.get() );
		// The pool is capped at 1: once a fresh node fills it, a further return is turned away and
		// the size stays 1.
		new TreeMapNode<String, String>( pool ).returnToPool();
		again.returnToPool();
		assertEquals( 1, pool.getPoolSize() );
	}
}
