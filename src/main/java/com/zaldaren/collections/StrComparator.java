/*
 * Orders strings by hashCode, not alphabetically; distinct strings sharing a hash compare as equal
 * (0).
 */
package com.zaldaren.collections;

import java.util.Comparator;

public class StrComparator implements Comparator<String>
{
	public StrComparator()
	{
		
	}
	
	/**
	    * 依String的hashCode排序
	    */
	public int compare(String t1,String t2)
	{
		return Integer.compare(t1.hashCode(), t2.hashCode());
	}
}
