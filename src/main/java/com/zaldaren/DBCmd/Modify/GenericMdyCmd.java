/*
 * Runs one insert, update, delete or stored-procedure call on a given connection, binding the
 * condition's baseData values in order; for procedures it copies OUT values back into the
 * condition. The SQL comes from ManualSQLStmt when set, otherwise from DBServiceMapLoader by
 * system name and ServiceID. The command type set at construction chooses between prepareCall and
 * prepareStatement. Unless it is in auto-commit mode, a non-null connection is committed when the
 * command succeeds and rolled back when it fails; it is closed on every exit.
 */
package com.zaldaren.DBCmd.Modify;

import com.zaldaren.DBCmd.DBCmdException;
import com.zaldaren.DBCmd.DBServiceMapLoader;
import com.zaldaren.QueryInfo.QyCondition.GenericQyCondition;
import com.zaldaren.QueryInfo.QyCondition.QueryCondition;
import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
  * The GenericMdyCmd class executes insert/modification/delete
  * commands, either as a stored procedure call or as a SQL statement.
  * The SQL is taken from the ManualSQLStmt of the condition, or else
  * looked up by system name and ServiceID.
  * 
  * The data set is taken from the GenericQyCondition: the Data Value
  * is in baseData Field and the Data Type ( java.sql.Types ) in the
  * SQLType Field.
  */

public class GenericMdyCmd implements MdyDBCmd {

  /**
   * You use SP_TYPE to indicate that this is a call
   * to an stored procedure
   */
  public final static char SP_TYPE = '0';

  /**
   * You use STATEMENT_TYPE to indicate that this is a 
   * SQL Statement, which will be compiled
   */
  public final static char STATEMENT_TYPE = '1';

  /**
   * Changed only through setCmdType, so it always holds one of the two constants.
   */
  private char cmdType = STATEMENT_TYPE;

  // name of the system
  private String systemName = null;

  /**
   * Constructor.  Sets the system name used to look up the SQL
   * and the type of command.
   */
  public GenericMdyCmd(String SystemName, char CmdType) {

    systemName = SystemName;
    setCmdType(CmdType);

  }

  public boolean execute(Connection cn, QueryCondition Qc)
    throws DBCmdException {

    boolean done = false;
    try {

      // Any QueryCondition other than GenericQyCondition throws ClassCastException, which is not
      // caught here; the finally block still rolls back and closes cn.
      GenericQyCondition genC = (GenericQyCondition) Qc;


      int BaseDataLen = 0;

      // A null baseData means no parameters are bound and both loops do nothing.
      if (genC.baseData != null)
        BaseDataLen = genC.baseData.length;

      switch (cmdType) {
      case SP_TYPE :
          {
            String tmpSQL =
              (Qc.ManualSQLStmt != null)? Qc.ManualSQLStmt : DBServiceMapLoader.get(systemName,Qc.ServiceID);
              
            CallableStatement csmt = cn.prepareCall(tmpSQL);

            //setting the IN or INOUT parameters
            for (int loop_index = 0;
              loop_index < BaseDataLen;
              loop_index++) {
              // Index 0 binds parameter 1. A non-null value is bound as IN; a null flagged in
              // SP_OutputParam is registered as OUT with its SQLType; any other null is bound as
              // SQL NULL of that type.
              if (genC.baseData[loop_index] != null)
                csmt.setObject(loop_index + 1, genC.baseData[loop_index]);

              else if (genC.SP_OutputParam[loop_index])
                csmt.registerOutParameter(
                  loop_index + 1,
                  genC.SQLType[loop_index]);
              else
                csmt.setNull(loop_index + 1,	genC.SQLType[loop_index]);
              
            }
            //execute the stored procedrue
            csmt.execute();

            //reading the OUT parameters
            for (int loop_index = 0;
              loop_index < BaseDataLen;
              loop_index++) {
              // OUT values are copied into SP_OutputResult at the same index, so the caller reads
              // them from the condition it passed in; an OUT at index 2 comes from parameter 3.
              if (genC.SP_OutputParam[loop_index])
                genC.SP_OutputResult[loop_index] =
                  csmt.getObject(loop_index + 1);

            }

            csmt.close();

            break;
          }

      case STATEMENT_TYPE :
          {
            String tmpSQL =
              (Qc.ManualSQLStmt != null)? Qc.ManualSQLStmt : DBServiceMapLoader.get(systemName,Qc.ServiceID);

	        PreparedStatement psmt = cn.prepareStatement(tmpSQL);
            for (int loop_index = 0; loop_index < BaseDataLen; loop_index++) {
              if (genC.baseData[loop_index] != null)
                psmt.setObject(loop_index + 1, genC.baseData[loop_index]);
              else
                psmt.setNull(loop_index + 1, genC.SQLType[loop_index]);
            }

            psmt.executeUpdate();
            psmt.close();

            break;
          }
      // setCmdType maps every value to one of the two cases above, so this branch is not reached.
      default :
        break;
      }
      done = true;
    } catch (SQLException e) {
       LogRec.log( new LogStruct( getClass(),"WARN", e));
      return false;
    } finally {
      // Runs on every exit, including the false return after an SQLException: outside auto-commit
      // mode the work is committed only when the command succeeded and rolled back otherwise, and
      // the connection passed in is closed either way.
      try {
        if (cn != null) {
          try {
            if (!cn.getAutoCommit()) {
              if (done) cn.commit(); else cn.rollback();
            }
          } finally {
            cn.close();
          }
          // Clears only the local parameter; the caller's reference still points to the closed
          // connection.
          cn = null;
        }
      } catch (SQLException se) {
         LogRec.log( new LogStruct( getClass(),"WARN", se));
         // A failed commit means the change was not stored.
         done = false;
      }

    }

    return done;

  }


  /**
   * This setCmdType() allows you to set the type of command
   * you are dealing with: stored procedure ( call statement )
   * or a SQL statement.
   *  SP_TYPE = '0';
   *  STATEMENT_TYPE = '1';
   *
   * If you call setCmdType() with a type not defined above, this
   * method will default to STATEMENT_TYPE
   */
  public void setCmdType(char type) {
    // Any character other than '0', for example 'x', selects STATEMENT_TYPE.
    switch (type) {
    case SP_TYPE :
      cmdType = SP_TYPE;
      break;
    default :
      cmdType = STATEMENT_TYPE;

    }
  }
  public void setSystemName(String SysName_) {
    systemName = SysName_;
  }
}
