/*
 * Pairs an int sort key with any value for FlashSort.
 */
package com.zaldaren.collections;

public class FlashSortNode<T> {
	public int key;
	public T val;
	public FlashSortNode(){
		key = 0;
		val = null;
	}
}
