/*
 * Named runnable unit of work that reports its type, daemon status and running state and can be
 * stopped.
 */
package com.zaldaren.util.timer;

public interface Task extends Runnable{

	
	public final long EXECONLYONCE = -1;
	public final int NORMAL_TYPE = 0;
	public final int REALTIME_TYPE = 1;
	
	
	public String getTaskName();
	
	public int getTaskType();
	
	public boolean isDaemon();
	
	public boolean isRunning();
	
	public void stopTask();
	

}
