/*
 * Runs one SQL query or stored-procedure call on a given connection and wraps the returned rows in
 * GenericResultStruct objects. The SQL text is genC.ManualSQLStmt when set; otherwise it is looked
 * up through DBServiceMapLoader by systemName and genC.ServiceID. Parameters come from
 * genC.baseData by position, and null slots are bound as SQL NULL of genC.SQLType. In execute, a
 * null slot can instead be registered as a procedure output parameter. Both execute methods set
 * the connection read-only and always close it before returning, so the caller must not reuse it;
 * an SQLException is logged as WARN and the method returns null.
 */
package com.zaldaren.DBCmd.Query;

import com.zaldaren.DBCmd.DBCmdException;
import com.zaldaren.DBCmd.DBServiceMapLoader;
import com.zaldaren.QueryInfo.QyCondition.GenericQyCondition;
import com.zaldaren.QueryInfo.QyResult.GenericResultStruct;
import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 *
 * <p>Title: GenericQyCmd</p>
 * <p>Description: 資料查詢指令</p>
 */
public class GenericQyCmd{
  /**
   * Selects prepareCall for stored procedures; setCmdType turns any other char into
   * STATEMENT_TYPE.
   */
  public static final char SP_TYPE = '0';
  public static final char STATEMENT_TYPE = '1';

  /**
   * Fallback row limit, used only by executeMultiResult when genC.MAXResultSize is zero or
   * negative.
   */
  public static final int MAXRESULTSIZE = 20;
  private char cmdType = STATEMENT_TYPE;
  /**
   * Passed to DBServiceMapLoader so that genC.ServiceID is resolved in this system's service map.
   */
  private String systemName = null;

  /**
   * 每個GenericCmd產生時都綁一個systemName在它身上
   */
  public GenericQyCmd(String SystemName,char CmdType){
    systemName = SystemName;
    setCmdType(CmdType);
  }

  /**
   * execute
   *
   * @param cn Connection
   * @param genC GenericQyCondition
   * @throws DBCmdException
   * @return GenericResultStruct
   */
  public GenericResultStruct execute(Connection cn,GenericQyCondition genC) throws DBCmdException{

    try{
      // Stays zero when baseData is null, so no parameters are bound and SQLType and
      // SP_OutputParam are never read.
      int BaseDataLen = 0;
      if (genC.baseData != null){
        BaseDataLen = genC.baseData.length;
      }
      ResultSet tempResult = null;
      cn.setReadOnly(true);
      switch (cmdType){
        case SP_TYPE:
          {
            CallableStatement tempStmt = null;
            /*
            The following defination of column index (as a error note)
            of SQL-Procedure is also applied on ResultSet
            ex: fetchResultSet.getXXX(i)
            Notice: The first column is 1, the second is 2, and so on.
            ResultSet also follow:
             Thrown: SQLException - if the columnIndex is not valid;
                     if a database access error occurs or this method is
                     called on a closed result set
            */
            String tmpSQL = genC.ManualSQLStmt;
            // 開發者未主動提供SQLStmt，由服務代碼所對應到的SQLStmt取之。
            if (tmpSQL == null) {
              tmpSQL = DBServiceMapLoader.get(systemName, genC.ServiceID);
            }
            tempStmt = cn.prepareCall(tmpSQL);
            // JDBC parameter indexes start at 1, so array slot i binds parameter i+1; SQLType and
            // SP_OutputParam must be at least as long as baseData.
            for (int loop_index = 0; loop_index < BaseDataLen; loop_index++){
              if (genC.baseData[loop_index] != null){
                tempStmt.setObject(loop_index + 1, genC.baseData[loop_index]);
              } else{
                // Only a null slot can become an OUT parameter; a non-null slot is always bound as
                // input, even if flagged in SP_OutputParam.
                if (genC.SP_OutputParam[loop_index]){
                  tempStmt.registerOutParameter(loop_index + 1,
                                                genC.SQLType[loop_index]);
                } else{
                  tempStmt.setNull(loop_index + 1, genC.SQLType[loop_index]);
                }

              }
            }
            // Returns true only when the first result is a ResultSet, so a procedure that returns
            // only output parameters leaves gs null.
            boolean exerst = tempStmt.execute();
            // Output values are copied into SP_OutputResult at the same index after execution, so
            // the caller reads them from genC once this method returns; SP_OutputResult must be
            // allocated.
            for (int loop_index = 0; loop_index < BaseDataLen; loop_index++){
              if (genC.SP_OutputParam[loop_index]){
                genC.SP_OutputResult[loop_index] =
                    tempStmt.getObject(loop_index + 1);
              }
            }
            GenericResultStruct gs = null;
            if (exerst){
              tempResult = tempStmt.getResultSet();
              if (tempResult != null){
                // Uses genC.MAXResultSize as given, without the MAXRESULTSIZE fallback that
                // executeMultiResult applies.
                gs = new GenericResultStruct(tempResult, genC.MAXResultSize,
                                             genC.StartOffset);
              }
            }
            tempStmt.close();
            return gs;
          }
        case STATEMENT_TYPE:
          {
            PreparedStatement tempStmt = null;
            String tmpSQL = genC.ManualSQLStmt;
            // 開發者未主動提供SQLStmt，由服務代碼所對應到的SQLStmt取之。
            if (tmpSQL == null) {
              tmpSQL = DBServiceMapLoader.get(systemName, genC.ServiceID);
            }
            tempStmt = cn.prepareStatement(tmpSQL);
            for (int loop_index = 0; loop_index < BaseDataLen; loop_index++){
              if (genC.baseData[loop_index] != null){
                tempStmt.setObject(loop_index + 1, genC.baseData[loop_index]);
              } else{
                tempStmt.setNull(loop_index + 1, genC.SQLType[loop_index]);
              }
            }
            // executeQuery requires the SQL to produce a ResultSet, so this branch suits plain
            // queries only.
            tempResult = tempStmt.executeQuery();
            GenericResultStruct gs = null;
            if (tempResult != null){
              gs = new GenericResultStruct(tempResult, genC.MAXResultSize,
                                           genC.StartOffset);
            }
            tempStmt.close();
            return gs;
          }
      }
    } catch (SQLException e){
      // After logging, control runs through finally and reaches the final return null.
      LogRec.log(new LogStruct(this.getClass(), "WARN", e));
    } finally{
      // Runs on both the return paths and the exception path, so the connection is closed in every
      // case.
      try{
        if (cn != null){
          cn.close();
          cn = null;
        }
      } catch (SQLException se){
        LogRec.log(new LogStruct(this.getClass(), "WARN", se));
      }
    }

    return null;
  }

  /**
   * executeMultiResult
   *
   * @param cn Connection
   * @param genC GenericQyCondition
   * @throws DBCmdException
   * @return GenericResultStruct[]
   */
  public Object[] executeMultiResult(Connection cn,GenericQyCondition genC) throws
      DBCmdException{

    // Collects every ResultSet the statement produces, in order, as GenericResultStruct objects.
    // It returns null when the first result is not a ResultSet or when an SQLException occurs.
    String tmpSQL = null;
    PreparedStatement tempStmt = null;
    try{
      cn.setReadOnly(true);
      int BaseDataLen = 0;
      if (genC.baseData != null){
        BaseDataLen = genC.baseData.length;
      }
      boolean hasResult = false;
      switch (cmdType){
        case SP_TYPE:
          {

            tmpSQL = genC.ManualSQLStmt;
            // 開發者未主動提供SQLStmt，由服務代碼所對應到的SQLStmt取之。
            if (tmpSQL == null) {
              tmpSQL = DBServiceMapLoader.get(systemName, genC.ServiceID);
            }
            // Unlike execute, this procedure branch binds every null slot as SQL NULL and never
            // registers or reads output parameters.
            tempStmt = cn.prepareCall(tmpSQL);
            for (int loop_index = 0; loop_index < BaseDataLen; loop_index++){
              if (genC.baseData[loop_index] != null){
                tempStmt.setObject(loop_index + 1, genC.baseData[loop_index]);
              } else{
                tempStmt.setNull(loop_index + 1, genC.SQLType[loop_index]);
              }
            }

            hasResult = tempStmt.execute();
            break;
          }
        case STATEMENT_TYPE:
          {
            tmpSQL = genC.ManualSQLStmt;
            // 開發者未主動提供SQLStmt，由服務代碼所對應到的SQLStmt取之。
            if (tmpSQL == null) {
              tmpSQL = DBServiceMapLoader.get(systemName, genC.ServiceID);
            }
            tempStmt = cn.prepareStatement(tmpSQL);
            for (int loop_index = 0; loop_index < BaseDataLen; loop_index++){
              if (genC.baseData[loop_index] != null){
                tempStmt.setObject(loop_index + 1, genC.baseData[loop_index]);
              } else{
                tempStmt.setNull(loop_index + 1, genC.SQLType[loop_index]);
              }
            }

            hasResult = tempStmt.execute();
            break;
          }
      }

      if (hasResult){
        Vector tempRst = new Vector(1, 2);
        ResultSet tempResult = null;
        GenericResultStruct gs = null;
        do{


          // The loop moves on with getMoreResults and continues past update counts until
          // getMoreResults is false and getUpdateCount is -1, which is how JDBC signals that no
          // results remain; update counts add nothing to the list.
          tempResult = tempStmt.getResultSet();
          if (tempResult != null){
            // Example: a MAXResultSize of 0 or -1 gives 20 rows per result set, while 50 keeps 50.
            int maxRstSize = genC.MAXResultSize > 0 ? genC.MAXResultSize :
                MAXRESULTSIZE;
            gs = new GenericResultStruct(tempResult, maxRstSize,
                                         genC.StartOffset);
            tempRst.add(gs);
          }

        } while (tempStmt.getMoreResults() || tempStmt.getUpdateCount() != -1);

        // Returns an Object[] whose elements are GenericResultStruct, not a typed
        // GenericResultStruct[].
        return tempRst.toArray();
      }
    }
    catch (SQLException e){
      LogRec.log(new LogStruct(this.getClass(), "WARN", e));
    } finally{
      try{
        // Both the statement and the connection are closed here, whichever way the try block
        // ended.
        if (tempStmt != null){
          tempStmt.close();
        }
        if (cn != null){
          cn.close();
        }
      } catch (SQLException se){
        se.printStackTrace();
      }
    }
    return null;
  }

  /**
   * setCmdType
   *
   * @param type char
   */
  public void setCmdType(char type){
    // cmdType only ever holds SP_TYPE or STATEMENT_TYPE, so the switches in the execute methods
    // always match a case.
    switch (type){
      case SP_TYPE:
        cmdType = SP_TYPE;
        break;
      default:
        cmdType = STATEMENT_TYPE;
        break;
    }
  }

  /**
   * 設定systemName
   */
  public void setSystemName(String SysName_) {
    // Affects only later service-map lookups, in the next execute or executeMultiResult call.
    systemName = SysName_;
  }

}
