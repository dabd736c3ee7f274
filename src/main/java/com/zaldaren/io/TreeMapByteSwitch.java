/*
 * Packs TreeMaps into flat byte arrays and unpacks them, using NumByteSwitch for big-endian
 * numbers. String-keyed maps are written as records: a 2-byte key length, the UTF-8 key, a 2-byte
 * value length, then the value bytes. Long-to-Integer maps are written as fixed 12-byte records of
 * an 8-byte key and a 4-byte value. Writers walk the map in key order, so equal maps give equal
 * bytes. Readers loop until the offset reaches the array end and put each record back. Encoding
 * errors are printed and return null.
 */
package com.zaldaren.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class TreeMapByteSwitch {
	/**
	 * convert treemap with key String , value byte[]
	 * @param tmap TreeMap<String, byte[]>
	 * @return byte[]
	 */
	public static byte[] toByteArr_StrByteArr(TreeMap<String, byte[]> tmap) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try{
			Iterator<Map.Entry<String, byte[]>> iter = tmap.entrySet().iterator();
			short tlen = 0;
			while(iter.hasNext()) {
			  Map.Entry<String, byte[]> entry = iter.next();
			  
			  // For example, key "ab" with value {9} is written as 00 02 61 62 00 01 09, seven
			  // bytes.
			  byte[] keyarr = entry.getKey().getBytes("UTF-8");
			  // Only two bytes are stored; the cast keeps the low 16 bits, and the readers treat
			  // them as unsigned.
			  tlen = (short)keyarr.length;
			  byte[] tarr = NumByteSwitch.int2toBytearr(tlen);
			  bout.write(tarr);
			  bout.write(keyarr);

			  byte[] valarr = entry.getValue();
			  tlen = (short)valarr.length;
			  tarr = NumByteSwitch.int2toBytearr(tlen);
			  bout.write(tarr);
			  bout.write(valarr);
			}
			bout.flush();
			return bout.toByteArray();			
		}catch(IOException ie){
		  ie.printStackTrace();
		  return null;
		}finally
		  {
		    try{
		   	   // Closing is done in finally so it runs on both the success and error paths.
		   	   bout.close();
		      }catch(IOException ex)
		      {
		        ex.printStackTrace();
		      }
		    }
	}

	/**
	 * convert  byte[] to   treemap
	 * @param barr byte[]
	 * @return TreeMap<String, byte[]>
	 */
	public static TreeMap<String, byte[]> toTreeMap_StrByteArr(byte[] barr) {
	  int offset = 0;
	  int barrlen = barr.length;
	  TreeMap<String, byte[]> rstmap = new TreeMap<String, byte[]>();
		try{
		
		  // Each pass consumes one whole record, so the input must end on a record boundary;
		  // lengths are never checked against barrlen.
		  while(offset < barrlen){
		    // Lengths are read as unsigned 16-bit values, so up to 65535 bytes each.
		    int tlen = NumByteSwitch.bytearrtoInt2(barr, offset) & 0xffff;
		    offset += 2;
		    // An unsupported charset name would throw UnsupportedEncodingException, the
		    // IOException caught below.
		    String key = new String(barr, offset, tlen, "UTF-8");
		    offset += tlen;
		    tlen = NumByteSwitch.bytearrtoInt2(barr, offset) & 0xffff;
		    offset += 2;
		    byte[] val = new byte[tlen];
		    System.arraycopy(barr, offset, val, 0, tlen);
		    offset += tlen;
		    // A repeated key keeps the value from its last record.
		    rstmap.put(key, val);
		  }
		  return rstmap;			
		}catch(IOException ie){
		  ie.printStackTrace();
		  return null;
		}
	}

	/**
	 * convert treemap with key String,value Integer
	 * @param tmap TreeMap<String, Integer>
	 * @return byte[]
	 */
	public static byte[] toByteArr_StrInt(TreeMap<String, Integer> tmap) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try{
			Iterator<Map.Entry<String, Integer>> iter = tmap.entrySet().iterator();
			short tlen = 0;
			while(iter.hasNext()) {
			  Map.Entry<String, Integer> entry = iter.next();
			  
			  byte[] keyarr = entry.getKey().getBytes("UTF-8");
			  tlen = (short)keyarr.length;
			  byte[] tarr = NumByteSwitch.int2toBytearr(tlen);
			  bout.write(tarr);
			  bout.write(keyarr);

			  // The value is always four bytes, so the stored value length is always 4.
			  byte[] valarr = NumByteSwitch.int4toBytearr(entry.getValue());
			  tlen = (short)valarr.length;
			  tarr = NumByteSwitch.int2toBytearr(tlen);
			  bout.write(tarr);
			  bout.write(valarr);
			}
			bout.flush();
			return bout.toByteArray();			
		}catch(IOException ie){
		  ie.printStackTrace();
		  return null;
		}finally
		  {
		    try{
		   	   bout.close();
		      }catch(IOException ex)
		      {
		        ex.printStackTrace();
		      }
		    }
	}

	/**
	 * convert  byte[]  to treemap with key String,value Integer
	 * @param barr byte[]
	 * @return TreeMap<String, Integer>
	 */	
	
	public static TreeMap<String, Integer> toTreeMap_StrInt(byte[] barr) {
	  int offset = 0;
	  int barrlen = barr.length;
	  TreeMap<String, Integer> rstmap = new TreeMap<String, Integer>();
		try{
		  while(offset < barrlen){
		    int tlen = NumByteSwitch.bytearrtoInt2(barr, offset) & 0xffff;
		    offset += 2;
		    String key = new String(barr, offset, tlen, "UTF-8");
		    offset += tlen;
		    // The stored length is used only to step past the value, while the value itself is
		    // read as exactly four bytes.
		    tlen = NumByteSwitch.bytearrtoInt2(barr, offset);
		    offset += 2;
		    Integer val = NumByteSwitch.bytearrtoInt4(barr, offset);
		    offset += tlen;
		    rstmap.put(key, val);
		  }
		  return rstmap;			
		}catch(IOException ie){
		  ie.printStackTrace();
		  return null;
		}
	}
	
	/**
	 * 
	 * @param tmap TreeMap<Long, Integer>
	 * @return byte[]
	 */
	public static byte[] toByteArr_LongInt(TreeMap<Long, Integer> tmap) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try{
			Iterator<Map.Entry<Long, Integer>> iter = tmap.entrySet().iterator();
			while(iter.hasNext()) {
			  Map.Entry<Long, Integer> entry = iter.next();
			  
			  // No length prefixes are written here, since keys are always 8 bytes and values 4.
			  byte[] keyarr = NumByteSwitch.int8toBytearr(entry.getKey());
			  bout.write(keyarr);
			  byte[] valarr = NumByteSwitch.int4toBytearr(entry.getValue());
			  bout.write(valarr);
			}
			bout.flush();
			return bout.toByteArray();			
		}catch(IOException ie){
		  ie.printStackTrace();
		  return null;
		}finally
		  {
		    try{
		   	   bout.close();
		      }catch(IOException ex)
		      {
		        ex.printStackTrace();
		      }
		    }
	}
	
	
	/**
	 * 
	 * @param barr byte[]
	 * @return TreeMap<Long, Integer>
	 */
	public static TreeMap<Long, Integer> toTreeMap_LongInt(byte[] barr)
	{
	  TreeMap<Long, Integer> tmap = new TreeMap<Long, Integer>();
	  int offset = 0;
	  int len = barr.length;
	  // Each pass reads one 12-byte record, so a 24-byte array gives two entries.
	  while(offset < len)
	  {
	  	long key = NumByteSwitch.bytearrtoInt8(barr, offset);
	  	offset += 8;
	  	int val = NumByteSwitch.bytearrtoInt4(barr, offset);
	  	offset += 4;
	  	tmap.put(key, val);
	  }
	  return tmap;
	}
	
	
	/**
	 * 
	 * @param args String[]
	 */
	public static void main(String[] args) {
		TreeMap<String, Integer> tmap = new TreeMap<String, Integer>();
		for(int i = 0; i < 10; i++ )
		{
			tmap.put(Integer.toString(i), i);
		}
		// Ten one-character keys give 10 × (2 + 1 + 2 + 4) = 90 bytes, the printed barr length.
		byte[] barr = TreeMapByteSwitch.toByteArr_StrInt(tmap);
		System.out.println("++++ barr len " + barr.length );
		TreeMap<String, Integer> tmap2 = TreeMapByteSwitch.toTreeMap_StrInt(barr);
		System.out.println("++++ tmap len " + tmap2.size() );
		// Keys "0" to "9" match the loop index, so each value prints back in order, 0 to 9.
		for(int i = 0; i < tmap2.size(); i++ )
		{
		  System.out.println("++++ val " + tmap2.get(Integer.toString(i)) );
		}
		
	}
}
