/*
 * Checks MD5Util and SHA1Util digests of known inputs and FastExpon's powers. It also checks
 * PrimeUtil's primality, nearest-prime, listing and factor methods, including their edge results.
 */
package com.zaldaren.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class MathTest
{
	@Test
	public void hashesOfKnownInputs()
	{
		assertEquals( "900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5HexStr( "abc", null ) );
		assertEquals( "d41d8cd98f00b204e9800998ecf8427e", MD5Util.getMD5HexStr( "", "UTF-8" ) );
		assertEquals( 16, MD5Util.getMD5ByteArr( "abc", null ).length );
		// An unknown charset name gives null for the hex form and -1 for the int form.
		assertNull( MD5Util.getMD5HexStr( "abc", "no-such-charset" ) );
		assertEquals( -1, MD5Util.getMD5Int4( "abc", "no-such-charset" ) );
		assertEquals( MD5Util.getMD5Int8( "abc", null ), MD5Util.getMD5Int8( "abc", "ISO8859-1" ) );
		// The 8-byte value is the digest's first 8 bytes read big-endian, which are its first 16
		// hex digits. The 4-byte value uses the first 4 bytes.
		assertEquals( 0x900150983cd24fb0L, MD5Util.getMD5Int8( "abc", null ) );
		assertEquals( 0x90015098, MD5Util.getMD5Int4( "abc", null ) );
		assertEquals( "a9993e364706816aba3e25717850c26c9cd0d89d", SHA1Util.getHex( "abc" ) );
		assertNull( SHA1Util.getHex( "abc", "no-such-charset" ) );
	}

	@Test
	public void fastExponent()
	{
		assertEquals( 243L, FastExpon.getExpon( 3, 5 ) );
		assertEquals( 1L << 40, FastExpon.getExpon( 2, 40 ) );
		assertEquals( 1L, FastExpon.getExpon( 7, 0 ) );
	}

	@Test
	public void primesIncludeTwo()
	{
		assertTrue( PrimeUtil.isPrime( 2 ) );
		assertFalse( PrimeUtil.isPrime( 1 ) );
		assertFalse( PrimeUtil.isPrime( 91 ) );
		// The bound itself counts, so 2 gives 2, while below 2 there is no prime and -1 comes
		// back.
		assertEquals( 2, PrimeUtil.getMaxPrimeLessThan( 2 ) );
		assertEquals( 97, PrimeUtil.getMaxPrimeLessThan( 100 ) );
		assertEquals( -1, PrimeUtil.getMaxPrimeLessThan( 1 ) );
		assertEquals( 101, PrimeUtil.getMinPrimeGreaterThan( 100 ) );
		// Lists the primes up to and including the bound, largest first.
		assertArrayEquals( new long[] { 7, 5, 3, 2 }, new PrimeUtil().listAllPrime( 10 ) );
		assertArrayEquals( new long[] { 2 }, new PrimeUtil().listAllPrime( 2 ) );
		// 90 = 2 × 3 × 3 × 5, and each distinct prime factor appears once, largest first.
		assertArrayEquals( new long[] { 5, 3, 2 }, PrimeUtil.parsePrimeElement( 90 ) );
	}
}
