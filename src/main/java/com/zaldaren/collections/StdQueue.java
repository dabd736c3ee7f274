/*
 * FIFO queue of non-null values: enqueue appends to a StdLinkedList, dequeue and peek read its
 * head, and an AtomicInteger mirrors the element count so size() never has to walk the list.
 */
package com.zaldaren.collections;

import java.util.concurrent.atomic.AtomicInteger;

public class StdQueue<T> 
{
	private StdLinkedList<T> list = null;
	private AtomicInteger count;
	
	public StdQueue()
	{
		list = new StdLinkedList<T>();
		count = new AtomicInteger(0);
	}
	/**
	 * 放入Queue
	 * @param val the value
	 */
	public void enqueue(T val)
	{
		// Nulls are dropped, so a null from dequeue or peek means the queue held nothing.
		if (val == null) return;
		list.add(val);
		count.incrementAndGet();
	}
	
	/**
	 * 取出Queue的值並刪除
	 * @return the first Value
	 */
	public T dequeue()
	{
		T t = list.removeFirst();
		// The count drops only when removeFirst handed back an element, so dequeuing an empty
		// queue leaves size at zero.
		if (t != null) count.decrementAndGet();
		return t;
	}
	
	/**
	 * 取出第一個值
	 * @return Object
	 */
	public T peek()
	{
		return list.getFirst();
	}
	
	/**
	 * 取出Queue的大小
	 * @return queue size
	 */
	public int size()
	{
		return count.get();
	}
	
	/**
	 * 清掉Queue的內容
	 */
	public void clear()
	{
		// The counter is reset before the list is emptied, so size() may briefly read 0 while
		// elements remain.
		count.set(0);
		list.deleteAll();
	}
	
	public static void main(String[] s)
	{
		StdQueue<String>queue = new StdQueue<String>();

		int i=0;
		long now = System.currentTimeMillis();
		
		try
		{
			while (i++ < 100000)
			{
				int k=0;
				for (k=0;k<100;k++)
				{
					queue.enqueue(Integer.toString(k));
				}
				for (k=0;k<100;k++)
				{
					queue.dequeue();
				}
				queue.clear();
			}
		}
		catch(Exception ex) {ex.printStackTrace();}
		
		System.out.println(" size ="+ queue.size());
		
		System.out.println(" 費時 ="+ (System.currentTimeMillis()-now));
	}

}
