/*
 * Checks that Heap removes its largest value first, along with peek by slot, search,
 * ModifyHeapNode sifting and sibling slots.
 */
package com.zaldaren.collections;

import static org.junit.Assert.*;

import org.junit.Test;

public class HeapTest
{
	@Test
	public void removesLargestFirstDownToTheLast()
	{
		Heap h = new Heap( 2 );
		int[] in = { 5, 1, 9, 3, 7, 2, 8, 6, 4 };
		for( int v : in )
			h.insert( v );
		assertEquals( 9, h.peek( 0 ) );
		// A peek one slot past the last element gives null.
		assertNull( h.peek( in.length ) );
		for( int v = 9; v >= 1; v-- )
			assertEquals( v, h.remove() );
	}

	@Test
	public void modifySiftsAndSearchFindsSlot()
	{
		Heap h = new Heap( 10 );
		for( int v = 1; v <= 7; v++ )
			h.insert( v );
		int slot = h.search( 3 );
		assertEquals( 3, h.peek( slot ) );
		assertEquals( -1, h.search( 42 ) );
		assertTrue( h.ModifyHeapNode( slot, 10 ) );
		assertEquals( 10, h.peek( 0 ) );
		assertTrue( h.ModifyHeapNode( 0, 0 ) );
		assertEquals( 7, h.peek( 0 ) );
		// Slot 7 is one past the seven elements, so ModifyHeapNode rejects it and gives false.
		assertFalse( h.ModifyHeapNode( 7, 1 ) );
		// Slots 1 and 2, the root's children, are each other's siblings.
		assertEquals( 2, h.getSiblingIndex( 1 ) );
		assertEquals( 1, h.getSiblingIndex( 2 ) );
	}
}
