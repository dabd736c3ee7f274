/*
 * Writes a development log to IleDevLog.txt in a log directory under the working directory; the
 * static block prepares the directory and file once, at class load. writeLog adds a timestamped
 * entry followed by a blank line and honours the debug switch, while StackTrace writes a
 * timestamped stack trace regardless of that switch. Each call reopens the file in append mode and
 * closes it.
 */
package com.zaldaren.util.dev;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

public class devlog {

    /**
     * True by default, so writeLog records entries until setDegubMode(false) is called.
     */
    private static boolean debugMode = true;
    private static File logFile;
    // Create log file.
    static {
	try {
		File tempDir = new File("./log");

	    if(!tempDir.exists()) {
		tempDir.mkdirs();

	    }
	    // logFile is assigned before creation is attempted, so it is set even if createNewFile
	    // fails.
	    logFile = new File(tempDir,"IleDevLog.txt");
	    if(!logFile.exists()){
	    	logFile.createNewFile();
	    }
	}catch(IOException ie){
	    ie.printStackTrace();
	}
    }

    public static void setDegubMode(boolean isDebug){
	debugMode = isDebug;
    }

    /**
     * Write a string to the log file.
     */
    public static void writeLog(String log) {
	if(debugMode){
	    try{
		BufferedWriter Br = new BufferedWriter(new FileWriter(logFile,true));
		Br.write(timestamp());
		Br.write(log);
		// Two separators leave a blank line after each entry; \r\n is used only when the
		// line.separator property is absent.
		Br.write(System.getProperty("line.separator","\r\n"));
		Br.write(System.getProperty("line.separator","\r\n"));
		Br.flush();
		Br.close();
	    }catch(java.io.IOException ie){
		ie.printStackTrace();
	    }
	}
    }




    /**
     * Write the stack trace of a Throwable to the log file.
     */
    public static void StackTrace(Throwable x){
	// Not gated by debugMode, so traces are written even when writeLog is switched off.
	try{
	    BufferedWriter Br = new BufferedWriter(new FileWriter(logFile, true));
	    PrintWriter Pr = new PrintWriter(Br , true);
	    Br.write( timestamp() );
	    x.printStackTrace(Pr);
	    Br.write(System.getProperty("line.separator", "\r\n"));
	    Pr.close();
	    Br.flush();
	    Br.close();
	}catch (FileNotFoundException e) {

	}catch (IOException e) {

	}
    }

    private static String timestamp(){
	Calendar logdate = Calendar.getInstance(); //log date.
	StringBuffer date = new StringBuffer("[");
	date.append(logdate.get(Calendar.YEAR));
	date.append("/");
	date.append((logdate.get(Calendar.MONTH)+1));
	date.append("/");
	date.append(logdate.get(Calendar.DATE));
	date.append(" ");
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
   public static void main(String[] s){
	  devlog ut = new devlog();
	  ut.writeLog("this is a Test OKOK");

	  try{
		  String str= null;
		  // Dereferencing null raises a NullPointerException, so StackTrace has a real trace to
		  // record.
		  str.toString();
	  }catch(Exception e){
  		  ut.StackTrace(e);
  	  }


  }
}
