/*
 * Gives each named instance its own batched log, with its own directory, level, switches, cache
 * and daemon writer thread. The constructor starts the thread at once. log() checks the date,
 * which opens "<Name><date>.log" in logDir whenever the date changes, and then queues the entry.
 * Every checkCachePeriod ms runLoop drains the cache through flushCache. That passes each entry
 * through a level and enable gate to writeText or writeThrowable, which print to the console
 * and/or append to the file. stopLogRec ends the thread and writes what is still queued on the
 * caller's thread.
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

public class LogRecEx {
    /**
     * Prefix of the log file name; e.g. "no1" with date string D gives "no1" + D + ".log".
     */
    String Name = null;
    /**
     * Checked only when entries are written, so entries keep queueing while this is off and are
     * discarded at flush.
     */
    private boolean logable = true; // 是否记录运行日志
    private boolean writeToFile = true; // 缺省是日志记录到文件中
    private boolean showToConsole = true; // 缺省是显示到控制台(console)
    /**
     * Controls only the writer loop, independent of logable.
     */
    private boolean running = true; // 记录日志线程是否开启
    private String logDate = null; // 所记录日志文件的日期
    private File logFile; // 所记录日志文件的名称
    private String logDir = "./log"; // 日志文件缺省所处的根目录
    /**
     * Raw Vector holding LogStruct entries; flushCache casts each element back.
     */
    private Vector cache = new Vector(10, 10); // 记录日志的缓存
    private Object lock = new Object();
    private short checkCachePeriod = 3000; // the check cache time 毫秒为单位

    public static final short DEBUG = 1; // Debug level
    public static final short INFO = 2; // Info level
    public static final short WARN = 4; // Warning level
    public static final short ERROR = 8; // Error level
    public static final String PX_DEBUG = "DEBUG"; // Debug level
    public static final String PX_INFO = "INFO"; // Info level
    public static final String PX_WARN = "WARN"; // Warning level
    public static final String PX_ERROR = "ERROR"; // Error level

    private static final String LINE_SEPARATOR = System.getProperty(
            "line.separator", "\r\n");
    private short logLevel = DEBUG;
    private volatile Thread logThread = null;

    /**
     * Creates a named log recorder and starts its thread.
     * @param name String, prefix of the log file name
     */
    public LogRecEx(String name) {
        Name = name;
        // Placeholder that differs from any real date string, so the first updateLogFile call
        // opens a file.
        logDate = "null";
        startLogThread();
    }

    public LogRecEx(String logdir, String name) {
        Name = name;
        if (logdir != null) {
            // Set before startLogThread, so the very first file is created in this directory.
            logDir = logdir;
        }
        logDate = "null";
        startLogThread();
    }

    /**
     * Set the LogRecLevel level.
     * @param LogLvl short
     */
    public void setLogLevel(short LogLvl) {
        logLevel = LogLvl;
    }

    /**
     * Set if this logRecord can work.
     * @param OnOff boolean
     */
    public void setLOGABLE(boolean OnOff) {
        logable = OnOff;
    }

    /**
     * Set if this logRecord write to file.
     * @param OnOff boolean
     */
    public void setWriteToFile(boolean OnOff) {
        writeToFile = OnOff;
    }

    /**
     * Set if this logRecord show to the console.
     * @param OnOff boolean
     */
    public void setShowToConsole(boolean OnOff) {
        showToConsole = OnOff;
    }

    /**
     * 写入相应的LogStruct
     * @param Ls LogStruct
     */
    public void log(LogStruct Ls) {
        // No logable test and no thread start here: the constructor already runs the thread, and
        // filtering happens at write time.
        updateLogFile();
        if (Ls != null) {
            cache.add(Ls);
        }
    }

    /**
     * check the cache
     */
    private void runLoop() {
        // Exits when stopLogRec clears running, or once startLogThread has replaced this thread;
        // the interrupt wakes the wait, the exception is swallowed and both are tested again.
        while (running && logThread == Thread.currentThread()) {
            synchronized (lock) {
                try {
                    // Releases lock while sleeping; returns after checkCachePeriod ms or when
                    // interrupted, and an interrupt skips this round's flush.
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
    private void flushCache() {
        // Snapshots then clears the cache under its lock, so entries queued during the write land
        // in the next batch.
        Object[] arrObj;
        synchronized (cache) {
            arrObj = cache.toArray();
            cache.clear();
        }
        if (arrObj.length != 0) {
            int iarrObjSize = arrObj.length;
            for (int i = 0; i < iarrObjSize; i++) {
                LogStruct ls = (LogStruct) arrObj[i];
                String PX = ls.Px;
                // Entries whose prefix matches no level or whose payload is neither String nor
                // Throwable are dropped silently.
                if (PX.equals(PX_DEBUG) && (ls.log instanceof String)) {
                    writeDebug(ls.clsSrc, (String) ls.log, ls.Time);
                } else if (PX.equals(PX_DEBUG) &&
                           (ls.log instanceof Throwable)) {
                    writeDebug(ls.clsSrc, (Throwable) ls.log, ls.Time);
                } else if (PX.equals(PX_INFO) && (ls.log instanceof String)) {
                    writeInfo(ls.clsSrc, (String) ls.log, ls.Time);
                } else if (PX.equals(PX_INFO) && (ls.log instanceof Throwable)) {
                    writeInfo(ls.clsSrc, (Throwable) ls.log, ls.Time);
                } else if (PX.equals(PX_WARN) && (ls.log instanceof String)) {
                    writeWarn(ls.clsSrc, (String) ls.log, ls.Time);
                } else if (PX.equals(PX_WARN) && (ls.log instanceof Throwable)) {
                    writeWarn(ls.clsSrc, (Throwable) ls.log, ls.Time);
                } else if (PX.equals(PX_ERROR) && (ls.log instanceof String)) {
                    writeError(ls.clsSrc, (String) ls.log, ls.Time);
                } else if (PX.equals(PX_ERROR) &&
                           (ls.log instanceof Throwable)) {
                    writeError(ls.clsSrc, (Throwable) ls.log, ls.Time);
                }
            }
        }
    }

    /**
     * Set the Log File Directory. <br> eg:./root. If logdir is null, the
     * directory stays unchanged.
     * @param logdir
     */
    public void setLogRecDir(String logdir) {
        if (logdir != null) {
            // updateLogFile reopens only when the date changes, so a new directory is used from
            // the next day's file on, even across startLogThread.
            logDir = logdir;
        }
    }

    /**
     * Opens a new log file named after Name and the date when the date changes.
     */
    private void updateLogFile() {
        // Same date keeps the current file.
        if (logDate.equals(dateTool.getDate())) {
            return;
        }
        logDate = dateTool.getDate();
        // The name plus date makes files of different instances distinct in a shared directory.
        String logfilename = Name.concat(logDate).concat(".log");
        openLogFile(logDir, logfilename);
    }

    /**
     * Creates the directory and the log file if they don't exist.
     * @param root String
     * @param filename String
     */
    private void openLogFile(String root, String filename) {
        try {
            File tempDir = new File(root);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            logFile = new File(tempDir,
                               filename);
            // An existing file is kept and later appended to, never truncated.
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Set the Check Cache time. < 500 ms, then recount to 500 ms.
     * @param time short (ms)
     */
    public void setCheckCachePeriod(short time) {
        // Values below 500 ms become 500; short limits the period to 32767 ms.
        if (time < 500) {
            time = 500;
        }
        checkCachePeriod = time;
    }

    private void writeDebug(Class cls, String log, String Time) {
        // Two gates: e.g. logLevel WARN (4) skips debug since 4 > 1, and logable false skips every
        // level.
        if (logLevel > DEBUG || !logable) {
            return;
        }
        writeText(PX_DEBUG, cls.getName(), log, Time);
    }

    private void writeDebug(Class cls, Throwable tlog, String Time) {
        if (logLevel > DEBUG || !logable) {
            return;
        }
        writeThrowable(PX_DEBUG, cls.getName(), tlog, Time);
    }

    private void writeInfo(Class cls, String log, String Time) {
        if (logLevel > INFO || !logable) {
            return;
        }
        writeText(PX_INFO, cls.getName(), log, Time);
    }

    private void writeInfo(Class cls, Throwable tlog, String Time) {
        if (logLevel > INFO || !logable) {
            return;
        }
        writeThrowable(PX_INFO, cls.getName(), tlog, Time);
    }

    private void writeWarn(Class cls, String log, String Time) {
        if (logLevel > WARN || !logable) {
            return;
        }
        writeText(PX_WARN, cls.getName(), log, Time);
    }

    private void writeWarn(Class cls, Throwable tlog, String Time) {
        if (logLevel > WARN || !logable) {
            return;
        }
        writeThrowable(PX_WARN, cls.getName(), tlog, Time);
    }

    private void writeError(Class cls, String log, String Time) {
        if (logLevel > ERROR || !logable) {
            return;
        }
        writeText(PX_ERROR, cls.getName(), log, Time);
    }

    private void writeError(Class cls, Throwable log, String Time) {
        if (logLevel > ERROR || !logable) {
            return;
        }
        writeThrowable(PX_ERROR, cls.getName(), log, Time);
    }

    private void writeText(String prefix, String SrcClsName, String log,
                           String Time) {
        try {
            // Time from LogStruct already ends in "] ", giving lines like "[...] INFO [pkg.Cls]:
            // text".
            StringBuffer sbTemp = new StringBuffer(Time);
            sbTemp.append(prefix);
            sbTemp.append(" [");
            sbTemp.append(SrcClsName);
            sbTemp.append("]: ");
            sbTemp.append(log);
            sbTemp.append(LINE_SEPARATOR);
            // The doubled separator leaves a blank line after each entry in the file; println adds
            // one more on the console.
            sbTemp.append(LINE_SEPARATOR);
            if (showToConsole) {
                System.out.println(sbTemp.toString());
            }
            if (writeToFile) {
                // Append mode, opened and closed per entry, so nothing is held open when the date
                // switches the file.
                BufferedWriter Br = new BufferedWriter(new FileWriter(logFile,
                        true));
                Br.write(sbTemp.toString());
                Br.flush();
                Br.close();
            }

        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    private void writeThrowable(String prefix, String SrcClsName, Throwable x,
                                String Time) {
        try {

            // A null throwable writes nothing.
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
                BufferedWriter Br = new BufferedWriter(new FileWriter(logFile,
                        true));
                // Autoflush PrintWriter; file layout is header line, stack trace, empty line.
                PrintWriter Pr = new PrintWriter(Br, true);
                Pr.write(sbTemp.toString());
                Pr.write(LINE_SEPARATOR);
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
     * Stops any running log thread and starts a new one.
     */
    public void startLogThread() {
        // Stopping first ends any earlier thread and flushes its pending entries before a new
        // thread takes over the same cache.
        stopLogRec();
        running = true;
        // Opens a file only if the date differs from the last one opened, so restarting on the
        // same day reuses the same file.
        updateLogFile();
        Runnable r = new Runnable() {
            public void run() {
                LogRecEx.this.runLoop();
            }
        };
        logThread = new Thread(r);
        // Daemon, so it never keeps the JVM alive; entries still cached when the JVM exits are
        // written only if stopLogRec ran first.
        logThread.setDaemon(true);
        logThread.setPriority(Thread.MIN_PRIORITY);
        logThread.start();
    }

    /**
     * stop the logRec.
     */
    public void stopLogRec() {
        // running is cleared before the interrupt, so the woken loop exits instead of waiting
        // again.
        running = false;
        if (logThread != null) {
            logThread.interrupt();
            logThread = null;
        }
        // Writes leftover entries on the caller's thread once the writer thread has been told to
        // stop.
        flushCache();
    }

    public static void main(String[] s) {
        // Demo: a worker sleeps 500 ms per pass, triggers a NullPointerException and logs it as
        // WARN to the "no1" instance.
        final LogRecEx LogEx = new LogRecEx("no1");
        Runnable r = new Runnable() {
            public void run() {
                int i = 0;
                while (i < 10) {
                    try {
                        // Counted before the call that always throws, as LogRec.main does, so the
                        // demo ends after ten passes.
                        i++;
                        Thread.sleep(500);
                        String str = null;
                        str.toString();
                    } catch (Exception e) {
                        LogEx.log(new LogStruct(LogRecEx.class, PX_WARN, e));
                    }
                }
            }
        };
        Thread temp = new Thread(r);
        temp.start();
    }
}
