package com.zaldaren.DBCmd.Modify;

import com.zaldaren.DBCmd.DBCmdException;
import com.zaldaren.QueryInfo.QyCondition.QueryCondition;

import java.sql.Connection;

/**
 * This is the Interface declared each Insert or Update or Delete
 * command should use.
 */

public interface MdyDBCmd {
  //this method should form the 
  //SQL command for DB

  //after the SQL is formed,
  //it will be executed
  public boolean  execute(Connection cn,QueryCondition Qc) throws DBCmdException;
}
