/*
 * Packs a set of strings into one byte array and back: each string is written as UTF-8 bytes after
 * a two-byte length from NumByteSwitch.int2toBytearr, and toTreeSet_Str reads that same layout
 * with bytearrtoInt2.
 */
package com.zaldaren.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;

public class TreeSetByteSwitch {
	
	
	public static byte[] toByteArr_Str(TreeSet<String> tset) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			Iterator<String> iter = tset.iterator();
			while (iter.hasNext() ) {
				// Elements are written in the set's sorted order, so equal sets give equal arrays.
				byte[] valarr = iter.next().getBytes("UTF-8");
				short vlen = (short)valarr.length;
				byte[] vlenarr = NumByteSwitch.int2toBytearr(vlen);
				bout.write(vlenarr);
				bout.write(valarr);
			}
			bout.flush();
			return bout.toByteArray();
		} catch (IOException ie) {
			ie.printStackTrace();
			return null;
		} finally {
			try {
				bout.close();
			} catch (IOException ex) {ex.printStackTrace(); }
		}
		
	}

	public static TreeSet<String> toTreeSet_Str(byte[] barr) {
		int offset = 0;
		int barrlen = barr.length;
		TreeSet<String> rset = new TreeSet<String>();
		try {
			// Reading stops when offset reaches the array end, so an empty array gives an empty
			// set.
			while (offset < barrlen) {
				short tlen = NumByteSwitch.bytearrtoInt2(barr, offset);
				offset += 2;
				String val = new String(barr, offset, tlen, "UTF-8");
				offset += tlen;
				rset.add(val);
			}
			return rset;
		} catch (IOException ie) {
			ie.printStackTrace();
			return null;
		}
	}

	public static void main(String[] args) {
		TreeSetByteSwitch ts = new TreeSetByteSwitch();
	} 
}
