/*
 * Checks conversion between dotted IPv4 text and an int, and both directions of the
 * comma-separated address-and-port command text, including rejection of three-part addresses.
 */
package com.zaldaren.net;

import static org.junit.Assert.*;

import com.zaldaren.util.InvalidArgumentException;

import org.junit.Test;

public class IPConvertTest
{
	@Test
	public void dottedTextAndIntBothWays() throws Exception
	{
		int ip = IPConvert.convertIPv4( "203.0.113.1" );
		// Each part is one byte, high part first: 203 = 0xCB, 0, 113 = 0x71, 1.
		assertEquals( 0xCB007101, ip );
		assertEquals( "203.0.113.1", IPConvert.convertIPv4( ip ) );
		assertEquals( "255.255.255.255", IPConvert.convertIPv4( -1 ) );
		try
		{
			IPConvert.convertIPv4( "10.0.1" );
			fail( "a three-part address was taken" );
		}
		catch( InvalidArgumentException expected )
		{
		}
	}

	@Test
	public void portCommandBothWays()
	{
		// The port splits into a high byte and a low byte: 9001 = 35 × 256 + 41.
		assertEquals( "127,0,0,1,35,41", InetAddressUtil.getInet4PortCmd( "127.0.0.1", 9001 ) );
		assertArrayEquals( new String[] { "127.0.0.1", "9001" }, InetAddressUtil.parseInet4PortCmd( "127,0,0,1,35,41" ) );
		assertNull( InetAddressUtil.parseInet4PortCmd( null ) );
		try
		{
			InetAddressUtil.getInet4PortCmd( "127.0.1", 1 );
			fail( "a three-part address was taken" );
		}
		catch( IllegalArgumentException expected )
		{
		}
	}
}
