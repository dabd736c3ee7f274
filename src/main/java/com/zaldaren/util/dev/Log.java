/*
 * Appends timestamped lines to a text file in a log directory under the working directory. A
 * newlogfile method must run first: it creates the directory, sets the shared static path and,
 * unless appending, leaves the file empty. Each write overload then opens that path in append
 * mode, writes the timestamp, the value and a line break, and closes it. IOExceptions are caught
 * and dropped throughout, so a failed create or write leaves no trace.
 */
package com.zaldaren.util.dev;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public final class Log {
    // Attribute
	public static boolean TNUING = false; // When true, nothing is written.
    /**
     * Null until a newlogfile method runs; every write hands it straight to FileWriter. It is
     * relative, so it resolves against the working directory at each write.
     */
    private static String logPath = null;
    /**
     * Used only by newlogfile to create or recreate the file; writes reopen it by path.
     */
    private static File logFile;
    //  Method
    public static final void newlogfile(String filename, boolean append){
    	File f = new File("log");
    	
    	
        if(!f.exists()){
        	f.mkdir();
        }
        logPath = "log" + File.separator + filename;
         
  		logFile = new File(logPath);
  		
    	if (!append) {
    	  boolean success = false;
    	  try {
			success = logFile.createNewFile();
		  } catch (IOException e) {
		  }
		  // createNewFile returns false both when the file exists and after a caught IOException;
		  // deleting and recreating is what truncates an old log.
		  if (!success) {
		      //	File already exists
			  logFile.delete();
			  try {
				logFile.createNewFile();
			  } catch (IOException e) {
			  }
		  }
    	 }
    }
      
    /**
     * Same steps as newlogfile(String, boolean) with the name fixed to log.txt.
     */
    public static final void newlogfile(boolean append){
    	File f = new File("log");
    	
    	
        if(!f.exists()){
        	f.mkdir();
        }
        logPath = "log" + File.separator + "log.txt";
               
  		logFile = new File(logPath);
  		
    	if (!append) {
    	  boolean success = false;
    	  try {
			success = logFile.createNewFile();
		  } catch (IOException e) {
		  }
		  if (!success) {
		      //	File already exists
			  logFile.delete();
			  try {
				logFile.createNewFile();
			  } catch (IOException e) {
			  }
		  }
    	 }
    }
     
    
    /**
     * Puts a comma after every char, so {'a','b'} logs ...]:a,b, and an empty array logs the
     * timestamp alone; a null array throws NullPointerException, which the handlers below do not
     * catch.
     */
    public final static void write(char[] x){
    	 if(!TNUING){
    		
    		try {
    	    	char[] xbyte = new char[1024];
    	    	String all = "";
    	    	for(int y=0; y < x.length; y++){
    	    		all += (x[y] + ",");
    	    	}
    	    	String finalString = timestamp()+all;
    	    	    	   	  
    	    	xbyte = finalString.toCharArray();
    	    	//write the xbyte to the file.
    	    	BufferedWriter  bw = new BufferedWriter(new FileWriter(logPath, true));
    	    	// The writer is opened in append mode and closed on every call, so nothing stays
    	    	// open between calls and each call adds one line at the end.
    	    	bw.write( xbyte );
    	    	bw.newLine();
    	    	bw.close();

    		} catch (FileNotFoundException e) {
    		} catch (IOException e) {
    		}
    	}//End tuning flag.
    }

    /**
     * Concatenation renders x with String.valueOf, so a null argument logs the text null instead
     * of throwing.
     */
    public final static void write(Object x){
    	if(!TNUING){
    		try {
    	    	char[] xbyte = new char[1024];

    	    	String finalString = timestamp()+x;
    	    	    	   	  
    	    	xbyte = finalString.toCharArray();
    	    	//write the xbyte to the file.
    	    	BufferedWriter  bw = new BufferedWriter(new FileWriter(logPath, true));
    	    	bw.write( xbyte );
    	    	bw.newLine();
    	    	bw.close();

    		} catch (FileNotFoundException e) {
    		} catch (IOException e) {
    		}
    	}//End tuning flag.
    }

    /**
     * The char is appended as a character, so 'A' logs A, not 65.
     */
    public final static void write(char x){
    	if(!TNUING){
    		try {
    	    	char[] xbyte = new char[1024];

    	    	String finalString = timestamp()+x;
    	    	    	   	  
    	    	xbyte = finalString.toCharArray();
    	    	//write the xbyte to the file.
    	    	BufferedWriter  bw = new BufferedWriter(new FileWriter(logPath, true));
    	    	bw.write( xbyte );
    	    	bw.newLine();
    	    	bw.close();

    		} catch (FileNotFoundException e) {
    		} catch (IOException e) {
    		}
    	}//End tuning flag.
    }

    /**
     * Follows Float.toString, so 0.1f logs 0.1 and 1e10f logs 1.0E10.
     */
    public final static void write(float x){
    	if(!TNUING){
    		try {
    	    	char[] xbyte = new char[1024];

    	    	String finalString = timestamp()+x;
    	    	    	   	  
    	    	xbyte = finalString.toCharArray();
    	    	//write the xbyte to the file.
    	    	BufferedWriter  bw = new BufferedWriter(new FileWriter(logPath, true));
    	    	bw.write( xbyte );
    	    	bw.newLine();
    	    	bw.close();

    		} catch (FileNotFoundException e) {
    		} catch (IOException e) {
    		}
    	}//End tuning flag.
    }

    public final static void write(double x){
    	if(!TNUING){
    		try {
    	    	char[] xbyte = new char[1024];

    	    	String finalString = timestamp()+x;
    	    	    	   	  
    	    	xbyte = finalString.toCharArray();
    	    	//write the xbyte to the file.
    	    	BufferedWriter  bw = new BufferedWriter(new FileWriter(logPath, true));
    	    	bw.write( xbyte );
    	    	bw.newLine();
    	    	bw.close();

    		} catch (FileNotFoundException e) {
    		} catch (IOException e) {
    		}
    	}//End tuning flag.
    }
    
    public final static void write(boolean x){
    	if(!TNUING){
    		try {
    	    	char[] xbyte = new char[1024];

    	    	String finalString = timestamp()+x;
    	    	    	   	  
    	    	xbyte = finalString.toCharArray();
    	    	//write the xbyte to the file.
    	    	BufferedWriter  bw = new BufferedWriter(new FileWriter(logPath, true));
    	    	bw.write( xbyte );
    	    	bw.newLine();
    	    	bw.close();

    		} catch (FileNotFoundException e) {
    		} catch (IOException e) {
    		}
    	}//End tuning flag.
    }

    public final static void write(int x){
    	if(!TNUING){
    		try {
    	    	char[] xbyte = new char[1024];

    	    	String finalString = timestamp()+x;
    	    	    	   	  
    	    	xbyte = finalString.toCharArray();
    	    	//write the xbyte to the file.
    	    	BufferedWriter  bw = new BufferedWriter(new FileWriter(logPath, true));
    	    	bw.write( xbyte );
    	    	bw.newLine();
    	    	bw.close();

    		} catch (FileNotFoundException e) {
    		} catch (IOException e) {
    		}
    	}//End tuning flag.
    }
    
    public final static void write(String x){
    	if(!TNUING){
    		try {
    	    	char[] xbyte = new char[1024];

    	    	String finalString = timestamp()+x;
    	    	    	   	  
    	    	xbyte = finalString.toCharArray();
    	    	//write the xbyte to the file.
    	    	BufferedWriter  bw = new BufferedWriter(new FileWriter(logPath, true));
    	    	bw.write( xbyte );
    	    	bw.newLine();
    	    	bw.close();

    		} catch (FileNotFoundException e) {
    		} catch (IOException e) {
    		}
    	}//End tuning flag.
    }
    
    /**
     * Fields are not zero-padded and Calendar months count from zero, hence the +1: month index 2,
     * day 5 at 9:04:07.045 yields /3/5 9:4:7.45]: after the year, so the prefix width varies.
     */
    private static String timestamp(){
  	  Calendar logdate = Calendar.getInstance(); //log date.
  	  String date = "["+logdate.get(Calendar.YEAR) +"/"+(logdate.get(Calendar.MONTH)+1)+"/"+
  	    logdate.get(Calendar.DATE)+" "+logdate.get(Calendar.HOUR_OF_DAY)+":"+logdate.get(Calendar.MINUTE)+":"+
  	    logdate.get(Calendar.SECOND)+"."+logdate.get(Calendar.MILLISECOND)+"]:";
  	  return date;
  	}
}
