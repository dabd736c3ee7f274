/*
 * Holder for one Comparable value kept in a Heap slot.
 */
package com.zaldaren.collections;

class HeapNode
{
	public int index;
	public Comparable node;
	
	public HeapNode( Comparable node )
	{
		this.node = node;
	}
}
