/*
 * Keeps one DBCodeContext per system name in a static Hashtable. init builds each context from a
 * file under ./Config, and getDBCodeContext hands it out. init must run for a name before
 * CodeWrapper or getDBCodeContext can use it, and calling init again for the same name replaces
 * the stored context.
 */
package com.zaldaren.DBCmd.code;

import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

import java.util.Hashtable;
import java.util.Properties;

/**
 * 將SysName對應的配置檔載入為DBCodeContext
 * 以下為CodeWrapper Method的一個內部實作
 */

public class DBCodeContextLoader {

  private static Properties properties = null;

  private static Hashtable contexts=new Hashtable(3);
  public DBCodeContextLoader() {

  }
  /**
   *將SysName及對應到的Configure File，轉成DBCodeContext，讓後面的wrapper連線時轉碼用。
   *
   * @param SysName String 這個名稱會指到Config下的子目錄
   * @param ConfileName String 在子目錄下的配置檔名，如果SysName為'.'則會指到Config/...的直屬目錄(根目錄)
   */
  public static void init(String SysName,String ConfileName){
    if (SysName==null||ConfileName==null){
      LogRec.log(new LogStruct(DBCodeContextLoader.class, "INFO", "The SystemName(folder) or Configure file which should be defined in ./Config is null"));
      return;
    }
    DBCodeContext ctx = new DBCodeContext();
    // Example: SysName "." with Server.conf reads ./Config/Server.conf, while "Sys" reads
    // ./Config/Sys/Server.conf. The trailing slash stops setEnv from adding another one.
    if (SysName.equals(".")){
      ctx.setEnv("./Config/",ConfileName);
    } else{
      ctx.setEnv("./Config/".concat(SysName).concat("/"),ConfileName);
    }

    contexts.put(SysName,ctx);
  }

  public static DBCodeContext getDBCodeContext(String SysName) {
    // A null name is logged at INFO and null is returned, just as for a name that init never
    // registered.
    if (SysName==null) {
      LogRec.log(new LogStruct(DBCodeContextLoader.class, "INFO", SysName));
      return null;
    }
    if (!contexts.containsKey(SysName)) {
      LogRec.log(new LogStruct(DBCodeContextLoader.class, "ERROR", "The configure file isn't load yet, please excute this.init() first"));
      return null;
    }
    return (DBCodeContext)contexts.get(SysName);
  }

  /* Could just test in this main method**/
  public static void main(String[] args) {
    new DBCodeContextLoader();

    String test="中文測試";
    // getDBCodeContext returns null unless init has been called for PgsqlTest, so it runs first.
    DBCodeContextLoader.init("PgsqlTest","Server.conf");
    String after=DBCodeContextLoader.getDBCodeContext("PgsqlTest").encodeDefaultDBString(test);
    String after2=DBCodeContextLoader.getDBCodeContext("PgsqlTest").decodeDefaultDBString(after);
    System.out.println(after);
    System.out.println(after2);

  }

}
