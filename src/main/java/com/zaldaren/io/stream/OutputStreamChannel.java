/*
 * Adapts an OutputStream to WritableByteChannel, writing each buffer's remaining bytes in one
 * call; close drops the stream so isOpen turns false and further writes throw.
 */
package com.zaldaren.io.stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;

public class OutputStreamChannel implements java.nio.channels.WritableByteChannel {
  
  private OutputStream output = null;
  private Channel channel = null;
  //======================================================
  public OutputStreamChannel(OutputStream out){
  	 if ((out == null)){
  	    throw new IllegalArgumentException("The OutputStream or Channel Can't be NULL");
  	 }
  	 
  	 output = out;
  }
  //======================================================

  public int write(ByteBuffer src) throws IOException {
    if (src == null){
       throw new IllegalArgumentException("The ByteBuffer Can't be NULL");
    }
    
    if (output == null){
    	throw new IOException("The OutputStream is closed");
    }
    
    // Consumes every remaining byte, moving src's position to its limit, and reports that count: a
    // buffer with position 0 and limit 12 returns 12.
    int size = src.remaining(); 
    byte[] buffer = new byte[size];
    src.get(buffer);
    output.write(buffer);
    
    return size;
  }

  public boolean isOpen() {
  	if (output==null)
  		return false;
  	else
  	  return true;
  };

  public void close() throws IOException {
    if (output != null)
      output.close();
    output = null;
  };

  /**
   * flush is not part of the channel interface and passes straight to the stream.
   */
  public void flush() throws IOException {
	  output.flush();
  };
  
//======================================================
  public static void main(String[] args) {
  	try{
  		 OutputStream fout = new FileOutputStream(new File("TestFile.txt"));
  		 OutputStreamChannel oc = new OutputStreamChannel(fout);
  		 ByteBuffer buf = ByteBuffer.allocate(20);
  		 String s = "test here OK";
  		 buf.put(s.getBytes());
  		 	buf.flip();
  		// asCharBuffer views the 12 bytes as six two-byte chars without moving the position, so
  		// write still sends all 12 bytes.
  		System.out.println(buf.asCharBuffer().toString());
  		 oc.write(buf);		 
  		 oc.flush();
  		 oc.close();
  	}catch (Exception e){
  		e.printStackTrace();
  	}
  }
}
