/*
 * Contract for pools that lend out CachedThread workers, take them back after each job, and cap
 * idle workers.
 */
package com.zaldaren.util.ThreadPool;

/*
ThreadPool 為一存放 Thread 的 Object , 主要的作用是為了降低作系統送出 Thread create 與 Destroy
的指令 , 如此可減少系統的流量
*/

public interface ThreadPool {

	public CachedThread getThread() throws ThreadPoolException;

	public boolean returnThread(CachedThread target);
	public void removeAllThreads();
	public int size();
	public void setMAXSize(int maxsize);
	public int getMaxSize();
	public boolean isDaemon();

}
