/*
 * Integer-array helpers. getSubSet returns the values common to two arrays by sorting copies,
 * unless told the inputs are already sorted, and merging them with two cursors. exists does a
 * linear search over an inclusive index range.
 */
package com.zaldaren.collections;

import java.util.Arrays;

public class CmnSubSet 
{
    public int[] getSubSet(int[] source, int[] base)
    {
    	return getSubSet( source, base, false );
    }
	public int[] getSubSet(int[] source, int[] base, boolean sorted)
	{
		int srclen = 0, baselen = 0;
		// A null or empty input returns null rather than an empty array. The lengths are captured
		// by the assignments inside the condition.
		if( source == null || base == null || (srclen = source.length) == 0 || (baselen = base.length) == 0 )
		    return null;
		
		int[] tmpsrc = null, tmpbase = null;
		// With sorted true, the caller's arrays are read directly and must already be ascending.
		// Otherwise copies are sorted, so the caller's arrays keep their order.
		if( sorted )
		{
			tmpsrc = source;
			tmpbase = base;
		}
		else
		{   
			tmpsrc = new int[ srclen ];
			tmpbase = new int[ baselen ];
		
			System.arraycopy( source, 0, tmpsrc, 0, srclen );
			System.arraycopy( base, 0, tmpbase, 0, baselen );
			
		    Arrays.sort( tmpsrc );
		    Arrays.sort( tmpbase );
		}
		
		int resultlen, j, srcidx, baseidx;
		// The common values can never outnumber the shorter array, which sizes the buffer.
		resultlen = (srclen > baselen )? baselen : srclen;
        
		srcidx = baseidx = 0;
		int tmpresult[] = new int[ resultlen ];
		
		// A match advances only the source cursor, so repeated source values can match one base
		// value again. The demo's sorted inputs 1,5,7,22,23,79 and 7,20,21,22,35,79 give 7, 22,
		// 79.
		for( j=0; (j < resultlen) && (srcidx<srclen) && (baseidx<baselen); )
		{
			if( tmpsrc[ srcidx ] == tmpbase[ baseidx ] )
				 tmpresult[ j++ ] = tmpsrc[ srcidx++ ];
			else if(tmpsrc[srcidx]<tmpbase[baseidx])
				 srcidx++;
			else
				 baseidx++;
		}
		
		// The result is trimmed to the j values actually found.
		int result[] = new int[ j ];
		System.arraycopy( tmpresult, 0, result, 0, j );

		return result;
	}
    
	public int exists(int[] source, int start, int key)
    {
    	// end defaults to the last index, so a null source throws here.
    	return exists(source, start, source.length-1, key);	
    }
	
	public int exists( int[] source, int start, int end, int key )
	{   
		int len = ( source == null ) ? 0 : source.length;
		// Bounds are inclusive, so end must be below the length. A start past end skips the loop
		// and returns -1.
		if( source == null || (len) == 0 || start < 0 || end >= len )
			return -1;
		
		for( ; start <= end; start++ )
		{
			if( source[ start ] == key )
				return start;
		}
	    
		return -1;
	}
	
	public static void main(String[] args) 
	{
		CmnSubSet cm1 = new CmnSubSet();
		
		int subjectarr[] = { 1, 7, 5, 22, 23, 79 }; 
		int privilegearr[] = { 79, 7, 20, 21, 22, 35 };
		
		int[] ans = cm1.getSubSet(subjectarr,privilegearr,false);
		
		for(int i=0;i<ans.length;i++)
		{
			System.out.print(ans[i]);
			System.out.print(" ");
		}
	}

}
