/*
 * Carries one log entry: source class, level prefix, a String or Throwable payload, and a
 * timestamp text fixed when the entry is built.
 */
package com.zaldaren.util.Log;

import java.util.Calendar;

public class LogStruct {
    public Class clsSrc;
	public String Px;
	public Object log;
	public String Time;

	public LogStruct(Class clsSrc, String Px, Object log) {
		this.clsSrc = clsSrc;
		this.Px = Px;
		this.log = log;
		// Time is taken at construction, so it shows when the entry was created, not when it was
		// flushed.
		this.Time = currentTime();
	}

	private static String currentTime() {
		Calendar logdate = Calendar.getInstance();
		StringBuffer date = new StringBuffer("[");
		date.append(logdate.get(Calendar.YEAR));
		date.append("/");
		// Calendar months start at 0, so January (0) prints as 1.
		date.append(logdate.get(Calendar.MONTH) + 1);
		date.append("/");
		date.append(logdate.get(Calendar.DAY_OF_MONTH));
		date.append(" ");
		// Fields are not zero-padded; e.g. 9:05:03.007 prints as "9:5:3.7".
		date.append(logdate.get(Calendar.HOUR_OF_DAY));
		date.append(":");
		date.append(logdate.get(Calendar.MINUTE));
		date.append(":");
		date.append(logdate.get(Calendar.SECOND));
	        date.append(".");
	        date.append(logdate.get(Calendar.MILLISECOND));
		date.append("] ");
		return date.toString();
	}

}
