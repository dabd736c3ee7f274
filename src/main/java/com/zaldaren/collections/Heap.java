/*
 * Binary max-heap of Comparable values, each wrapped in a HeapNode and stored level by level in a
 * Vector. Slot i has children at 2i+1 and 2i+2 and its parent at (i-1)/2. remove takes the root
 * and refills it from the last slot, and ModifyHeapNode overwrites a slot and sifts it. count
 * bounds heapifyDown.
 */
package com.zaldaren.collections;

import java.util.Vector;

public class Heap
{
	private Vector items;
	private int growth = 10;
	private int count;
	public Heap( int initSize )
	{
		items = new Vector( initSize, growth );
	}
	
	public void insert( Comparable newNode )
	{
		if( newNode == null )
			return;
		
		// Capacity doubles when count reaches it, instead of growing by the fixed step of 10.
		if( count == items.capacity() )
		{
			items.ensureCapacity( (count*2) );
		}

		items.add( new HeapNode( newNode ) );
		
		count++;
		heapifyUp( count-1 );
	}
    
	public Object remove()
	{
		// The root holds the largest value. On an empty Vector, get(0) throws.
		Object returnObj = (((HeapNode)(items.get( 0 ))).node);
		
		// The last slot is removed before being written at index 0, which keeps the Vector
		// contiguous. count drops first, so heapifyDown then restores order from the top within
		// the slots left; removing the only element leaves nothing to refill.
		HeapNode last = (HeapNode)(items.remove( (items.size())-1 ));
		count--;
		if( count > 0 )
		{
			items.set( 0, last );
			heapifyDown( 0 );
		}
		
		return returnObj;
	}
	
	public boolean ModifyHeapNode( int index, Comparable _newNode )
	{
		if( index < 0 || index >= count )
			return false;
		
		HeapNode newNode = new HeapNode( _newNode );
		HeapNode originNode = (HeapNode)(items.get( index ));
		items.set( index, newNode );
		// A positive comparison sifts up, a negative one sifts down, and zero leaves the slot as
		// is.
		if( newNode.node.compareTo( originNode.node ) > 0 )
		    heapifyUp( index );
		else
		if( newNode.node.compareTo( originNode.node ) < 0 )
		    heapifyDown( index );
		
		return true;
	}
	
	public Object peek( int index )
	{
		if( index < 0 || index >= count )
			return null;
	
		return ((HeapNode)(items.get( index ))).node;
	}
	
	/**
	 * Holds the moving node aside, shifts each smaller ancestor down into the hole, and writes the
	 * node once where the climb stops. For index 5, the first parent is (5-1)/2 = 2.
	 */
	public void heapifyUp( int index )
	{
		HeapNode bottom = (HeapNode)(items.get( index ));

		if( index < 1 || bottom == null )
			return;
		
		int parent = (index-1)/2;  
		int currentIndex = index;
		HeapNode parentNode = (HeapNode)(items.get( parent ));
			
		while( (currentIndex > 0) && 
			    (parentNode.node.compareTo( bottom.node ) < 0) )
		{
			items.set( currentIndex, parentNode );
			currentIndex = parent;
			parent = (parent-1)/2;
			parentNode = (HeapNode)(items.get( parent ));
		}	
		
		items.set( currentIndex, bottom );
	}
	
	public void heapifyDown( int currentIndex )
	{	
		HeapNode targetNode = (HeapNode)(items.get(currentIndex));
		
		if( currentIndex < 0 || targetNode == null ) 
			return;

		int leftChildIndex, rightChildIndex;
		HeapNode leftNode, rightNode;
		int largerChildIndex = 0;
	
		// Only slots below count/2 have a left child. With count 7, slots 0, 1 and 2 have children
		// at 1-2, 3-4 and 5-6.
		while( currentIndex < (count/2) )
		{    		
	        leftChildIndex = (currentIndex*2)+1;
	        rightChildIndex = leftChildIndex + 1;
    		
	        leftNode = (HeapNode)(items.get( leftChildIndex ));
	        rightNode = null;
	        if(rightChildIndex < count)
	            rightNode = (HeapNode)(items.get( rightChildIndex ));
    		
	        if(rightChildIndex <count && rightNode.node.compareTo( leftNode.node ) > 0)
	        {
	        	largerChildIndex = rightChildIndex;    			
	        }
	        else
	        	largerChildIndex = leftChildIndex;
	        	
	        // The walk stops once the held node is at least as large as the chosen child;
	        // otherwise that child moves up into the hole.
	        if(targetNode.node.compareTo(((HeapNode)(items.get( largerChildIndex ))).node) >= 0)
	            break;
    		items.set(currentIndex,items.get(largerChildIndex));
			currentIndex = largerChildIndex;
		}
		
		if(targetNode != null)
		    items.set(currentIndex,targetNode);
	    else items.remove(currentIndex);
	}
	
	public int getSiblingIndex( int index )
	{	
		if( index <= 0 )
		    return -1;
		
		if( (index%2) == 0 )
			return( index-1 );
		else
			return (index+1);
	}
	
	public HeapNode getSiblingNode( int index )
	{
		int siblingIndex = getSiblingIndex( index );
			
		if( siblingIndex < 0 )
			return null;
		else
			return (HeapNode) (items.get( siblingIndex ));
	}

	public int search( Comparable target )
	{
		// The slots are in heap order, not sorted, so each one is compared in turn: the first slot
		// holding an equal value is returned, or -1 when none does.
		for( int i=0; i<count; i++ )
		{
			if( (((HeapNode)(items.get( i ))).node).compareTo( target ) == 0 )
				return i;
		}
		
		return -1;
	}
	
	public static void main( String[] args )
	{
		new Heap(20);
	}
}
