/*
 * Loads one APConfig.prop file and turns it into JNDI environment tables for four application
 * server kinds, with several servers per kind. setEnv must run before getEnv or getJNDIName. It
 * reads a count per kind and builds, for each index, a two-entry Hashtable holding the initial
 * context factory and the provider URL. getEnv then picks the array by server-type constant and
 * returns the table at that index. getJNDIName reads other keys straight from the same loaded
 * properties.
 */
package com.zaldaren.util.Context;

import com.zaldaren.util.Tool.LoadProperty;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Properties;
import javax.naming.Context;

/**
 * <p>Description: used to load context Env</p>
 */

public class ILEInitialContext implements Serializable{

  /**
   * These values select the array in getEnv; any other number yields null.
   */
  public static final int AP_JBOSS = 0;
  public static final int AP_WEBLOGIC = 1;
  public static final int AP_WEBSPHERE = 2;
  public static final int AP_ORACLE = 3;



  /**
   * One table per configured server, indexed 0 to count minus 1; null when that kind's count is 0.
   */
  private Hashtable jbossEnvs[];
  private Hashtable weblogicEnvs[];
  private Hashtable websphereEnvs[];
  private Hashtable iasEnvs[];

  /**
   * Sizes of the matching arrays, read from the JBossCount, WeblogicCount, WebSphereCount and
   * IASCount keys.
   */
  private int jbossCount = 0;
  private int weblogicCount = 0;
  private int websphereCount = 0;
  private int iasCount = 0;
  private Properties properties = null;

  /**
   * location of property file should end with '/' such as
   * "./Config/SystemName/"
   * File should in this dir: Config/SystemName/APConfig.prop
   * @param Envpath Env property file location
   * @throws IOException
   */
  protected void setEnv(String Envpath)throws IOException
  {
    //initialize envs
    jbossEnvs = null;
    // Clears tables from an earlier call, so a reload with a count of 0 leaves that kind empty
    // rather than stale.
    weblogicEnvs = null;
    websphereEnvs = null;
    iasEnvs = null;
    //load property file

    LoadProperty Lp = new LoadProperty(Envpath+"APConfig.prop");
    properties = Lp.getProperty();
    // Missing count keys default to 0; a non-numeric value throws NumberFormatException out of
    // setEnv.
    jbossCount = Integer.parseInt(properties.getProperty("JBossCount","0"));
    weblogicCount = Integer.parseInt(properties.getProperty("WeblogicCount","0"));
    websphereCount = Integer.parseInt(properties.getProperty("WebSphereCount","0"));
    iasCount = Integer.parseInt(properties.getProperty("IASCount","0"));

    if(jbossCount > 0){
        jbossEnvs = new Hashtable[jbossCount];
        for (int i =0;i < jbossCount ; i++){
            jbossEnvs[i] = new Hashtable(2);
            // The factory class is shared by all servers of a kind, while each URL has its own
            // key. With JBossCount=2 the URLs come from JBossURL0 and JBossURL1, and each falls
            // back to the local default when absent.
            jbossEnvs[i].put(Context.INITIAL_CONTEXT_FACTORY,properties.getProperty("JBossInitialCtxFactory","org.jnp.interfaces.NamingContextFactory"));
            jbossEnvs[i].put(Context.PROVIDER_URL, properties.getProperty("JBossURL"+i,"jnp://localhost:1099"));
        }
    }
    if(weblogicCount > 0){
        weblogicEnvs= new Hashtable[weblogicCount];
        for (int i=0;i< weblogicCount;i++){
            weblogicEnvs[i] = new Hashtable(2);
            weblogicEnvs[i].put(Context.INITIAL_CONTEXT_FACTORY, properties.getProperty("WeblogicInitialCtxFactory","weblogic.jndi.WLInitialContextFactory"));
            weblogicEnvs[i].put(Context.PROVIDER_URL,properties.getProperty("WeblogicURL"+i,"t3://localhost:7001"));
        }
    }
    if(websphereCount > 0){
        websphereEnvs= new Hashtable[websphereCount];
        for (int i=0;i< websphereCount;i++){
            websphereEnvs[i] = new Hashtable(2);
            websphereEnvs[i].put(Context.INITIAL_CONTEXT_FACTORY, properties.getProperty("WebSphereInitialCtxFactory","com.ibm.websphere.naming.WsnInitialContextFactory"));
            websphereEnvs[i].put(Context.PROVIDER_URL,properties.getProperty("WebSphereURL"+i,"iiop://localhost:8080"));
        }
    }
    if(iasCount > 0){
        iasEnvs= new Hashtable[iasCount];
        for (int i=0;i< iasCount;i++){
            iasEnvs[i] = new Hashtable(2);
            iasEnvs[i].put(Context.INITIAL_CONTEXT_FACTORY, properties.getProperty("IASInitialCtxFactory","com.evermind.server.rmi.RMIInitialContextFactory"));
            iasEnvs[i].put(Context.PROVIDER_URL,properties.getProperty("IASURL"+i,"ormi://localhost:23791"));
        }
    }
  }

  /**
   * Get the env
   * @param APServerType APServer type to be fetched;
   * @param index index of the APServer
   * @return null for not found in files
   */
  protected Hashtable getEnv(int APServerType, int index)
  {
    switch(APServerType){
       case AP_JBOSS:
         // An index at or beyond the count, including any index when the count is 0, returns null
         // before the array is touched.
         if(index >= jbossCount) return null;
         return jbossEnvs[index];

       case AP_WEBLOGIC:
         if(index >= weblogicCount) return null;
         return weblogicEnvs[index];

       case AP_WEBSPHERE:
         if(index >= websphereCount) return null;
         return websphereEnvs[index];

       case AP_ORACLE:
         if(index >= iasCount) return null;
         return iasEnvs[index];
    }
  return null;
  }

  /**
   * Get JNDI Name From property
   * @param key
   * @return String objectname,null if not exists
   */
  protected String getJNDIName(String key)
  {
    // Returns whatever value the loaded file holds for key, or null.
    return properties.getProperty(key);
  }




}
