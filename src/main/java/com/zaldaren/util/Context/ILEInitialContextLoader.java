/*
 * Builds, once at class load, a shared map from system name to a loaded ILEInitialContext, driven
 * by the list file ./Config/ILEInitialContextLoader.inf. The static getEnv and getJNDIName methods
 * look the system up in that map and delegate to that context's own methods, so the system name
 * must appear in the list file.
 */
package com.zaldaren.util.Context;

import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

public class ILEInitialContextLoader extends ILEInitialContext  {

   /**
    * Filled only by the static initializer and read afterwards by the static lookups.
    */
   private static Hashtable contexts = new Hashtable(3);

   /**
    * a inf file is read and loaded for contexts. Each line of the inf file carries the name of a system,
    * which is also the key the ILEInitialContext can be fetched with through the SystemName parameter.
    * Its contents are read from ./Config/SystemName/APConfig.prop, or from ./Config/APConfig.prop if the line is ".".
    * while '#' at the first word of a line denotes a comment line.
    * if the file is not found or cannot be read, the exception is logged and the program proceeds.
    */
   static {
       try{
          BufferedReader loadInfo = new BufferedReader(new FileReader("./Config/ILEInitialContextLoader.inf"));
          String tempRead=null;
          while ( (tempRead = loadInfo.readLine()) != null) {
            // Only lines that begin with # are skipped. Every other line becomes both the
            // directory name and the map key; for example, a line Sales loads
            // ./Config/Sales/APConfig.prop under the key Sales.
            if(tempRead.startsWith("#")) continue;
            ILEInitialContext ctx = new ILEInitialContext();
            if(tempRead.equals(".")) ctx.setEnv("./Config/");
            else ctx.setEnv("./Config/"+tempRead+"/");
            contexts.put(tempRead,ctx);
          }
          loadInfo.close();
       }
       catch(FileNotFoundException fe){
        LogRec.log(new LogStruct(ILEInitialContextLoader.class,"WARN",fe));
       }
       catch(IOException ie){
        // An IOException from any system's setEnv also lands here and ends the loop, so later
        // lines in the list file are not loaded.
        LogRec.log(new LogStruct(ILEInitialContextLoader.class,"WARN",ie));
       }

   }




   /**
    * Get the env
    * @param SystemName Name of the system
    * @param APServerType APServer type to be fetched;
    * @param index index of the APServer
    * @return null for not found in files
    */
   public static Hashtable getEnv(String SystemName,int APServerType, int index)
   {
     ILEInitialContext ctx = (ILEInitialContext)contexts.get(SystemName);
     return ctx == null ? null : ctx.getEnv(APServerType,index);
   }

   /**
    * get JNDI ObjName
    * @param SystemName
    * @param key
    * @return is null if not found
    */
   public static String getJNDIName(String SystemName,String key){
     ILEInitialContext ctx = (ILEInitialContext)contexts.get(SystemName);
       return ctx == null ? null : ctx.getJNDIName(key);
   }

}
