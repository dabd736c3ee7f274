/*
 * Keeps one LogRecEx per name in a shared sorted map, creating and starting it on first request
 * and returning the same instance afterwards. remove takes an instance out of the map and stops
 * it, and listAllName reports the registered names.
 */
package com.zaldaren.util.Log;

import java.util.TreeMap;

public class LogRecFactory {
    /**
     * Keyed by name, so listAllName returns names in sorted order.
     */
    protected static TreeMap<String, LogRecEx> LogRecExMap = new TreeMap<String, LogRecEx>();

    public static synchronized LogRecEx getLogRecEx(String LogRecExName) {
        if (LogRecExName == null) {
            throw new IllegalArgumentException(
                    "The LogRecEx Name can't be NULL");
        }
        // For a name already present, the existing instance is returned and the directory given to
        // the second overload is ignored.
        LogRecEx logex = LogRecExMap.get(LogRecExName);
        if (logex != null) {
            return logex;
        } else {
            logex = new LogRecEx(LogRecExName);
            LogRecExMap.put(LogRecExName, logex);
            return logex;
        }
    }

    public static synchronized LogRecEx getLogRecEx(String logdir, String LogRecExName) {
        if (LogRecExName == null) {
            throw new IllegalArgumentException(
                    "The LogRecEx Name can't be NULL");
        }
        LogRecEx logex = LogRecExMap.get(LogRecExName);
        if (logex != null) {
            return logex;
        } else {
            logex = new LogRecEx(logdir, LogRecExName);
            LogRecExMap.put(LogRecExName, logex);
            return logex;
        }
    }

    public static synchronized void remove(String name) {
        if (name == null) {
            return;
        }
        LogRecEx logex = LogRecExMap.remove(name);
        if (logex == null) {
            return;
        }
        // Stopping also writes any entries still cached for that instance.
        logex.stopLogRec();
    }

    public static synchronized String[] listAllName() {
        Object[] objarr = LogRecExMap.keySet().toArray();
        // Returns null rather than an empty array when nothing is registered.
        if (objarr == null || objarr.length == 0) {
            return null;
        }
        int len = objarr.length;
        String[] nameArr = new String[len];
        for (int i = 0; i < len; i++) {
            nameArr[i] = objarr[i].toString();
        }
        return nameArr;
    }

    public static void main(String[] args) {
        new LogRecFactory();
    }
}
