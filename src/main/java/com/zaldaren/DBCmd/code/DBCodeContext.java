/*
 * Holds the properties loaded from one system's configuration file and uses its DataBaseN entries
 * to decide how strings and field names are converted for each database. When entry N equals
 * PGSQL7, strings are re-encoded between UTF-8 and ISO-8859-1 and field names are lower-cased; for
 * any other type, values pass through unchanged. setEnv must load a file before any other method
 * is called.
 */
package com.zaldaren.DBCmd.code;

import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;
import com.zaldaren.util.StringUtil;
import com.zaldaren.util.Tool.LoadProperty;

import java.util.Properties;

/*
 * After initiated, should assigned the properties path via setEnv method
 *
 */

public class DBCodeContext {

  private Properties properties = null;
  public static final String PGSQL7="PGSQL7";

  public void setEnv(String EnvPath) {
    setEnv(EnvPath,null);
  }

  /**
   * Example: setEnv("./Config/Sys", null) loads ./Config/Sys/Server.conf. A null EnvPath returns
   * without loading, and a load failure is logged, leaving properties as it was.
   */
  public void setEnv(String EnvPath,String FileName) {
    if (EnvPath == null)
      return;
    if (FileName==null) FileName = "Server.conf";
    if (!EnvPath.endsWith("/"))
      EnvPath += "/";
    try {
      LoadProperty lp = new LoadProperty(EnvPath.concat(FileName));
      this.properties = lp.getProperty();
    } catch (Exception e) {
      LogRec.log(new LogStruct(getClass(), "WARN", e));
    }
  }
  /**
   * 回傳database index0所宣告的型態
   */
  public String getDefaultDB(){
    return properties.get("DataBase0").toString();
  }
  /**
   * 回傳database index所宣告的型態
   */
  public String getDB(int index){
    // Example: index 2 reads the key DataBase2, and that key must exist in the loaded file.
    return properties.get("DataBase"+index).toString();
  }

  public String getProp(String key){
    return properties.getProperty(key).toString();
  }
  /**
   * 將String編碼成第N個資料庫編碼
   */
  public String encodeDBString(String origin,int DBIndex){
    return encodeByType(origin,getDB(DBIndex));
  }
  /**
   * 將String編碼成預設的資料庫編碼
   */
  public String encodeDefaultDBString(String origin){
    return encodeByType(origin,getDefaultDB());
  }

  /**
   * decodeByType passes the same two charset names in the reverse order.
   */
  private String encodeByType(String origin,String dbtype){
    if (dbtype.equals(PGSQL7))
      return StringUtil.reencode(origin,"UTF-8","ISO-8859-1");
    else
      return origin;
  }
/**
 * 將String從預設的資料庫編碼解碼
 */
  public String decodeDefaultDBString(String origin) {
    return decodeByType(origin,getDefaultDB());
  }
  /**
   * 將String從第N個資料庫編碼解碼
   */
  public String decodeDBString(String origin,int DBIndex){
    return decodeByType(origin,getDB(DBIndex));
  }

  private String decodeByType(String origin,String dbtype){
    if (dbtype.equals(PGSQL7))
      return StringUtil.reencode(origin,"ISO-8859-1","UTF-8");
    else
      return origin;
  }
  /**
   * 將原始Java Bean Field Name轉成預設Database相對應的欄位名稱
   */
  public String toDefaultDBFieldName(String origin) {
    return toDBFieldName(origin, 0);
  }
  /**
   * 將原始Java Bean Field Name轉成第N個Database相對應的欄位名稱
   */
  public String toDBFieldName(String originField, int DBIndex) {
     // PGSQL7 uses lower-case field names
     String dbType = getDB(DBIndex);
     // Example: for a PGSQL7 database, UserName becomes username; for any other type it is
     // returned as given.
     if (dbType.equals(PGSQL7)){
       return originField.toLowerCase();

     }else
       return originField;
   }

}
