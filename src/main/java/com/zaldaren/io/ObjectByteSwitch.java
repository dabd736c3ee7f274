/*
 * Turns objects into byte arrays with Java serialization and back, and appends serialized objects
 * to files. Each save returns the offset and length where the object was written, so it can be
 * read back by position. Several objects can share one file: each save appends unless replaceOld
 * clears the file first. readObject(file, off, len) reads back the slice an ObjByteArrInfo
 * describes. Errors are printed and become null, except a null target file, which throws
 * IllegalArgumentException.
 */
package com.zaldaren.io;

import com.zaldaren.io.file.FileUtil;
import com.zaldaren.io.file.FileUtilException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectByteSwitch 
{
	/**
	 *   
	 * @param obj Object
	 * @return byte[]
	 */
  public static byte[] marshalObject(Object obj)
  {
      if(obj == null) return null;
      try
      {
        ByteArrayOutputStream boutput = new ByteArrayOutputStream();
        ObjectOutputStream objoutput = new ObjectOutputStream(boutput);
        objoutput.writeObject(obj);
        // Flushing moves the serializer's buffered data into boutput before its bytes are taken.
        objoutput.flush();
        objoutput.close();
        return boutput.toByteArray();
      }
      catch(IOException ie)
      {
          ie.printStackTrace();
          return null;
      }
  }
  
  /**
   * 
   * @param srcArr byte[]
   * @return Object
   */
  public static Object createObject(byte[] srcArr)
  {
    // An empty array returns null, just like a null one.
    if( srcArr == null || srcArr.length == 0 ) return null;
    return createObject(srcArr, 0, srcArr.length);
  }
  
  
  	/**
  	 * 
  	 * @param srcArr byte[]
  	 * @param offset int
  	 * @param len int
  	 * @return Object
  	 */
  	public static Object createObject(byte[] srcArr, int offset, int len)
  	{
  	  // Only null or empty arrays are screened; offset and len go to ByteArrayInputStream
  	  // unchecked.
  	  if( srcArr == null || srcArr.length == 0 ) return null;
	  try
	  {
	    ByteArrayInputStream binput = new ByteArrayInputStream(srcArr, offset, len);
	    ObjectInputStream objinput = new ObjectInputStream(binput);
	    // A corrupt or truncated stream, or a class missing at runtime, ends in null through the
	    // handlers below.
	    return objinput.readObject();
	  }
	  catch(IOException ie)
	  {
	      ie.printStackTrace();
	  }
	  catch(ClassNotFoundException ce)
	  {
	      ce.printStackTrace();
	  }
	  return null;
  	}
  	
  	
  	public static ObjByteArrInfo saveObjToFile(Object obj, File serTarget)
  	{
  	    return saveObjToFile(obj,serTarget,false);
  	}
  	/**
  	 * 
  	 * @param obj Object
  	 * @param serTarget File
  	 * @param replaceOld boolean
  	 */
	public static ObjByteArrInfo saveObjToFile(Object obj, File serTarget,
			boolean replaceOld) {
		if (serTarget == null) {
			throw new IllegalArgumentException("The File be saved is NULL");
		}
		try {
			// Marshalled first, so an object that can't be serialized leaves the file untouched.
			byte[] objbyteArr = ObjectByteSwitch.marshalObject(obj);
			// A null object, or one that fails to serialize, returns null before the file is
			// touched.
			if (objbyteArr == null) {
				return null;
			}
			// With replaceOld the old content is cleared, so the object lands at offset 0.
			if (replaceOld && serTarget.exists()) {
				serTarget = FileUtil.clearFileContent(serTarget);
			}
			if (!serTarget.exists()) {
				FileUtil.createNewFiles(serTarget.getParentFile(), serTarget
						.getName(), false);
			}
			// The stream is opened in append mode, so earlier objects in the file stay where their
			// ObjByteArrInfo says.
			FileOutputStream fout = new FileOutputStream(serTarget, true);
			ObjByteArrInfo byteInfo = new ObjByteArrInfo();
			// The offset is the length before writing: a file holding 120 bytes gives a 50-byte
			// object offset 120 and length 50, and the next save goes to 170.
			byteInfo.offset = serTarget.length();
			fout.write(objbyteArr);
			fout.flush();
			fout.close();
			fout = null;
			byteInfo.length = objbyteArr.length;
			return byteInfo;
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
			return null;
		} catch (IOException ie) {
			ie.printStackTrace();
			return null;
		} catch(FileUtilException fe)
		{
		  fe.printStackTrace();
                  return null;
		}
	}
  	/**
  	 * 
  	 * @param serTarget File
  	 * @return Object
  	 */
  	public static Object readObject(File serTarget)
  	{
          if (serTarget == null || !serTarget.exists()) {
		return null;
	  } else {
	    // The whole file is the byte range and deserializing starts at offset 0, so with several
	    // appended objects the first one is returned.
	    return readObject(serTarget, 0, (int)serTarget.length());
	  }
  	}
  	
  	/**
  	 * 
  	 * @param serTarget File
  	 * @return Object
  	 */
  	public static Object readObject(File serTarget, long off, int len)
  	{
		// A negative offset or a non-positive length returns null without opening the file.
		if (serTarget == null || !serTarget.exists() || off < 0 || len <= 0) {
			return null;
		} 
		try {
			FileInputStream fin = new FileInputStream(serTarget);
			fin.skip(off);
			// The buffer is exactly len bytes, matching ObjByteArrInfo.length for that object.
			byte[] objbyteArr = new byte[len];
			fin.read(objbyteArr);
			fin.close();
			fin = null;
			return ObjectByteSwitch.createObject(objbyteArr);
		} catch (IOException ie) {
			ie.printStackTrace();
			return null;
		}
  	}
  
  	/**
  	 * Offset and length of one serialized object within its file, as returned by saveObjToFile.
  	 */
  	public static class ObjByteArrInfo implements Serializable {
		public long offset = 0L;
		public int length = 0;
	}
}
