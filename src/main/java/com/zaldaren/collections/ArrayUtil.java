/*
 * Sorts a given array with a comparator at construction, then answers membership queries with a
 * binary search.
 */
package com.zaldaren.collections;

import java.util.Arrays;
import java.util.Comparator;

public class ArrayUtil<T>
{
		private T[] array = null;
		private Comparator<T> comparator = null;
		public ArrayUtil(T[] _array, Comparator<T> comp)
		{
			array = _array;
			comparator = comp;
			// The caller's own array is sorted in place; no copy is made.
			Arrays.sort( array, comp );
		}
		
		public boolean contains( T value )
		{
			int index = Arrays.binarySearch( array, value, comparator );
			
			// Arrays.binarySearch returns a negative insertion point when the value is absent, so
			// only a non-negative index means the value was found.
			return (index>=0);			
		}
		
		public static void main( String[] s )
		{   
			String  str = new String( "aaa" );
			String[] strarr = { "234234", "12345", "234123", "234123", "232223", "234223" };
			ArrayUtil au = new ArrayUtil( strarr, new StrComparator() );
			System.out.println( au.contains( str ) );
		}
}
