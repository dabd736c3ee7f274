/*
 * Keeps idle CachedThread workers in a queue, up to maxSize. getThread hands out a queued worker
 * or builds a new, unstarted one, and the caller then sets a runner and calls execRunner. When a
 * job ends, the worker calls returnThread on its own thread. That call enqueues the worker and
 * waits on its monitor until execRunner notifies it, or stops the worker when the queue is already
 * full.
 */
package com.zaldaren.util.ThreadPool;

import com.zaldaren.collections.StdQueue;

/*
		ThreadPool 為一存放 Thread 的 Object , 主要的作用是為了降低作系統送出 Thread create 與 Destroy
		的指令 , 如此可減少系統的流量
*/
public class ILEThreadPool implements ThreadPool {

	private StdQueue<CachedThread> threadQueue = null;
	private int maxSize = 50;
	private Object queueLock = new Object();
	private boolean daemon = true;

	// default deamon = true !!
	public ILEThreadPool() {
		threadQueue = new StdQueue<CachedThread>();
	}

	public ILEThreadPool(int initSize) {
		threadQueue = new StdQueue<CachedThread>();
		setMAXSize(initSize);
	}

	public ILEThreadPool(boolean isDaemon, int maxSize) {
		this.daemon = isDaemon;
		threadQueue = new StdQueue<CachedThread>();
		setMAXSize(maxSize);
	}

	/**
	 * <pre>
	 * Set the max size of the thread groups that you want to create
	 * @parameter maxsize , the max size of the thread groups
	 * </pre>
	 *
	 */
	public void setMAXSize(int maxsize) {
		// The limit only grows: from the default 50, setMAXSize(10) leaves 50 and setMAXSize(80)
		// makes it 80, so the int constructors never lower it.
		if (maxsize < maxSize)
			return;

		this.maxSize = maxsize;
	}

	public int getMaxSize() {
		return this.maxSize;
	}

	public boolean isDaemon() {
		return daemon;
	}

	/** remove all of the theads */
	public synchronized void removeAllThreads() {
		// Dequeues as many workers as the queue held at this moment; each interrupt breaks that
		// worker's wait in returnThread and ends its loop.
		int poolsize = this.threadQueue.size();

		for (int i = 0; i < poolsize; i++) {
			CachedThread temp = this.getThread();
			temp.interruptThread();
		}

	}

	/**
	 * <pre>
	 * Get a worker-thread from the pool , Or create a new one
	 *
	 */
	public CachedThread getThread() {
		CachedThread target = null;

		synchronized (threadQueue) {
			target = threadQueue.dequeue();
		}

		// A null from dequeue is taken as an empty queue.
		if (target == null) {
			System.out.println("▲ No CachedThread , create new one !!");
			return new CachedThread(this);
		}
		target.isInPool = false; // 表示這個 cachedthread 現在不在 ThreadPool 裡 !!

		return target;
	}

	/**
	 * <pre>
	 * return a worker-thread to ThreadPool , Don't use it directly , use Runner instead !!
	 *
	 * @parameter target  , worker-thread
	 * @return ture , thread returned successfully !!
	 *         false , fail to return thread
	 * </pre>
	 */
	public boolean returnThread(CachedThread target) {
		if (target == null || target.isRunnerExist() || target.isInPool) {
			System.out.println("++++++ debug ILEThreadPool ，fail to returnThreadPool");
			return false;
		} else {

			if (this.threadQueue.size() >= this.maxSize) {
				// size over maxsize , destory the thread
				target.interruptThread();
				return false;
			}
			synchronized (target) {
				// Marked before it is queued, so a getThread that takes it at once leaves it
				// marked as out of the pool.
				target.isInPool = true;
				synchronized (queueLock) {
					this.threadQueue.enqueue(target);
				}

				try {
					// Holding target's monitor from enqueue to wait lets the synchronized
					// execRunner notify reach this thread; true is returned after that notify or
					// an interrupt.
					target.wait();
				} catch (InterruptedException ie) {

				}
			}

			return true;

		}
	}

	public int size() {
		return this.threadQueue.size();
	}

}
