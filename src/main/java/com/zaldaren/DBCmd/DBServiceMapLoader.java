/*
 * Builds, once, on first use of the class, a table of DBServiceMap objects keyed by each line of
 * the loader info file, then answers SQL lookups by system key and ID. A line of "." loads the
 * mapping from the configuration directory itself; any other line names a subdirectory of it.
 */
package com.zaldaren.DBCmd;

import com.zaldaren.DBCmd.Const.envPath;
import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

public class DBServiceMapLoader {
  
    private static Hashtable serviceMaps = new Hashtable(3);
  
    static{ // read the data and set to the Serivices Map
       try {
          BufferedReader loadInfo = new BufferedReader(new FileReader(envPath.LoaderInfPath));
          String tempRead = null;
          
          // Lines starting with # are skipped; every other line, exactly as read, becomes a key,
          // and a repeated line replaces the earlier map.
          while ((tempRead = loadInfo.readLine()) != null){
            if (tempRead.startsWith("#"))
              continue;
              
            DBServiceMap map = new DBServiceMap();
            if (tempRead.equals("."))
              map.setDBServicePath(envPath.EnvPath);
            else
              map.setDBServicePath(envPath.EnvPath.concat(tempRead.concat("/")));

            serviceMaps.put(tempRead,map); 
          
          }
          loadInfo.close();
       }catch (FileNotFoundException fe){
        // A missing or unreadable file is only logged, so the table keeps whatever lines were
        // loaded before the failure.
        LogRec.log( new LogStruct( DBServiceMapLoader.class,"WARN", fe));
       }catch (IOException ie){
        LogRec.log( new LogStruct( DBServiceMapLoader.class,"WARN", ie));
       }
      
     
    }
 
    /** Get the mapping SQL statement from the properties file through 
     *  the system name and SQL logical ID.
     *
     * @param key The system name of the DBCmd
     * @param ID The logical ID of the SQL statement ( SP statement).
     *
     * @return The real SQL statement ( SP statement), or null if key does
     *         not match any loaded service map.
     */ 
    public static String get(String key, int ID){
      DBServiceMap map = (DBServiceMap)serviceMaps.get(key);
      
      // Null means the key was never loaded; a known key with an unknown ID also yields null, from
      // the map itself.
      if (map == null)
        return null;
        
      return map.get(ID);
    }
    
    
    public static String get(String key, String ID) {
      
      DBServiceMap map = (DBServiceMap)serviceMaps.get(key);
     
      if (map == null)
        return null;
      
      return map.get(ID);  
    }
  
}
