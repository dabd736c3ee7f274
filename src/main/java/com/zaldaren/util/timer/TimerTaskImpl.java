/*
 * Adapts a Task to java.util.Timer: each instance owns a private Timer, created by the first init
 * call, and runs the wrapped task on that timer's thread. REALTIME tasks are scheduled at fixed
 * rate and others with fixed delay, and a non-positive period means a single run. cancelTask stops
 * both this TimerTask and its thread and tells the task to stop.
 */
package com.zaldaren.util.timer;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskImpl extends TimerTask{

	private boolean fixedRate = false;
	private Timer timer = null;
	private Task runTarget = null;
	long createdTime = 0;
	/**
	 * Stays -1 until an init method records the requested period.
	 */
	long periodTime = -1;

	public TimerTaskImpl(Task RunTarget) {
		if(RunTarget == null) throw new IllegalArgumentException("Run Task can't be NULL");
		this.runTarget = RunTarget;
		if(RunTarget.getTaskType() == Task.REALTIME_TYPE) fixedRate = true;
		else fixedRate = false;
	}
	
	public void initTimerByDelay(long delay, long period) {
		// if it has been initialized.
		if(timer != null) return;
		this.periodTime = period;
		createdTime = System.currentTimeMillis();
		// The timer thread is a daemon only when the task says so; a non-daemon timer keeps the
		// JVM running.
		timer = new Timer(runTarget.isDaemon());
		// A period of 0 or less, such as Task.EXECONLYONCE (-1), turns off fixed rate and falls to
		// the one-shot schedule below.
		if(period <= 0) fixedRate = false;
		if(fixedRate) {
			timer.scheduleAtFixedRate(this, delay, period);
		} else {
			if(period <= 0) {
				timer.schedule(this, delay);
			} else {
				timer.schedule(this, delay, period);
			}
			
		}
	}

	public void initTimerByDate(Date startTime, long period) {
		// if it has been initialized.
		if(timer != null) return;
		this.periodTime = period;
		createdTime = System.currentTimeMillis();
		timer = new Timer(runTarget.isDaemon());
		if(period <= 0) fixedRate = false;
		if(fixedRate) timer.scheduleAtFixedRate(this, startTime, period);
		else {
			if(period <= 0) timer.schedule(this, startTime);
			else timer.schedule(this, startTime, period);
		}
	}

	public void setTask(Task RunTarget) {
		if(RunTarget ==null) throw new IllegalArgumentException("The RunTarget must not be NULL");
		this.runTarget = RunTarget;
	}

	public Task getTask() {
		return this.runTarget;
	}

	public void run(){
		if(this.runTarget!=null) this.runTarget.run();
	} 
	
	public void cancelTask(){
		if(this.timer != null){
			this.cancel();
			this.timer.cancel();
			// A cancelled TimerTask cannot be scheduled again, so a restart needs a new
			// TimerTaskImpl.
			this.timer = null;
		}
		if(this.runTarget != null){
			runTarget.stopTask();
			// Dropping the target turns any later run call into a no-op.
			runTarget = null;
		}
	}
	
	public long getCreatedTime() {
		return this.createdTime;
	}
	
	public long getPeriodTime() {
		// Non-positive periods, including one-shot ones, all read as -1.
		if(periodTime <= 0) return -1;
		return periodTime;
	}
	
	public long getIdleTime() {
		long lastExecTime = this.scheduledExecutionTime();
		// A zero execution time is treated as not yet run, so idle time counts from createdTime.
		if(lastExecTime == 0) {
			return (System.currentTimeMillis() - createdTime);	
		}
		return (System.currentTimeMillis() - lastExecTime);
	} 
}
