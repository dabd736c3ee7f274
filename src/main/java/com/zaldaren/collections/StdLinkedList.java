/*
 * Thread-safe linked list behind StdQueue: add appends at the tail, removeFirst and getFirst read
 * the head and give null when the list is empty.
 */
package com.zaldaren.collections;

import java.util.LinkedList;

public class StdLinkedList<T>
{
	private LinkedList<T> list = new LinkedList<T>();
	
	public synchronized void add( T val )
	{
		list.addLast( val );
	}
	
	public synchronized T removeFirst()
	{
		return list.pollFirst();
	}
	
	public synchronized T getFirst()
	{
		return list.peekFirst();
	}
	
	public synchronized void deleteAll()
	{
		list.clear();
	}
}
