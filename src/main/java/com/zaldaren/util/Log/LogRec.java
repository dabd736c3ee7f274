/*
 * Keeps one process-wide log that callers feed with LogStruct entries and that a background thread
 * writes out in batches. log() queues an entry in a shared cache, starting the thread on first use
 * and switching to a new "<date>.log" file when dateTool.getDate() changes. The thread wakes every
 * checkCachePeriod ms, drains the cache through flushCache, and sends each entry through a level
 * gate to writeText or writeThrowable. Those print to the console, append to logFile, or both. All
 * state is static, so every caller shares one level, one directory, one file and one cache.
 */
package com.zaldaren.util.Log;

import com.zaldaren.util.Tool.dateTool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class LogRec {
	private static boolean logable = true; // 是否记录运行日志
	private static boolean writeToFile = true; // 缺省是日志记录到文件中
	private static boolean showToConsole = true; // 缺省是显示到控制台(console)
	/**
	 * Date string of the file that is open now; compared with dateTool.getDate() on every log call
	 * so a date change opens a fresh file.
	 */
	private static String logDate = dateTool.getDate(); // 所记录日志文件的日期
	/**
	 * Set only by openLogFile; the write methods append to whatever file this points at when the
	 * flush runs, not when the entry was queued.
	 */
	private static File logFile; // 所记录日志文件的名称
	private static String logDir = "./log"; // 日志文件缺省所处的根目录
	/**
	 * Filled by callers of log() and drained by the background thread; starts with room for 10 and
	 * grows by 10.
	 */
	private static Vector<LogStruct> cache = new Vector<LogStruct>(10, 10); // 记录日志的缓存
	private static Object lock = new Object(); // lock for the timed wait
	/**
	 * Upper bound on the delay between queueing and writing, since nothing here calls notify on
	 * lock; clamped to at least 500 by setCheckCachePeriod.
	 */
	private static short checkCachePeriod = 3000; // the check cache time 毫秒为单位

	/**
	 * A write is skipped when logLevel is greater than the entry's constant; e.g. logLevel WARN
	 * (4) drops DEBUG (1) and INFO (2) but keeps WARN and ERROR (8).
	 */
	public static final short DEBUG = 1; // Debug level
	public static final short INFO = 2; // Info level
	public static final short WARN = 4; // Warning level
	public static final short ERROR = 8; // Error level
	/**
	 * These strings are matched against LogStruct.Px in flushCache and also written as the level
	 * label in each line.
	 */
	public static final String PX_DEBUG = "DEBUG"; // Debug level
	public static final String PX_INFO = "INFO"; // Info level
	public static final String PX_WARN = "WARN"; // Warning level
	public static final String PX_ERROR = "ERROR"; // Error level

	private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\r\n");
	/**
	 * DEBUG is the lowest constant, so by default every level passes the gate.
	 */
	private static short logLevel = DEBUG;
	private static Thread logThread = null;
	private static boolean logThreadStarted = false;

	/**
	 * Set the LogRecLevel level.
	 * @param LogLvl short
	 */
	public static void setLogLevel(short LogLvl) {
		logLevel = LogLvl;
	}

	/**
	 * Set if this logRecord can work.
	 * @param OnOff boolean
	 */
	public static void setLOGABLE(boolean OnOff) {
		logable = OnOff;
	}

	/**
	 * Set if this logRecord write to file.
	 * @param OnOff boolean
	 */
	public static void setWriteToFile(boolean OnOff) {
		writeToFile = OnOff;
	}

	/**
	 * Set if this logRecord show to the console.
	 * @param OnOff boolean
	 */
	public static void setShowToConsole(boolean OnOff) {
		showToConsole = OnOff;
	}

	/**
	 * Set the Log File Directory. <br>
	 * eg:./root. If logdir is null, the directory stays unchanged.
	 * @param logdir
	 */
	public static void setLogRecDir(String logdir) {
		if (logdir != null) {
			logDir = logdir;
		}
	}

	/**
	 * Write the LogStruct into cache
	 * @param Ls LogStruct
	 */
	public static void log(LogStruct Ls) {
		// While disabled, entries are dropped at once rather than queued.
		if (!logable)
			return;
		// The first call starts the writer thread lazily; startLogThread also opens today's file.
		if (!logThreadStarted)
			startLogThread();
		// The date check runs before queueing, so an entry queued before midnight but flushed
		// after it goes to the new day's file.
		updateLogFile();
		if (Ls != null) {
			cache.add(Ls);
		}
	}

	/**
	 * check the cache
	 */
	private static void runLoop() {
		// Ends once stopLogRec clears logable; its interrupt breaks the wait, the exception is
		// swallowed and the flag is tested again.
		while (logable) {
			synchronized (lock) {
				try {
					// wait releases lock while sleeping and returns after the timeout or an
					// interrupt; an interrupt skips this round's flush.
					lock.wait(checkCachePeriod);
					flushCache();
					Thread.yield();
				} catch (InterruptedException ie) {
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * flush the cache.
	 */
	private static void flushCache() {
		// Copies the pending entries and then clears the cache, so later callers start a new batch
		// while this one is written. Both hold the cache's lock, which log() needs to add, so no
		// entry arrives between them.
		int vecsize;
		LogStruct[] arrObj;
		synchronized (cache) {
			vecsize = cache.size();
			arrObj = new LogStruct[vecsize];
			cache.toArray(arrObj);
			cache.clear();
		}
		if (vecsize > 0) {
			for (int i = 0; i < vecsize; i++) {
				LogStruct ls = arrObj[i];
				String PX = ls.Px;
				// Dispatches on prefix and payload type; an entry with an unknown prefix, or with
				// a payload that is neither String nor Throwable, is dropped without output.
				if (PX.equals(PX_DEBUG) && (ls.log instanceof String)) {
					writeDebug(ls.clsSrc, (String)ls.log, ls.Time);
				} else if (PX.equals(PX_DEBUG) && (ls.log instanceof Throwable)) {
					writeDebug(ls.clsSrc, (Throwable)ls.log, ls.Time);
				} else if (PX.equals(PX_INFO) && (ls.log instanceof String)) {
					writeInfo(ls.clsSrc, (String)ls.log, ls.Time);
				} else if (PX.equals(PX_INFO) && (ls.log instanceof Throwable)) {
					writeInfo(ls.clsSrc, (Throwable)ls.log, ls.Time);
				} else if (PX.equals(PX_WARN) && (ls.log instanceof String)) {
					writeWarn(ls.clsSrc, (String)ls.log, ls.Time);
				} else if (PX.equals(PX_WARN) && (ls.log instanceof Throwable)) {
					writeWarn(ls.clsSrc, (Throwable)ls.log, ls.Time);
				} else if (PX.equals(PX_ERROR) && (ls.log instanceof String)) {
					writeError(ls.clsSrc, (String)ls.log, ls.Time);
				} else if (PX.equals(PX_ERROR) && (ls.log instanceof Throwable)) {
					writeError(ls.clsSrc, (Throwable)ls.log, ls.Time);
				}
				// Releases the entry as soon as it is written.
				arrObj[i] = null;
			}
			
		}
	}

	/**
	 * Creates the directory and an empty file if absent; on an IOException the trace is printed
	 * and logFile still names the file that could not be created.
	 */
	private static void openLogFile(String root, String filename) {
		try {
			File tempDir = new File(root);
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			logFile = new File(tempDir, filename);
			if (!logFile.exists())
				logFile.createNewFile();
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	private static void updateLogFile() {
		// Same date string means the current file is still the right one.
		if (logDate.equals(dateTool.getDate())) {
			return;
		}
		logDate = dateTool.getDate();
		openLogFile(logDir, logDate.concat(".log"));
	}

	/**
	 * Set the Check Cache time. < 500 ms, then recount to 500 ms.
	 * @param time short (ms)
	 */
	public void setCheckCachePeriod(short time) {
		// Values under 500 ms are raised to 500; e.g. 200 becomes 500. The short type caps the
		// period at 32767 ms.
		if (time < 500)
			time = 500;
		checkCachePeriod = time;
	}

	public static void stdout(Object obj) {
		System.out.println(obj);
	}

	private static void writeDebug(Class cls, String log, String Time) {
		// Level gate: with logLevel INFO (2), 2 > 1 holds and debug text is skipped.
		if (logLevel > DEBUG)
			return;
		writeText(PX_DEBUG, cls.getName(), log, Time);
	}

	private static void writeDebug(Class cls, Throwable tlog, String Time) {
		if (logLevel > DEBUG)
			return;
		writeThrowable(PX_DEBUG, cls.getName(), tlog, Time);
	}

	private static void writeInfo(Class cls, String log, String Time) {
		if (logLevel > INFO)
			return;
		writeText(PX_INFO, cls.getName(), log, Time);
	}

	private static void writeInfo(Class cls, Throwable tlog, String Time) {
		if (logLevel > INFO)
			return;
		writeThrowable(PX_INFO, cls.getName(), tlog, Time);
	}

	private static void writeWarn(Class cls, String log, String Time) {
		if (logLevel > WARN)
			return;
		writeText(PX_WARN, cls.getName(), log, Time);
	}

	private static void writeWarn(Class cls, Throwable tlog, String Time) {
		if (logLevel > WARN)
			return;
		writeThrowable(PX_WARN, cls.getName(), tlog, Time);
	}

	private static void writeError(Class cls, String log, String Time) {
		if (logLevel > ERROR)
			return;
		writeText(PX_ERROR, cls.getName(), log, Time);
	}

	private static void writeError(Class cls, Throwable log, String Time) {
		if (logLevel > ERROR)
			return;
		writeThrowable(PX_ERROR, cls.getName(), log, Time);
	}

	private static void writeText(String prefix, String SrcClsName, String log, String Time) {
		try {
			// Time already ends in "] ", so a line reads like "[2/3/4 5:6:7.8] WARN [pkg.Cls]:
			// message".
			StringBuffer sbTemp = new StringBuffer(Time);
			sbTemp.append(prefix);
			sbTemp.append(" [");
			sbTemp.append(SrcClsName);
			sbTemp.append("]: ");
			sbTemp.append(log);
			sbTemp.append(LINE_SEPARATOR);
			if (showToConsole) {
				// println adds a second line break after the one already appended, so console
				// entries are separated by a blank line.
				System.out.println(sbTemp.toString());
			}
			if (writeToFile) {
				// The file is reopened in append mode for each entry and closed straight after, so
				// no handle stays open when the file changes.
				BufferedWriter Br = new BufferedWriter(new FileWriter(logFile, true));
				Br.write(sbTemp.toString());
				Br.flush();
				Br.close();
			}
		} catch (FileNotFoundException fe) {
			// logFile is down
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	private static void writeThrowable(String prefix, String SrcClsName, Throwable x, String Time) {
		try {

			// A null throwable produces no output at all.
			if (x == null) {
				return;
			}
			StringBuffer sbTemp = new StringBuffer(Time);
			sbTemp.append(prefix);
			sbTemp.append(" [");
			sbTemp.append(SrcClsName);
			sbTemp.append("]: ");
			if (showToConsole) {
				System.out.print(sbTemp.toString());
				x.printStackTrace(System.out);
				System.out.println();
			}
			if (writeToFile) {
				BufferedWriter Br = new BufferedWriter(new FileWriter(logFile, true));
				PrintWriter Pr = new PrintWriter(Br, true);
				Pr.write(sbTemp.toString());
				Pr.write(LINE_SEPARATOR);
				// File layout: header line, stack trace, then an empty line.
				x.printStackTrace(Pr);
				Pr.write(LINE_SEPARATOR);
				Pr.close();
				Br.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Synchronized, so when several first log calls race, the logThread check lets only one of
	 * them start a thread.
	 */
	public synchronized static void startLogThread() {
		// 若该线程已在运行则返回
		if (logThread != null)
			return;
		// Flushes entries left from an earlier run and clears flags; logable is then set back to
		// true because stopLogRec turned it off.
		stopLogRec();
		logable = true;
		openLogFile(logDir, logDate + ".log");
		Runnable r = new Runnable() {
			public void run() {
				LogRec.runLoop();
			}
		};
		logThread = new Thread(r);
		logThread.setPriority(Thread.MIN_PRIORITY);
		logThread.start();
		logThreadStarted = true;
	}

	/**
	 * stop the logRec.
	 */
	public static void stopLogRec() {
		// Clearing logable makes log() drop new entries and ends runLoop; what is still cached is
		// written here on the caller's thread.
		logable = false;
		flushCache();
		if (logThread != null) {
			logThread.interrupt();
			logThread = null;
		}
		logThreadStarted = false;
	}

	/**
	 * Demo: ten passes, each sleeping 500 ms, triggering a NullPointerException and logging it as
	 * WARN; the first log call starts the writer thread.
	 */
	public static void main(String[] s) {
		Runnable r = new Runnable() {
			public void run() {
				int i = 0;
				while (i < 10) {
					try {
						i++;
						Thread.sleep(500);
						String str = null;
						str.toString();
					} catch (Exception e) {
						log(new LogStruct(LogRec.class, PX_WARN, e));
					}
				}
			}
		};
		Thread temp = new Thread(r);
		temp.start();
	}
}
