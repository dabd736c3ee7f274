/*
 * Checks that the pool hands a finished thread back out for the next runner. A thread from
 * getThread runs one runner and rejoins the pool, and is then returned again by getThread. It runs
 * a second runner on that same Java thread, and after removeAllThreads it dies and refuses further
 * work. The polling helper awaitInPool exists because the thread rejoins the pool a little after
 * its runner's latch fires.
 */
package com.zaldaren.util.ThreadPool;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ILEThreadPoolTest
{
	private static void awaitInPool( ILEThreadPool pool, CachedThread t ) throws InterruptedException
	{
		// Polls up to 100 times at 20 ms, about two seconds, since the latch proves only that the
		// runner ended, not that the thread is back in the pool.
		for( int i = 0; i < 100 && !(t.isInPool() && pool.size() == 1); i++ )
			Thread.sleep( 20 );
		assertTrue( t.isInPool() );
		assertEquals( 1, pool.size() );
	}

	@Test
	public void finishedThreadIsReusedForTheNextRunner() throws Exception
	{
		ILEThreadPool pool = new ILEThreadPool( 80 );
		assertEquals( 80, pool.getMaxSize() );
		CachedThread t = pool.getThread();
		final CountDownLatch first = new CountDownLatch( 1 );
		// No execRunner call follows this two-argument form, so the test expects the true flag to
		// start the runner at once.
		t.setRunner( new Runnable() { public void run() { first.countDown(); } }, true );
		assertTrue( first.await( 5, TimeUnit.SECONDS ) );
		awaitInPool( pool, t );

		CachedThread again = pool.getThread();
		// The same object must come back, so the pool reuses its idle thread instead of creating
		// one.
		assertSame( t, again );
		assertFalse( again.isInPool() );
		final Thread[] ranOn = new Thread[ 1 ];
		final CountDownLatch second = new CountDownLatch( 1 );
		again.setRunner( new Runnable() { public void run() { ranOn[ 0 ] = Thread.currentThread(); second.countDown(); } } );
		assertTrue( again.execRunner() );
		assertTrue( second.await( 5, TimeUnit.SECONDS ) );
		assertSame( t, ranOn[ 0 ] );
		awaitInPool( pool, t );

		pool.removeAllThreads();
		t.join( 5000 );
		assertFalse( t.isAlive() );
		// Once the thread has ended, execRunner must report false rather than run anything.
		assertFalse( t.execRunner() );
		try
		{
			// A null runner must raise ThreadPoolException.
			pool.getThread().setRunner( null );
			fail( "a null runner was taken" );
		}
		catch( ThreadPoolException expected )
		{
		}
	}
}
