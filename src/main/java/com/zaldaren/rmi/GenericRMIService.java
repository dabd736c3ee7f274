/*
 * Wraps Java RMI registry access, both for a local registry on a configurable port and for any
 * host:port registry reached through Naming URLs. Init must run first. It probes the local port
 * with a plain socket and, only if something answers, gets a registry handle and sets
 * registryExists. The local bind, lookup, list and unbind methods depend on that handle and flag.
 * The host-based overloads build "//host:port/name" strings and never use the local handle.
 * Failures are printed and turned into null, false or a silent return rather than thrown.
 */
package com.zaldaren.rmi;

import com.zaldaren.collections.ArrayUtil;
import com.zaldaren.collections.StrComparator;
import com.zaldaren.util.Tool.dateTool;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.rmi.AccessException;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * <p>Description:this class helps your RMI service to bind and call local/remote RegistryService
 *                 makes your client easy to manage and connect to remote servers</p>
 */

public class GenericRMIService
 implements Remote
{
  /**
   * Local registry handle; it stays null until Init finds a registry listening on RegistryPort.
   */
  protected Registry registry =null;
  /**
   * Defaults to 2099; only the int constructor changes it.
   */
  protected int RegistryPort = 2099;
  /**
   * Set only by Init; the local bindService refuses to bind while it is false.
   */
  private boolean registryExists = false;


  public GenericRMIService(){
  }

  /**
   * Ports of 1 or below are ignored, so new GenericRMIService(0) still uses 2099, while 3099
   * replaces it.
   */
  public GenericRMIService(int ListenPort){
   if(ListenPort > 1){
     RegistryPort = ListenPort;
   }
  }

  public void destroy(){
  }

  /**
   * Returns null without contacting anything when the host is null or the port is below 1;
   * otherwise it lists every name in the registry at, for example, //localhost:2099.
   */
  public String[] listHostRegisterName(String rHost , int port){
    try{
        if(rHost == null || port < 1) return null;
        else
        return Naming.list("//" + rHost + ":" + port);
    }
     catch(MalformedURLException me){
      me.printStackTrace();
      return null;
    }
    catch(RemoteException re){
      re.printStackTrace();
      return null;
    }
  }

  public String[] listRegisterName(){
   if(registry == null) return null;
   try{
      return registry.list();
   }catch(AccessException ae){
      ae.printStackTrace();
      return null;
   }
   catch(RemoteException ee)
   {
      ee.printStackTrace();
      return null;
   }
  }

  public boolean isRegistrySericeExist(String Name){
    // Unlike the other local methods, this throws rather than returning false when Init has not
    // set up a registry.
    if(Name == null || registry == null) throw new IllegalArgumentException("The Registry Name or registry is NULL");
    try{
    String [] regnameArr = registry.list();
    // Membership is tested through ArrayUtil with StrComparator; any exception from listing or
    // searching is reported as false.
    ArrayUtil<String> au = new ArrayUtil<>(regnameArr,new StrComparator());
    return au.contains(Name);
    }
    catch(Exception re){
      re.printStackTrace();
      return false;
    }
  }

  protected int getRegistryPort(){
   return RegistryPort;
  }

  public void Init(){
    //only connects to a registry already running on the local port
    if(registry == null){
      try{
        // Opening and closing a socket first turns an absent registry into a ConnectException
        // here, since getRegistry alone does not contact the port.
        Socket sk = new Socket("localhost",RegistryPort);
        sk.close();
        registry = LocateRegistry.getRegistry(RegistryPort);
        registryExists = true;
      }
      catch(ConnectException ce){//如果本地未建registry
       // The registry stays null, so later local calls return null or false.
       registryExists = false;
      }
      catch(Exception e){
        e.printStackTrace();
      }
    }
  }

  public boolean isRegistryExist()
  {
    return registryExists;
  }



  /**
   * used to bind remote service to local registry(CreateRegistry(RegistryPort))
   * @param replace if true then replace the service
   */
  public boolean bindService(String RegName, Remote remote,boolean replace)
  {
    if(RegName == null || remote == null || !registryExists ) return false;

    try
    {
      // bind fails when the name is already taken, while rebind overwrites it; either way errors
      // come back as false.
      if(replace) registry.rebind(RegName, remote);
      else registry.bind(RegName, remote);
      return true;

    } catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * used to bind remote service to the registry at Host:Port
   * @param replace if true then replace the service
   */
  public boolean bindService(String Host,int Port, String RegName,Remote remote,boolean replace){
    if(Host == null || Port < 1 || RegName == null || remote == null) return false;
    try{
      // For Host "localhost", Port 2099 and RegName "DayTime" this yields
      // //localhost:2099/DayTime.
      String rmiURI = "//" + Host + ":" + Port +"/"+ RegName;
      if(replace) Naming.rebind(rmiURI, remote);
      else Naming.bind(rmiURI, remote);
      return true;
    }
    catch(Exception e){
     e.printStackTrace();
     return false;
    }
  }

  protected void unbind(String Name){
    try{
    if(registry != null)registry.unbind(Name);
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }

  public void unbind(String Host,int Port, String RegName){
    if(Host == null || Port < 1 || RegName == null) return ;
    try{
      String rmiURI = "//" + Host + ":" + Port +"/"+ RegName;
      Naming.unbind(rmiURI);
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }


  /**
   * get the remote stub from the local registry
   * @param RegName obj to be fetched from registry
   */
  public Object lookup(String RegName){
    // Returns null both when nothing is bound under the name and when Init found no registry.
    if(RegName == null || registry == null)return null;
    try{
      return registry.lookup(RegName);
    }
    catch(Exception e){
      e.printStackTrace();
      return null;
    }
  }

  /**
   * get the remote stub from Host,port
   */
  public Object lookup(String Host,int Port,String RegName){
    if(Host == null || Port < 1 || RegName == null) return null;
    try{
      String rmiURI = "//" + Host + ":" + Port +"/"+ RegName;
      return Naming.lookup(rmiURI);
    }
    catch(Exception e){
      e.printStackTrace();
      return null;
    }
  }


 public static void main(String[] args){
   try{
     // Needs a registry already running on port 2099. It binds a DaytimeServer through the URL
     // path, reads it back through the local handle, then starts a second registry on 3099 and
     // binds it into the first under childRegistry3099.
     GenericRMIService gr = new GenericRMIService(2099);
     gr.Init();
     if(!gr.registryExists)return;
     gr.bindService("localhost",2099,"DayTime", new DaytimeServer(), true);
     DaytimeServer ds = (DaytimeServer)gr.lookup("DayTime");
     ds.getDate();
     System.out.println(dateTool.getDate());
     Registry childregistry = java.rmi.registry.LocateRegistry.createRegistry(3099);
     gr.bindService( "childRegistry3099",childregistry, true);
     System.out.println(gr.listRegisterName()[0]);

   }
   catch(Exception e){
     e.printStackTrace();
   }
 }


}
