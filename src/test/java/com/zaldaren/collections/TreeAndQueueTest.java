/*
 * Checks BFSTree and DFSTree listing, lookup and subtree removal on one small tree, as well as
 * StdQueue's first-in, first-out order. build makes a root with children a and b and gives a one
 * child a1, so the tree here is 0 over 1 and 2, with 11 under 1.
 */
package com.zaldaren.collections;

import static org.junit.Assert.*;

import org.junit.Test;

public class TreeAndQueueTest
{
	private static <T extends Comparable> AbstractSTree<T> build( AbstractSTree<T> tree, T root, T a, T a1, T b )
	{
		MTreeNode r = tree.createRoot( root );
		MTreeNode na = tree.add( r, a );
		tree.add( r, b );
		tree.add( na, a1 );
		return tree;
	}

	private static String drain( StdQueue<?> q )
	{
		StringBuilder sb = new StringBuilder();
		while( q.size() > 0 )
			sb.append( q.dequeue() ).append( ' ' );
		return sb.toString().trim();
	}

	@Test
	public void bfsListsLevelOrderAndFinds()
	{
		AbstractSTree<Integer> t = build( new BFSTree<Integer>(), 0, 1, 11, 2 );
		// Breadth-first lists by level: the root, then 1 and 2, then 11.
		assertEquals( "0 1 2 11", drain( t.listAll() ) );
		assertEquals( 11, t.find( 11 ).value );
		assertNull( t.find( 99 ) );
	}

	@Test
	public void dfsListsPreorderAndRemovesSubtree()
	{
		AbstractSTree<Integer> t = build( new DFSTree<Integer>(), 0, 1, 11, 2 );
		// Preorder visits 1's subtree, 11, before its sibling 2.
		assertEquals( "0 1 11 2", drain( t.listAll() ) );
		// Removing node 1 takes its child 11 with it.
		t.remove( t.find( 1 ) );
		assertEquals( "0 2", drain( t.listAll() ) );
		assertNull( t.find( 11 ) );
	}

	@Test
	public void queueIsFifoAndEmptyGivesNull()
	{
		StdQueue<String> q = new StdQueue<String>();
		q.enqueue( "a" );
		q.enqueue( null );
		q.enqueue( "b" );
		// The null is not counted, so three enqueues give size 2, and the null never comes out.
		assertEquals( 2, q.size() );
		assertEquals( "a", q.peek() );
		assertEquals( "a b", drain( q ) );
		assertNull( q.dequeue() );
		assertEquals( 0, q.size() );
	}
}
