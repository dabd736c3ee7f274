/*
 * Keeps one TimerTaskImpl per task name and drives their life cycle: registering wraps the task
 * and starts its timer, removal and close cancel the timers, and restart replaces an entry with a
 * fresh wrapper. Lookups by an absent name return -1 or null.
 */
package com.zaldaren.util.timer;

import java.util.Iterator;
import java.util.TreeMap;

public class TimerTaskManager implements Scheduler {
	
	/**
	 * Sorted by name, so getAllTasks iterates in name order.
	 */
	private TreeMap<String, TimerTaskImpl> tasks = null;

	public TimerTaskManager() {
		tasks = new TreeMap<String, TimerTaskImpl>();
	}
	
	public void registerTask(Task task, long delay, long period) {
		if(task==null) return;
		TimerTaskImpl TTaskImpl = new TimerTaskImpl(task);
		TTaskImpl.initTimerByDelay(delay, period);
		// The timer is already started before the entry is stored; a later task with the same name
		// replaces this entry in the map, and the replaced one is cancelled.
		TimerTaskImpl replaced = tasks.put(task.getTaskName(), TTaskImpl);
		if(replaced != null) replaced.cancelTask();
	}
	
	public void restart(String TaskName) {
		if(TaskName == null) return;
		TimerTaskImpl tmp = tasks.remove(TaskName);
		if(tmp == null) return;
		// The task is read before cancelTask, which clears it from the wrapper.
		Task originTask = tmp.getTask();
		tmp.cancelTask();
		long tmpPeriod = tmp.getPeriodTime();
		// The restarted task runs at once with the old period, e.g. -1 for a one-shot task, so it
		// runs once more.
		registerTask(originTask, 0, tmpPeriod);
	}
	
	public Task removeTask(String TaskName){
		if(this.tasks!=null){
			TimerTaskImpl tempTsk = tasks.remove(TaskName);
			Task originTask = null;
			if(tempTsk!=null){
				originTask = tempTsk.getTask();
				tempTsk.cancelTask();
			}
			return originTask;
		}
		return null;
	}
	
	public TimerTaskImpl getTask(String TaskName){
		if(this.tasks==null) return null;
		return this.tasks.get(TaskName);
	}
	
	public Iterator<TimerTaskImpl> getAllTasks(){
		if(this.tasks!=null) return tasks.values().iterator();
		return null;
	}
	
	public void close(){
		if(this.tasks == null) return;
		Iterator iter = tasks.values().iterator();
		while(iter.hasNext()) {
			TimerTaskImpl tmp = (TimerTaskImpl)iter.next();
			tmp.cancelTask();
			// Removing through the iterator avoids a ConcurrentModificationException while
			// cancelling.
			iter.remove();
		}
		tasks.clear();
		
	}

	public long getCreatedTime(String TaskName) {
		if(this.tasks == null) return -1;
		TimerTaskImpl tmp = this.tasks.get(TaskName);
		if(tmp == null) return -1;
		return tmp.createdTime;
	}

	public long getPeriodTime(String TaskName) {
		if(this.tasks == null) return -1;
		TimerTaskImpl tmp = this.tasks.get(TaskName);
		if(tmp == null) return -1;
		// Returns the raw stored period, so unlike TimerTaskImpl.getPeriodTime a zero period comes
		// back as 0, not -1.
		return tmp.periodTime;
	}
	
	public long getIdleTime(String TaskName) {
		if(this.tasks == null) return -1;
		TimerTaskImpl tmp = this.tasks.get(TaskName);
		if(tmp == null) return -1;
		return tmp.getIdleTime();
	}
}
