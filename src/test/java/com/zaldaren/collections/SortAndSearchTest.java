/*
 * Checks FlashSort on ints and on key-value nodes against Arrays.sort, using seeded Random so that
 * every run sees the same data. It also checks ArrayUtil lookups and CmnSubSet's intersection and
 * search.
 */
package com.zaldaren.collections;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class SortAndSearchTest
{
	@Test
	public void flashSortsIntsShortAndLong()
	{
		Random rnd = new Random( 7 );
		// Sizes from 5 to 1000 cover both short and long arrays; values from -10 to 39 include
		// negatives and many duplicates.
		for( int n : new int[] { 5, 12, 40, 1000 } )
		{
			int[] a = new int[ n ];
			for( int i = 0; i < n; i++ )
				a[ i ] = rnd.nextInt( 50 ) - 10;
			int[] expect = a.clone();
			Arrays.sort( expect );
			FlashSort.sort( a );
			assertArrayEquals( expect, a );
		}
	}

	@Test
	public void flashSortKeepsNodeValuesWithTheirKeys()
	{
		Random rnd = new Random( 3 );
		for( int n : new int[] { 7, 30, 500 } )
		{
			FlashSortNode<Integer>[] a = new FlashSortNode[ n ];
			for( int i = 0; i < n; i++ )
			{
				a[ i ] = new FlashSortNode<Integer>();
				// Keys from 0 to n/2 - 1 force repeated keys, and each val is key * 10, so any
				// value that ends up separated from its key shows up below.
				a[ i ].key = rnd.nextInt( n / 2 );
				a[ i ].val = a[ i ].key * 10;
			}
			FlashSort.sort( a );
			for( int i = 0; i < n; i++ )
			{
				assertEquals( a[ i ].key * 10, a[ i ].val.intValue() );
				if( i > 0 )
					assertTrue( a[ i - 1 ].key <= a[ i ].key );
			}
		}
	}

	@Test
	public void arrayUtilSearchesWithTheSortingComparator()
	{
		String[] arr = { "234234", "12345", "234123", "232223", "234223" };
		// ArrayUtil is given the strings unsorted; each one must be found through the comparator,
		// and a string not in the list must not be.
		ArrayUtil<String> au = new ArrayUtil<String>( arr, new StrComparator() );
		for( String s : new String[] { "234234", "12345", "234123", "232223", "234223" } )
			assertTrue( s, au.contains( s ) );
		assertFalse( au.contains( "aaa" ) );
	}

	@Test
	public void commonSubsetAndRangeSearch()
	{
		CmnSubSet cm = new CmnSubSet();
		int[] src = { 1, 7, 5, 22, 23, 79 };
		// 7, 22 and 79 are the only values present in both arrays.
		assertArrayEquals( new int[] { 7, 22, 79 }, cm.getSubSet( src, new int[] { 79, 7, 20, 21, 22, 35 } ) );
		// src[1] is checked after the call to confirm it is still 7.
		assertEquals( 7, src[ 1 ] );
		assertNull( cm.getSubSet( src, new int[ 0 ] ) );
		// 3 is the index of 22 in src, and -1 is the result when nothing is found.
		assertEquals( 3, cm.exists( src, 1, 22 ) );
		assertEquals( -1, cm.exists( src, 4, 22 ) );
		assertEquals( -1, cm.exists( src, 0, 6, 22 ) );
	}
}
