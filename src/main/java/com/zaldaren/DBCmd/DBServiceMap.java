/*
 * Holds one system's SQL mapping, loaded from a file named DBServiceMap.prop in a given directory,
 * and returns the mapped text for a logical ID given as an int or a string. setDBServicePath must
 * run before get.
 */
package com.zaldaren.DBCmd;

import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Properties;

public class DBServiceMap {
  
  /**
   * Empty until a load succeeds, so get answers null; a null path or a failed load leaves it
   * unchanged, because failures are only logged.
   */
  private Properties properties = new Properties();
  
  protected String get( int ID) {
    return (String) properties.get(String.valueOf(ID));
  }

  protected String get( String ID) {
    return (String) properties.get(ID);
  }

  protected void setDBServicePath (String path) {
    if ( path == null)
     return;
    
    // The path is joined to the file name with no separator, so it must end with a slash:
    // "./Config/sys1/" gives "./Config/sys1/DBServiceMap.prop".
    try {
                // Specific the location of the propert file
                File propFile = new File (path.concat("DBServiceMap.prop"));
            // Create a input stream to the propert file
            FileInputStream temp_fileInput = 
		new FileInputStream(propFile);

            // Create a new Hash Properties to read the propert file 
            properties = new java.util.Properties();
            // read the property file
            properties.load(temp_fileInput);
            temp_fileInput.close();

    }catch(MalformedURLException e){ //The URL path may not be found
      
      LogRec.log(new LogStruct(getClass(),"WARN",e));
                
    }catch(IOException e){ //The path file may not be found or It is not a real path

     LogRec.log(new LogStruct(getClass(),"WARN",e));
    }    
  
  }
  
  
}
