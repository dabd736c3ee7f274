/*
 * Runs one Runnable at a time on a reused thread, parking the thread in its owning ThreadPool
 * between jobs. The first execRunner call starts the thread; later calls notify it out of the
 * wait() inside returnThread, which holds this object's monitor. After each job run() clears the
 * runner and calls returnThread on its own thread, so the loop resumes only when woken, or ends
 * once interruptThread clears running.
 */
package com.zaldaren.util.ThreadPool;

import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

/*
	CachedThread 是用來放在 ILEThreadPool 中使用
	其作用為暫存 Thread , 使用於 Socket Server , 當有連線時,
	不需要 new 出一個新的 Thread , 只要從 ILEThreadPool 拿到一個
	CachedThread 即可 , 此 CachedThread 已存在 Thread 的架構(CPU要求
	建立一個Runner 則花費時間極少 , 不像直接去 new 一個 Thread 需要
	花較多的時間) , 免去 Socket Server 端在作 Thread 的 create 與 destroy
	等動作 , 大幅提昇效能 !!

	----------------------------------------------------------------------------
	CachedThread is used in the ILEThreadPool , Keep the threads for reuseing , We can
	make a multi-thread function fast and safety .
	For Example : when a Socket Server built , We can reduce the resource
	  of creating a thread and than destroying it after the Runner finished by
	  pre-defined that some threads are un-used before the Socket Client coming ,
	  therefore we don't waste a time to create a thread and destroy it !!
*/
public class CachedThread extends Thread {
	private ThreadPool pool = null;
	/**
	 * Volatile because interruptThread writes it from another thread while run() keeps reading it.
	 */
	private volatile boolean running = true;
	private boolean started = false;
	/**
	 * Package-private so the pool can set it when it queues or hands out this thread.
	 */
	boolean isInPool = false;

	private Runnable runner = null;

	CachedThread(ThreadPool owner) {
		setDaemon(owner.isDaemon());
		pool = owner;
		runner = null;
		isInPool = false;
	}

	public void setRunner(Runnable target) throws ThreadPoolException {
		setRunner(target, false);
	}

	/**
	 * A runner must be set before execRunner, because run() calls runner.run() without a null
	 * check.
	 */
	public void setRunner(Runnable target, boolean autoRun) throws ThreadPoolException {
		if (target != null) {
			runner = target;
			if (autoRun)
				execRunner();
		} else
			throw new ThreadPoolException("the runnable target can't be NULL");
	}

	public boolean isRunnerExist() {
		return runner != null;
	}

	public boolean isInPool() {
		return isInPool;
	}

	// starts the thread the first time, afterwards wakes it up from the pool's wait()
	public synchronized boolean execRunner() {
		if (running) {
			// A Thread may be started only once, so every call after the first notifies the parked
			// thread instead.
			if (!started) {
				super.start();
				started = true;
			}
			else
				notify();
		} else
			return false;

		return true;
	}

	public void run() {
		while (running) {
			try {

				runner.run();

			} catch (Exception e) {
				LogRec.log(new LogStruct(getClass(), "WARN", e));
			} finally {
				// Must be cleared before returning, because returnThread refuses a thread whose
				// runner is still set.
				runner = null;
				// Blocks here until the next execRunner or an interrupt; when the pool is full it
				// calls interruptThread, so the loop ends.
				pool.returnThread(this);
			}
		}
	}

	public void interruptThread() {
		running = false;
		runner = null;
		try {
			interrupt(); // wake up the thread and stop it !!
		} catch (SecurityException e) {
			LogRec.log(new LogStruct(getClass(), "WARN", e));
		}
	}

}
