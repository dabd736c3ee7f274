/*
 * Adapts an InputStream to the ReadableByteChannel interface by copying each read through a
 * temporary array into the caller's buffer. close drops the stream reference, which is what isOpen
 * checks and what makes later reads throw.
 */
package com.zaldaren.io.stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class InputStreamChannel implements java.nio.channels.ReadableByteChannel {  
  private InputStream input = null;
  //======================================================
  public InputStreamChannel(InputStream in){
     if ((in == null)){
        throw new IllegalArgumentException("The InputStream Can't be NULL");
     }
     input = in;
  }
  //======================================================
  public int read(ByteBuffer dst) throws IOException {
     if (dst == null){
        throw new IllegalArgumentException("The ByteBuffer Can't be NULL");
     }

     if (input == null){
       throw new IOException("The InputStream is closed");
     }
     
     // At most dst.remaining() bytes are requested, and one stream read may deliver fewer; 0 is
     // returned when dst has no room, without touching the stream.
     int remainsize = dst.remaining();

     if (remainsize<1){
     	 return 0;
     }
     
     byte[] buffer = new byte[remainsize];
     int readnum = input.read(buffer);
     // At end of stream readnum is -1, passed back as the channel's end-of-stream signal with dst
     // unchanged.
     if (readnum > 0)
        dst.put(buffer,0,readnum);

     return readnum;
   }
  //======================================================
  public boolean isOpen() {
     if (input==null)
        return false;
     else
        return true;
  };
  //======================================================
  public void close() throws IOException {
      input.close();
      input = null;
  };
  //======================================================
  //======================================================
  public static void main(String[] args) {
  	try{
  		 InputStream fin = new FileInputStream(new File("TestFile.txt"));

  		 InputStreamChannel oc = new InputStreamChannel(fin);
  		 ByteBuffer buf = ByteBuffer.allocate(20);
  		 int readNO = oc.read(buf);
  		 System.out.println("讀取位元數 "+readNO);
  		 oc.close();
  		 // flip sets the limit to the bytes read and the position to 0; rewind later resets the
  		 // position so the same bytes are decoded again as UTF-8.
  		 buf.flip();
  		 int size = buf.limit();
  		 byte[] barr = new byte[size];
  		 buf.get(barr);
  		 for (int i=0;i < barr.length ; i++){
  		   System.out.print((char )(barr[i]));
  		 }
  		System.out.println("");
  		buf.rewind();
      Charset charset = Charset.forName("UTF-8");
  	  CharBuffer tempBuffer = charset.decode(buf);
  	  System.out.println(tempBuffer.toString());
  	}catch (Exception e){
  		e.printStackTrace();
  	}
  }

 
}
