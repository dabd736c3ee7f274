/*
 * Checks that CharsetConverter writes each character code followed by a backtick. Non-ASCII text
 * is marked with a leading "-" so decodeString can tell it apart, and plain ASCII names pass
 * through unchanged.
 */
package com.zaldaren.io.charset;

import static org.junit.Assert.*;

import org.junit.Test;

public class CharsetConverterTest
{
	@Test
	public void encodesBytesWithDelimiterAndDecodesBack()
	{
		CharsetConverter c = new CharsetConverter();
		assertEquals( "97`98`", c.encodeString( "ab" ) );
		String mixed = "繁體简体abc";
		String enc = c.encodeNonAsciiString( mixed );
		assertTrue( enc.startsWith( "-" ) );
		assertEquals( mixed, c.decodeString( enc ) );
		assertEquals( "map4.jpg", c.encodeNonAsciiString( "map4.jpg" ) );
		assertEquals( "map4.jpg", c.decodeString( "map4.jpg" ) );
		// With false the codes are joined without the delimiter, so 97 and 98 give "9798".
		assertEquals( "9798", c.encodeOneWay( "ab", "UTF-8", false ) );
	}
}
