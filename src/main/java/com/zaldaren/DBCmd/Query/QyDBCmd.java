package com.zaldaren.DBCmd.Query;

import com.zaldaren.DBCmd.DBCmdException;
import com.zaldaren.QueryInfo.QyCondition.QueryCondition;
import com.zaldaren.QueryInfo.QyResult.QueryResultStruct;

import java.sql.Connection;

/**
 * <p>Title: QyDBCmd Interface</p>
 */
public interface QyDBCmd{
  /**
   * execute
   *
   * @param cn Connection
   * @param Qc QueryCondition
   * @throws DBCmdException
   * @return QueryResultStruct
   */
  public QueryResultStruct execute(Connection cn, QueryCondition Qc) throws DBCmdException;

  /**
   * 支援多結果集版本
   * @param cn Connection
   * @param Qc QueryCondition
   * @throws DBCmdException
   * @return Object[] 由QueryResultStruct所組成
   */
 public Object [] executeMultiResult(Connection cn, QueryCondition Qc) throws DBCmdException;
}
