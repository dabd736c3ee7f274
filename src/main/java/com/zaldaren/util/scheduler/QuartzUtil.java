/*
 * Holds a Quartz scheduler obtained from either a standard or a supplied factory and schedules
 * jobs on it.
 */
package com.zaldaren.util.scheduler;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

public class QuartzUtil {

	private SchedulerFactory schedulerFactory = null;
	private Scheduler scheduler=null;

	public QuartzUtil() throws SchedulerException {
		schedulerFactory = new StdSchedulerFactory();
		// Fetching the scheduler here makes a factory failure surface as SchedulerException from
		// the constructor.
		scheduler = schedulerFactory.getScheduler();
	}

	public QuartzUtil(SchedulerFactory sf) throws SchedulerException {
		schedulerFactory=sf;
		scheduler = sf.getScheduler();
	}

	public SchedulerFactory getSchedulerFactory() {
		return schedulerFactory;
	}

	public Scheduler getScheduler() {
		return this.scheduler;
	}

	public void schedule(JobDetail job, Trigger trigger) throws SchedulerException {
		// A SchedulerException reaches the caller, so a job that was not scheduled is known.
		scheduler.scheduleJob(job,trigger);
	}

	public static void main(String[] args) {
		try {
		QuartzUtil q1 = new QuartzUtil();
		q1.getScheduler().start();
		try {

			// Keeps the started scheduler alive for 300000 ms, five minutes; no jobs are scheduled
			// in this demo.
			Thread.sleep(300000);
		} catch(Exception le) {}
		System.out.println("------- Shutting Down ---------------------");
		// shutdown(true) waits for running jobs to finish before returning.
		q1.getScheduler().shutdown(true);
		System.out.println("------- Shutdown Complete -----------------");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
