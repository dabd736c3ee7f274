/*
 * Implements QyDBCmd with both methods returning null without touching the connection or the
 * condition.
 */
package com.zaldaren.DBCmd.Query;

import com.zaldaren.DBCmd.DBCmdException;
import com.zaldaren.QueryInfo.QyCondition.QueryCondition;
import com.zaldaren.QueryInfo.QyResult.QueryResultStruct;

import java.sql.Connection;

public class QyVIPCmd implements QyDBCmd{
  public QyVIPCmd(){
  }

  public QueryResultStruct execute(Connection cn, QueryCondition Qc) throws DBCmdException {
    return null;
  }

  public Object [] executeMultiResult(Connection cn, QueryCondition Qc) throws DBCmdException {
    return null;
  }

}
