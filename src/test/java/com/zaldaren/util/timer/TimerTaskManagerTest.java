/*
 * Drives TimerTaskManager with Counted tasks, which count their runs on top of TaskImplTest. It
 * covers periodic and one-shot registration, restart, replacement by a task of the same name,
 * removal, idle times and close. waitRuns polls because tasks run asynchronously.
 */
package com.zaldaren.util.timer;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimerTaskManagerTest
{
	/** The sample task, counting its runs. */
	static class Counted extends TaskImplTest
	{
		/**
		 * An AtomicInteger, since the timer side increments it while the test thread reads it.
		 */
		final AtomicInteger runs = new AtomicInteger();

		Counted( String name, int type )
		{
			super( name, true, type );
		}

		public void run()
		{
			super.run();
			runs.incrementAndGet();
		}
	}

	private static void waitRuns( Counted t, int n ) throws InterruptedException
	{
		// Polls up to 100 times at 20 ms before asserting.
		for( int i = 0; i < 100 && t.runs.get() < n; i++ )
			Thread.sleep( 20 );
		assertTrue( t.runs.get() >= n );
	}

	@Test
	public void registerRestartAndRemove() throws Exception
	{
		TimerTaskManager m = new TimerTaskManager();
		Counted every = new Counted( "every", Task.REALTIME_TYPE );
		m.registerTask( every, 0, 20 );
		waitRuns( every, 3 );
		assertEquals( 20, m.getPeriodTime( "every" ) );

		Counted once = new Counted( "once", Task.REALTIME_TYPE );
		// A period of 0 runs the task once, after which the task reports a period of -1.
		m.registerTask( once, 0, 0 );
		waitRuns( once, 1 );
		assertEquals( -1, m.getTask( "once" ).getPeriodTime() );
		m.restart( "once" );
		waitRuns( once, 2 );
		// restart leaves a different object under the name, yet once's own count still reaches 2.
		assertNotSame( once, m.getTask( "once" ) );

		Counted twin = new Counted( "every", Task.REALTIME_TYPE );
		// Registering under an existing name replaces the old task, and one extra run is allowed
		// for a run already under way.
		m.registerTask( twin, 0, 20 );
		int replaced = every.runs.get();
		Thread.sleep( 100 );
		assertTrue( every.runs.get() <= replaced + 1 );
		assertSame( twin, m.removeTask( "every" ) );
		int afterRemove = twin.runs.get();
		Thread.sleep( 100 );
		assertTrue( twin.runs.get() <= afterRemove + 1 );
		assertNull( m.getTask( "every" ) );
		// An unknown name gives an idle time of -1, while a registered one gives zero or more.
		assertEquals( -1, m.getIdleTime( "every" ) );
		assertTrue( m.getIdleTime( "once" ) >= 0 );

		Counted delayed = new Counted( "delayed", Task.NORMAL_TYPE );
		m.registerTask( delayed, 0, Task.EXECONLYONCE );
		waitRuns( delayed, 1 );
		assertTrue( m.getAllTasks().hasNext() );
		// close empties the registry, so no tasks remain to iterate.
		m.close();
		assertFalse( m.getAllTasks().hasNext() );
	}
}
