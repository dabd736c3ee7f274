/*
 * Runs an echo server built on AbstractTCPReactor against a client built on AbstractClientSocket
 * over loopback. The server registers each accepted channel for reads and writes back whatever it
 * reads. The client sends queued commands, counts the bytes still owed, and appends the echoes to
 * a buffer that the test thread polls. Each test takes a free port in start and stops the server
 * in stop.
 */
package com.zaldaren.net;

import static org.junit.Assert.*;

import com.zaldaren.io.buffer.ByteBufferFactory;
import com.zaldaren.util.ThreadPool.ILEThreadPool;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EchoReactorTest
{
	/** Echoes every byte it reads back to the client. */
	static class EchoServer extends AbstractTCPReactor
	{
		EchoServer( int port )
		{
			// The last argument is the select wait time that getSelectWaitTime reports.
			super( port, 5, 200 );
		}

		public void initialize()
		{
		}

		protected void attach( SocketChannel sc )
		{
			try
			{
				// Stores the channel as the key's attachment, and execRead casts its argument back
				// to SocketChannel.
				sc.register( getSelector(), SelectionKey.OP_READ, sc );
			}
			catch( IOException e )
			{
				throw new IllegalStateException( e );
			}
		}

		protected void execRead( Object key )
		{
			SocketChannel sc = (SocketChannel)key;
			ByteBuffer bb = ByteBuffer.allocate( 256 );
			try
			{
				// A negative count means the client closed its side, so the channel is closed.
				if( sc.read( bb ) < 0 )
				{
					sc.close();
					return;
				}
				bb.flip();
				// One write may send only part of the buffer, so it loops until everything read
				// has been written back.
				while( bb.hasRemaining() )
					sc.write( bb );
			}
			catch( IOException e )
			{
				throw new IllegalStateException( e );
			}
		}

		/**
		 * The echo is written in execRead, so there is nothing to do here.
		 */
		protected void execWrite( Object key )
		{
		}
	}

	/** Sends the queued commands and collects what comes back in its pooled read buffer. */
	static class Client extends AbstractClientSocket
	{
		/**
		 * A StringBuffer, because it is appended to while the test thread polls it.
		 */
		final StringBuffer received = new StringBuffer();
		/**
		 * Counts bytes sent but not yet echoed; execInput skips reading while this is 0.
		 */
		private int pending = 0;

		Client( int port )
		{
			super( "127.0.0.1", port );
		}

		protected void execOutput() throws IOException
		{
			byte[] cmd = CmdQueue.dequeue();
			// There is nothing to send when the queue yields null.
			if( cmd == null )
				return;
			pending += cmd.length;
			sc.write( ByteBuffer.wrap( cmd ) );
		}

		protected void execInput() throws IOException
		{
			if( pending == 0 )
				return;
			ByteBuffer bb = ReadBufCache.ByteBuf;
			bb.clear();
			// Reads into the buffer given through setReadBuffer, and bb.array() needs that buffer
			// to be heap-backed.
			int n = sc.read( bb );
			if( n > 0 )
			{
				pending -= n;
				received.append( new String( bb.array(), 0, n, "UTF-8" ) );
			}
		}

		boolean socketClosed()
		{
			// The tests treat a null sc as a closed socket.
			return sc == null;
		}
	}

	private EchoServer server;
	private int port;

	@Before
	public void start() throws IOException
	{
		// Opens and closes a socket on port 0 to learn a free port for the server.
		try( ServerSocket s = new ServerSocket( 0 ) ) { port = s.getLocalPort(); }
		server = new EchoServer( port );
	}

	@After
	public void stop()
	{
		server.stop();
	}

	private static void waitFor( Client c, String text ) throws InterruptedException
	{
		// Polls up to 100 times, 100 ms apart, which is about 10 seconds.
		for( int i = 0; i < 100 && !c.received.toString().equals( text ); i++ )
			Thread.sleep( 100 );
		assertEquals( text, c.received.toString() );
	}

	private static void waitClosed( Client c ) throws InterruptedException
	{
		for( int i = 0; i < 100 && !c.socketClosed(); i++ )
			Thread.sleep( 50 );
		assertTrue( c.socketClosed() );
	}

	@Test
	public void nonBlockingClientEchoesThenDisconnects() throws Exception
	{
		assertEquals( 200, server.getSelectWaitTime() );
		ByteBufferFactory buffers = new ByteBufferFactory( 4 );
		Client c = new Client( port );
		c.setReadBuffer( buffers.getBuffer( 512 ) );
		assertTrue( c.connect( false ) );
		c.setCmd( "hello".getBytes( "UTF-8" ) );
		c.setCmd( " world".getBytes( "UTF-8" ) );
		waitFor( c, "hello world" );
		c.disconnect();
		waitClosed( c );
		// Disconnecting hands the read buffer back to its 512-byte pool.
		assertEquals( 1, buffers.getPoolSize( 512 ) );
	}

	@Test
	public void blockingClientOnAPooledThread() throws Exception
	{
		Client c = new Client( port );
		c.setReadBuffer( new ByteBufferFactory( 1 ).getBuffer( 512 ) );
		// true asks for the blocking mode named in the test, run on the given pooled thread.
		assertTrue( c.connect( new ILEThreadPool().getThread(), true ) );
		c.setCmd( "ping".getBytes( "UTF-8" ) );
		waitFor( c, "ping" );
		c.disconnect();
		waitClosed( c );
		// After a disconnect, queuing a command must still be accepted without error.
		c.setCmd( "dropped".getBytes( "UTF-8" ) );
	}

	@Test
	public void reconnectedClientClosesAgainAndStoppedServerFreesItsPort() throws Exception
	{
		Client c = new Client( port );
		c.setReadBuffer( new ByteBufferFactory( 1 ).getBuffer( 512 ) );
		c.connect( false );
		c.close();
		assertTrue( c.socketClosed() );
		// The same client can connect again after close.
		c.connect( false );
		assertFalse( c.socketClosed() );
		c.close();
		assertTrue( c.socketClosed() );

		server.stop();
		try( ServerSocket again = new ServerSocket() )
		{
			// The bind succeeds only if stop released the port.
			again.bind( new InetSocketAddress( "127.0.0.1", port ) );
		}
	}

	@Test
	public void secondReactorOnABusyPortFails()
	{
		try
		{
			// The server from start already holds this port.
			new EchoServer( port );
			fail( "a second reactor started on a port in use" );
		}
		catch( UncheckedIOException expected )
		{
		}
	}
}
