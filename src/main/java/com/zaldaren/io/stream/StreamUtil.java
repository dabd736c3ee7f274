/*
 * Static helpers for closing streams without throwing, copying one stream into another and writing
 * a byte array. Close failures are logged as WARN and reported as false, and the copy's OpenType
 * decides which ends it closes after flushing.
 */
package com.zaldaren.io.stream;

import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {

  public static final int DEFAULT_BUFFER_SIZE = 1024;
    //Close Type
  public static final int KEEP_INPUT_ONLY  = 1;
  public static final int KEEP_OUTPUT_ONLY = 2;
  public static final int KEEP_BOTH_OPEN   = 3;
  public static final int BOTH_CLOSE       = 0;
  
  //=======================================================
  public static boolean close(java.io.InputStream stream){
      // A null stream counts as closed successfully.
      if (stream == null){
           return true;
      }        
      boolean success = true;
        try {
          stream.close();
       }catch(java.io.IOException ie){
            success = false;
            LogRec.log(new LogStruct(StreamUtil.class,"WARN",ie));
       }
        
     return success;
  }
  //=======================================================
  public static boolean close(java.io.OutputStream stream){
     if (stream == null){
        return true;
     }        
     boolean success = true;
       try {
         // Flushed first so buffered data reaches its target; if flush throws, close is not
         // attempted.
         stream.flush();
         stream.close();
      }catch(java.io.IOException ie){
           success = false;
           LogRec.log(new LogStruct(StreamUtil.class,"WARN",ie));
      }
       
    return success;
  }
  //=======================================================
  public static boolean close(java.io.InputStream[] streams){
    boolean success = true;
    // Every element is closed even after one fails, and the result is false if any failed.
    for (int i=0; i < streams.length; i++){
        boolean rv = close(streams[i]);
        if (rv==false){
          success = false;  
        }
    }
    return success;
  }
  //=======================================================
  public static boolean close(java.io.OutputStream[] streams){
    boolean success = true;
    for (int i=0; i < streams.length; i++){
        boolean rv = close(streams[i]);
        if (rv==false){
          success = false;  
        }
    }
    return success;
  }
  //=======================================================
    public static long copy(InputStream input, OutputStream output)throws IOException {
        return StreamUtil.copy(input, output,DEFAULT_BUFFER_SIZE,BOTH_CLOSE);
    }
    //-----------------------------------------------------
    public static long copy(InputStream input,OutputStream output,int bufSize) throws IOException {
        return StreamUtil.copy(input,output,bufSize,BOTH_CLOSE);
    }
    //-----------------------------------------------------
   public static long copy(InputStream input , OutputStream output , int bufSize, int OpenType) throws IOException {
        long total = 0;
        int read   = -1;
               
        // Sizes under 1024 are raised to 1024, so a zero or negative size never reaches the array.
        if (bufSize<DEFAULT_BUFFER_SIZE) bufSize = DEFAULT_BUFFER_SIZE;                
        byte[] tempbuffer = new byte[bufSize];
        
        // Loops until read returns -1; a 5000-byte input with a 1024-byte buffer is read in pieces
        // of up to 1024 and returns 5000.
        while ((read = input.read(tempbuffer)) >= 0) {
            output.write(tempbuffer, 0, read);
            total += read;           
        }
        
        // The flush runs before any close, so the output is complete even when it is kept open.
        output.flush();
        
        switch (OpenType){
        	case KEEP_BOTH_OPEN   : break;
        	case KEEP_INPUT_ONLY  : output.close();break;
        	case KEEP_OUTPUT_ONLY : input.close();break;
        	default               : {		input.close();
                               output.close();
        	                       }        	    
        }
        
        return total;
   }
   //=======================================================
   public static int write(OutputStream output,byte[] barr,boolean closed){
  	 try{
        output.write(barr);
        output.flush();
  	   // Returns barr.length on success; on IOException it logs ERROR and returns -1, and the
  	   // stream is not closed.
  	   if (closed)
  	     output.close();
 	     
        return barr.length;
  	 }catch (IOException ie){ 
  	    LogRec.log(new LogStruct(StreamUtil.class,"ERROR",ie));
  	    return -1;  	  
  	 }
   }
  
}
