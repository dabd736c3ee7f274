/*
 * Checks that Mutex keeps a second thread waiting until the holder releases it, using attempt with
 * timeouts.
 */
package com.zaldaren.concurrent;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class MutexTest
{
	@Test
	public void secondThreadWaitsUntilRelease() throws Exception
	{
		final Sync m = new Mutex();
		m.acquire();
		final AtomicBoolean timedOut = new AtomicBoolean();
		final AtomicBoolean gotIt = new AtomicBoolean();
		Thread other = new Thread()
		{
			public void run()
			{
				try
				{
					// The 50 ms attempt must fail while the main thread holds the lock, and the 5
					// s attempt then waits for the release below.
					timedOut.set( !m.attempt( 50 ) );
					gotIt.set( m.attempt( 5000 ) );
					m.release();
				}
				catch( InterruptedException e )
				{
				}
			}
		};
		other.start();
		// Polls up to 100 times at 50 ms each for the short attempt to time out before the main
		// thread releases.
		for( int i = 0; i < 100 && !timedOut.get(); i++ )
			Thread.sleep( 50 );
		assertTrue( timedOut.get() );
		assertFalse( gotIt.get() );
		assertTrue( ((Mutex)m).peekInUse() );
		m.release();
		other.join( 5000 );
		assertTrue( gotIt.get() );
		assertFalse( ((Mutex)m).peekInUse() );
		// attempt(0) succeeds at once on a free mutex.
		assertTrue( m.attempt( 0 ) );
	}
}
