/*
 * Starts the scheduler that QuartzUtil holds, schedules one job to fire at once, and waits for
 * that job to count down a latch.
 */
package com.zaldaren.util.scheduler;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.TriggerBuilder;

public class QuartzUtilTest
{
	/**
	 * Quartz builds CountJob itself through its public no-argument constructor, so static state is
	 * the job's only route back to the test.
	 */
	static final CountDownLatch ran = new CountDownLatch( 1 );

	public static class CountJob implements Job
	{
		public void execute( JobExecutionContext context )
		{
			ran.countDown();
		}
	}

	@Test
	public void runsOneScheduledJob() throws Exception
	{
		QuartzUtil q = new QuartzUtil();
		q.getScheduler().start();
		try
		{
			q.schedule( JobBuilder.newJob( CountJob.class ).withIdentity( "count" ).build(),
				TriggerBuilder.newTrigger().withIdentity( "now" ).startNow().build() );
			assertTrue( ran.await( 10, TimeUnit.SECONDS ) );
		}
		finally
		{
			// shutdown(true) waits for running jobs, and the finally stops the scheduler threads
			// even when an assertion fails.
			q.getScheduler().shutdown( true );
		}
	}
}
