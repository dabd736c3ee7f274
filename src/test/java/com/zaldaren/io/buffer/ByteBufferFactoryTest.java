/*
 * Checks the pooled buffer classes. A factory hands out ByteBufCache objects from pools keyed by
 * size, and each cache goes back to its own pool through returnToPool. ByteBufCache.expandBuf
 * copies one buffer's written bytes into a larger one.
 */
package com.zaldaren.io.buffer;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;

import org.junit.Test;

public class ByteBufferFactoryTest
{
	@Test
	public void buffersGoOutAndComeBackOnce()
	{
		ByteBufferFactory factory = new ByteBufferFactory( 10 );
		ByteBufCache cache = factory.getBuffer( 1024 );
		assertEquals( 1024, cache.ByteBuf.capacity() );
		assertEquals( 0, factory.getPoolSize( 1024 ) );
		// A second return of the same cache is ignored, so the pool size stays at 1.
		cache.returnToPool();
		assertEquals( 1, factory.getPoolSize( 1024 ) );
		cache.returnToPool();
		assertEquals( 1, factory.getPoolSize( 1024 ) );
		// A request for 1000 bytes is served from the 1024 pool and gets the very cache just
		// returned.
		assertSame( cache, factory.getBuffer( 1000 ) );
		assertEquals( 0, factory.getPoolSize( 1024 ) );
		assertEquals( 4096, factory.getBuffer( 3000 ).ByteBuf.capacity() );
		// No pool serves 70000 bytes, so null comes back, and 3000 is not itself a pool size, so
		// its size reads as -1.
		assertNull( factory.getBuffer( 70000 ) );
		assertEquals( -1, factory.getPoolSize( 3000 ) );
	}

	@Test
	public void poolKeepsNoMoreThanItsMaximum()
	{
		ByteBufferPool pool = new ByteBufferPool( 1, 1, 512 );
		assertEquals( 1, pool.getPoolSize() );
		ByteBufCache a = pool.getBuffer();
		ByteBufCache b = pool.getBuffer();
		a.returnToPool();
		b.returnToPool();
		// Only one of the two returned buffers is kept, and the surplus is dropped.
		assertEquals( 1, pool.getPoolSize() );
		pool.removeAll();
		assertEquals( 0, pool.getPoolSize() );
	}

	@Test
	public void expandBufCopiesWrittenBytesAndReturnsTheSource()
	{
		ByteBufferPool pool = new ByteBufferPool( 5 );
		ByteBufCache src = new ByteBufCache( pool, 512 );
		src.ByteBuf.put( new byte[ 100 ] );
		ByteBuffer dst = ByteBuffer.allocate( 1024 );
		assertEquals( 100, ByteBufCache.expandBuf( dst, src ) );
		assertEquals( 100, dst.position() );
		assertEquals( 1, pool.getPoolSize() );
		// A 10-byte target cannot hold a 512-byte source, so -1 comes back.
		assertEquals( -1, ByteBufCache.expandBuf( ByteBuffer.allocate( 10 ), new ByteBufCache( pool, 512 ) ) );
		assertEquals( 0, ByteBufCache.expandBuf( dst, null ) );
	}
}
