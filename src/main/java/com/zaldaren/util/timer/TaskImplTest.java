/*
 * Sample Task that prints its name and the milliseconds since its previous run, plus two drivers
 * that register such tasks with a TimerTaskManager.
 */
package com.zaldaren.util.timer;

import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

public class TaskImplTest implements Task{
	
	private String taskName;
	private int taskType;
	private boolean daemon = true;
	private boolean running = false;
	/**
	 * Starts at zero, so the first run prints the full epoch time as its idle time.
	 */
	long prevExecTime = 0;
	
	
	public TaskImplTest(String TaskName, boolean isDaemon, int TaskType) {
		this.taskName = TaskName;
		this.taskType = TaskType;
		this.daemon = isDaemon;
	}

	public void run(){
		long now = System.currentTimeMillis();
		System.out.println("Running Task == "+taskName+"idle Time="+(now-prevExecTime));
		prevExecTime = now;
	}
	
	public String getTaskName() {
		return taskName;
	}

	public int getTaskType() {
		return taskType;
	}

	public boolean isDaemon() {
		return daemon;
	}

	public boolean isRunning() {
		return running;
	}

	public void stopTask() {
		System.out.println(taskName+" Stop");
	}

	public void testDaemonScheduler() {
		LogRec.log(new LogStruct(this.getClass(), "DEBUG", "Test program start"));
		TimerTaskManager dsr = new TimerTaskManager();
		// Each registration builds its own TimerTaskImpl and Timer, so this loop starts 1500 timer
		// threads; they are non-daemon because the tasks pass isDaemon false.
		for(int i=0; i< 1500; i++) {
			TaskImplTest t1 = new TaskImplTest("Task_"+i, false, Task.REALTIME_TYPE);
			dsr.registerTask(t1, 100, 10000);
		}
	}

	public void testRestart() {
		try {
			TimerTaskManager dsr = new TimerTaskManager();
	TaskImplTest t1 = new TaskImplTest("Task_Impl_Test", false, Task.REALTIME_TYPE);
	dsr.registerTask(t1, 0, 5000);
	// Sleeping 6000 ms with a 5000 ms fixed-rate period lets the task run at 0 and about 5000 ms
	// before restart cancels it and registers it again with zero delay.
	Thread.sleep(6000);
	dsr.restart("Task_Impl_Test");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] s) {
		TaskImplTest tt = new TaskImplTest("TestTask", false, 0);
		tt.testRestart();
	}
}
