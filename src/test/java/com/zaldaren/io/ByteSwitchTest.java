/*
 * Round-trips numbers, string and number tree maps, string tree sets and serialized objects
 * through the NumByteSwitch, TreeMapByteSwitch, TreeSetByteSwitch and ObjectByteSwitch converters,
 * and compares each decoded value with its input. Numbers are written big-endian, and the offset
 * readers pick one value out of a shared array. The file test saves serialized objects one after
 * another into a single file and records each one's offset and length. It then reads either object
 * back by that pair, or replaces the whole content of the file.
 */
package com.zaldaren.io;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ByteSwitchTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void numbersRoundTripBigEndian()
	{
		// 0x1234 is written with its high byte 0x12 first, so the layout is big-endian.
		assertArrayEquals( new byte[] { 0x12, 0x34 }, NumByteSwitch.int2toBytearr( (short)0x1234 ) );
		assertEquals( (short)-2, NumByteSwitch.bytearrtoInt2( NumByteSwitch.int2toBytearr( (short)-2 ) ) );
		assertEquals( -123456789, NumByteSwitch.bytearrtoInt4( NumByteSwitch.int4toBytearr( -123456789 ) ) );
		assertEquals( Long.MIN_VALUE + 5, NumByteSwitch.bytearrtoInt8( NumByteSwitch.int8toBytearr( Long.MIN_VALUE + 5 ) ) );
		byte[] both = new byte[ 12 ];
		System.arraycopy( NumByteSwitch.int4toBytearr( -7 ), 0, both, 0, 4 );
		System.arraycopy( NumByteSwitch.int8toBytearr( 1L << 40 ), 0, both, 4, 8 );
		assertEquals( -7, NumByteSwitch.bytearrtoInt4( both, 0 ) );
		assertEquals( 1L << 40, NumByteSwitch.bytearrtoInt8( both, 4 ) );
		// Bytes 2 and 3 of the int -7 are 0xFF and 0xF9, which give the short 0xFFF9, and that is
		// also -7.
		assertEquals( (short)-7, NumByteSwitch.bytearrtoInt2( both, 2 ) );
	}

	@Test
	public void treeMapsAndSetsRoundTrip()
	{
		TreeMap<String, byte[]> sb = new TreeMap<String, byte[]>();
		sb.put( "鍵", new byte[] { 1, -2, 3 } );
		sb.put( "b", new byte[ 0 ] );
		// This value is 40000 bytes long, more than a signed short can count, and it must still
		// come back at full length.
		sb.put( "long", new byte[ 40000 ] );
		TreeMap<String, byte[]> sb2 = TreeMapByteSwitch.toTreeMap_StrByteArr( TreeMapByteSwitch.toByteArr_StrByteArr( sb ) );
		assertEquals( sb.keySet(), sb2.keySet() );
		assertArrayEquals( sb.get( "鍵" ), sb2.get( "鍵" ) );
		assertEquals( 40000, sb2.get( "long" ).length );

		TreeMap<String, Integer> si = new TreeMap<String, Integer>();
		si.put( "x", -5 );
		si.put( "yy", 70000 );
		assertEquals( si, TreeMapByteSwitch.toTreeMap_StrInt( TreeMapByteSwitch.toByteArr_StrInt( si ) ) );

		TreeMap<Long, Integer> li = new TreeMap<Long, Integer>();
		li.put( -1L, 1 );
		li.put( 1L << 50, -9 );
		assertEquals( li, TreeMapByteSwitch.toTreeMap_LongInt( TreeMapByteSwitch.toByteArr_LongInt( li ) ) );

		// The empty string and the non-ASCII member must both survive as set members.
		TreeSet<String> set = new TreeSet<String>( Arrays.asList( "a", "中文", "" ) );
		assertEquals( set, TreeSetByteSwitch.toTreeSet_Str( TreeSetByteSwitch.toByteArr_Str( set ) ) );
	}

	@Test
	public void objectsToBytesAndTwoInOneFileByOffset()
	{
		assertEquals( "text", ObjectByteSwitch.createObject( ObjectByteSwitch.marshalObject( "text" ) ) );
		assertNull( ObjectByteSwitch.marshalObject( null ) );

		File f = new File( tmp.getRoot(), "sub/objs.ser" );
		ObjectByteSwitch.ObjByteArrInfo first = ObjectByteSwitch.saveObjToFile( "first", f );
		// The second save goes after the first, so its offset equals the first object's length.
		ObjectByteSwitch.ObjByteArrInfo second = ObjectByteSwitch.saveObjToFile( Arrays.asList( 1, 2 ), f );
		assertEquals( 0L, first.offset );
		assertEquals( first.length, second.offset );
		assertEquals( Arrays.asList( 1, 2 ), ObjectByteSwitch.readObject( f, second.offset, second.length ) );
		assertEquals( "first", ObjectByteSwitch.readObject( f, first.offset, first.length ) );
		// With true the file's content is replaced, so the new object starts at offset 0 and
		// reading the whole file returns it.
		ObjectByteSwitch.ObjByteArrInfo replaced = ObjectByteSwitch.saveObjToFile( "again", f, true );
		assertEquals( 0L, replaced.offset );
		assertEquals( "again", ObjectByteSwitch.readObject( f ) );
		// A plain Object is not serializable, so the save gives null and the file keeps "again".
		assertNull( ObjectByteSwitch.saveObjToFile( new Object(), f, true ) );
		assertEquals( "again", ObjectByteSwitch.readObject( f ) );
	}
}
