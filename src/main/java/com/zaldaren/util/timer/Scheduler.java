/*
 * Contract for registering named tasks with a start delay and period, looking them up, and
 * stopping them all.
 */
package com.zaldaren.util.timer;

import java.util.Iterator;

public interface Scheduler {
	
	public void registerTask(Task task, long delay, long period);
	
	public Task removeTask(String taskName);
	
	public TimerTaskImpl getTask(String taskName);
	
	public Iterator getAllTasks();
	
	public void close();

}
