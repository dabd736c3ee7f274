/*
 * Static front end that fetches the DBCodeContext registered for a system name from
 * DBCodeContextLoader and forwards each encode, decode, property or field-name request to it.
 * DBCodeContextLoader.init must have run for that name first. An unknown or null name makes the
 * lookup return null, and the forwarded call then throws NullPointerException.
 */
package com.zaldaren.DBCmd.code;

public class CodeWrapper {
  public CodeWrapper() {
  }
  /**
   * 將String編碼成預設的資料庫編碼
   */
  public static String encodeDefaultDBString(String SysName,String origin){
    return DBCodeContextLoader.getDBCodeContext(SysName).encodeDefaultDBString(origin);
  }

  /**
   * 將String編碼成第N個資料庫編碼
   */
  public static String encodeDBString(String SysName, String origin,
                                             int DBIndex) {
    return DBCodeContextLoader.getDBCodeContext(SysName).encodeDBString(origin, DBIndex);
  }

  /**
   * 將String從預設的資料庫編碼解碼
   */
  public static String decodeDefaultDBString(String SysName,String origin){
    return DBCodeContextLoader.getDBCodeContext(SysName).decodeDefaultDBString(origin);
  }

  /**
   * 將String從第N個資料庫編碼解碼
   */
  public static String decodeDBString(String SysName,String origin,int DBIndex){
    return DBCodeContextLoader.getDBCodeContext(SysName).decodeDBString(origin,DBIndex);
  }

  /**
   * 將Properties中相對應的key回傳
   */
  public static String getContextProp(String SysName,String key) {
    return DBCodeContextLoader.getDBCodeContext(SysName).getProp(key);
  }

  /**
   * 將原始Java Bean Field Name轉成第N個Database相對應的欄位名稱
   */
  public static String toDBFieldName(String SysName,String originField, int DBIndex) {
    return DBCodeContextLoader.getDBCodeContext(SysName).toDBFieldName(originField, DBIndex);
  }

  /**
   * 將原始Java Bean Field Name轉成預設Database相對應的欄位名稱
   */
  public static String toDefaultDBFieldName(String SysName,String originField) {
    // Index 0 reads the DataBase0 entry, the same one that the default encode and decode methods
    // use.
    return DBCodeContextLoader.getDBCodeContext(SysName).toDBFieldName(originField, 0);
  }

}
