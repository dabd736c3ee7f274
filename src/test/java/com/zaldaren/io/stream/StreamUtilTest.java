/*
 * Checks which streams StreamUtil.copy closes under each of its four modes, using stream
 * subclasses that record close instead of closing. It also checks the counts, end of stream and
 * closed behavior of the InputStreamChannel and OutputStreamChannel adapters.
 */
package com.zaldaren.io.stream;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.junit.Test;

public class StreamUtilTest
{
	/** Remembers whether it was closed. */
	static class In extends ByteArrayInputStream
	{
		boolean closed;
		In( int n ) { super( new byte[ n ] ); }
		/**
		 * Only records the call, so the test can read the flag afterwards.
		 */
		public void close() { closed = true; }
	}

	static class Out extends ByteArrayOutputStream
	{
		boolean closed;
		public void close() { closed = true; }
	}

	private static boolean[] copy( int mode ) throws IOException
	{
		In in = new In( 5000 );
		Out out = new Out();
		// All 5000 bytes must be copied whatever the mode.
		assertEquals( 5000, StreamUtil.copy( in, out, 10, mode ) );
		assertEquals( 5000, out.size() );
		return new boolean[] { in.closed, out.closed };
	}

	@Test
	public void copyClosesWhatEachModeSays() throws IOException
	{
		// The arrays are in the order input, output. BOTH_CLOSE closes both streams,
		// KEEP_INPUT_ONLY leaves the input open, KEEP_OUTPUT_ONLY leaves the output open, and
		// KEEP_BOTH_OPEN leaves both open.
		assertArrayEquals( new boolean[] { true, true }, copy( StreamUtil.BOTH_CLOSE ) );
		assertArrayEquals( new boolean[] { false, true }, copy( StreamUtil.KEEP_INPUT_ONLY ) );
		assertArrayEquals( new boolean[] { true, false }, copy( StreamUtil.KEEP_OUTPUT_ONLY ) );
		assertArrayEquals( new boolean[] { false, false }, copy( StreamUtil.KEEP_BOTH_OPEN ) );
		Out out = new Out();
		// With true the stream is closed after the 3 bytes are written.
		assertEquals( 3, StreamUtil.write( out, "abc".getBytes(), true ) );
		assertTrue( out.closed );
	}

	@Test
	public void channelsOverStreams() throws IOException
	{
		InputStreamChannel in = new InputStreamChannel( new ByteArrayInputStream( "hello".getBytes() ) );
		ByteBuffer bb = ByteBuffer.allocate( 3 );
		assertEquals( 3, in.read( bb ) );
		// Reading into a full buffer gives 0, which does not mean end of stream.
		assertEquals( 0, in.read( bb ) );
		bb.clear();
		assertEquals( 2, in.read( bb ) );
		// Once all 5 bytes are used up, -1 signals end of stream.
		assertEquals( -1, in.read( bb ) );
		in.close();
		assertFalse( in.isOpen() );

		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		OutputStreamChannel out = new OutputStreamChannel( sink );
		assertEquals( 5, out.write( ByteBuffer.wrap( "world".getBytes() ) ) );
		out.flush();
		assertEquals( "world", sink.toString() );
		out.close();
		try
		{
			out.write( ByteBuffer.allocate( 1 ) );
			fail( "a closed channel took a write" );
		}
		catch( IOException expected )
		{
		}
	}
}
