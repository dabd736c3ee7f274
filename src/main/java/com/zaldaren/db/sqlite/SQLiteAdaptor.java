/*
 * Static wrapper over the SQLite JDBC driver where each call works on the database file at dbpath
 * through its own connection, "jdbc:sqlite:" plus the path. The usual flow is to check the file
 * exists, open a connection, prepare the SQL, bind parameters through bindParams, execute in a
 * loop that sleeps and retries while the error message mentions "locked", then close the statement
 * and connection in finally. createDB, dropDB, createTable and dumpTable report int codes, while
 * execUpdate and execQuery throw SQLException; getRstMessage turns codes into text. No connection
 * or statement outlives a call.
 */
package com.zaldaren.db.sqlite;

import com.zaldaren.QueryInfo.QyResult.GenericResultStruct;
import com.zaldaren.io.file.FileUtil;
import com.zaldaren.io.file.WeakRefFile;
import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 *<p> SQLite JDBC Driver 的包裝類別 </p>
 *<p> 作初步例外檢查，使得Back-end DB 不需直接面對
 *JDBC Driver </p> 
 * 
 */
public class SQLiteAdaptor  
{
     /**
      * Positive like OK, so a caller testing rc < 0 sees an existing database as a success.
      */
     public static final int DB_EXISTS = 2;
     
     public static final int OK = 1;
     public static final int NOOP = 0;

     /**
      * Every failure code is negative, so rc < 0 tests for any error.
      */
     public static final int UNKNOWN_ERROR = -1;
     public static final int NO_CLASS_FOUND = -2;
     public static final int NO_SUCH_DB = -3;
     public static final int NO_SUCH_TABLE = -4;
     public static final int TABLE_DUPLICATED = -5;
     public static final int UNABLE_TO_CLOSE_CONNECTION = -6;
     public static final int UNABLE_TO_CLOSE_STATEMENT = -7;
     public static final int UNABLE_TO_SLEEP = -8;
     public static final int PARAMETER_COUNT_ERROR = -9;
     
     //DB Lock delay time
     private static int retryDelayMs = 100; 
     /**
      * With counter++ > maxRetries checked after each sleep, lock failures 1 to 101 each sleep
      * retryDelayMs and retry, and the 102nd rethrows; at 100 ms that gives a locked database
      * about 10.2 s before the call gives up.
      */
     private static int maxRetries = 100; 
     
     static {
		// Loading org.sqlite.JDBC registers the driver with DriverManager; if the class is missing
		// the error is only logged, and every later getConnection fails with SQLException.
		try 
		{ 
			Class.forName("org.sqlite.JDBC"); 
		} 
		catch (ClassNotFoundException ex) 
		{ 
            LogRec.log( new LogStruct(com.zaldaren.db.sqlite.SQLiteAdaptor.class 
		    		                , "ERROR"
		    		                ,"SQLite Class not found!!!!!!!!!!") );
			LogRec.log( new LogStruct(com.zaldaren.db.sqlite.SQLiteAdaptor.class 
		    		                , "ERROR"
		    		                ,ex) );
		}
     }
	
     /**
      * 建立 DataBase
      * @param dbpath
      * 
      * @return Return Code
      * <table border="1">
      * <tr><td>[ SQLiteAdaptor </td><td>Return Code </td><td> ]</td><td>Description </td></tr>
      * <tr><td> > </td><td>OK </td> <td> ==> </td><td>Everything is OK </td></tr>
      * <tr><td> > </td><td>DB_Exists</td> <td> ==> </td><td> DataBase is exists </td></tr>
      * <tr><td> > </td><td>UNKNOWN_ERROR</td> <td> ==> </td><td> DataBase can't be opened </td></tr>
      * <tr><td> > </td><td>UNABLE_TO_CLOSE_CONNECTION</td> <td> ==> </td>
      *  <td> Connection close failed </td></tr>
      * </table>
      */
     public static int createDB(String dbpath)
     {
    	     // An existing file short-circuits before any directory or connection work.
    	     if (isDBExists(dbpath)) return SQLiteAdaptor.DB_EXISTS;

    	     Connection conn = null;
          try
          {
    	         
               //確認目錄存在
               int slash = dbpath.lastIndexOf("/");
               if (slash > 0)
        	       FileUtil.mkdirs(dbpath.substring(0,slash));
               // SQLite creates the database file when this connection opens; its directory, the
               // part of dbpath before the last '/', e.g. "data" for "data/app.db", was just
               // passed to FileUtil.mkdirs. A bare name such as "a.db" has no directory to make.
               conn = DriverManager.getConnection("jdbc:sqlite:"+dbpath);
          }
          catch(SQLException ex1) 
          {
               ex1.printStackTrace();
               // The file could not be created or opened.
               return SQLiteAdaptor.UNKNOWN_ERROR;
          }
          finally
          {
               // A close failure returns from finally, replacing the OK that would otherwise
               // follow.
               try { if (conn != null) conn.close(); }
               catch(Exception ex) 
               { 
                    ex.printStackTrace(); 
                    return SQLiteAdaptor.UNABLE_TO_CLOSE_CONNECTION;
               }
          }
          return SQLiteAdaptor.OK;
     }

     /**
      * <xmp>刪除DataBase
      *
      * 以刪除DataBase檔案的方式代替DROP
      *       </xmp>
      * @param dbpath
      * @return Return Code
      * <table border="1">
      * <tr><td>[ SQLiteAdaptor </td><td>RstCode </td><td> ]</td><td>Description </td></tr>
      * <tr><td> > </td><td>OK </td> <td> ==></td><td> Everything is OK.</td></tr>
      * <tr><td> > </td><td>UNKNOWN_ERROR</td><td> ==></td><td>Unknown error.</td></tr>
      * </table>
      */
     public static int dropDB(String dbpath)
     {
          // A missing file already counts as dropped.
          if (!isDBExists(dbpath)) return SQLiteAdaptor.OK;

          File dbf = new WeakRefFile(dbpath).get();
          // No SQL DROP is run: the file itself is deleted, and false from delete() becomes
          // UNKNOWN_ERROR.
          boolean rst = dbf.delete();

          //回覆結果
          if (rst)
               return SQLiteAdaptor.OK;
          else
               return SQLiteAdaptor.UNKNOWN_ERROR;
     }
     
     /**
      * 建立 DataBase Table
      * @param dbpath DataBase 全路徑
      * @param sqlstatement SQL Instruction
      * @param parms Parameters for SQL
      * @return Return Code
      * <table border="1">
      * <tr><td>[SQLiteAdaptor </td><td>Return Code </td><td> ]</td><td>Description </td></tr>
      * <tr><td> > </td><td>OK</td> <td> ==></td><td>Everything is OK!</td> </tr>
      * <tr><td> > </td><td>PARAMETER_COUNT_ERROR</td><td> ==></td>
      * <td>The parameters amount is error. [ Counter not Matched. ]</td></tr>
      * <tr><td> > </td><td>NO_SUCH_DB</td><td> ==></td><td>The DB is not exist yet.</td></tr>
      * <tr><td> > </td><td>UNABLE_TO_CLOSE_CONNECTION</td><td> ==></td>
      * <td>Unable to close Connection while "finally" clause.</td></tr>
      * <tr><td> > </td><td>TABLE_DUPLICATED</td><td> ==></td><td>The Table has its Twin.
      * </td></tr>
      * </table>
      */
     public static int createTable(String dbpath,String sqlstatement,Object[] parms)
     {
          // Stays UNKNOWN_ERROR unless executeUpdate succeeds.
          int RstCode = UNKNOWN_ERROR;
          if (!isDBExists(dbpath)) return NO_SUCH_DB;

          Connection m_conn = null;
          PreparedStatement m_pstmt = null;
          try 
          { 
        	  m_conn = DriverManager.getConnection("jdbc:sqlite:".concat(dbpath));
               m_pstmt = m_conn.prepareStatement(sqlstatement);

               //綁定參數
               if (!bindParams(m_pstmt,parms))
               { 
                    // A count mismatch returns before execution; finally still closes the
                    // statement and connection.
                    RstCode = PARAMETER_COUNT_ERROR;
                    return RstCode;
               }
               
               boolean exeEnd=false;
               short counter=0;
               // Only SQLExceptions whose message contains "locked" in any case are retried after
               // a sleep; any other goes straight to the outer catch.
               while (!exeEnd)
               {
               	try
               	{
               		m_pstmt.executeUpdate();
               		exeEnd = true;
               		RstCode = OK;
               	}
               	catch(SQLException e)
               	{
               		//DB Lock
               		if (e.getMessage().toLowerCase().contains("locked"))
               		{
               			try 
               			{ 
               				Thread.sleep(retryDelayMs); 
               			}
               			catch(InterruptedException ex2) { ex2.printStackTrace(); }
               			if (counter++ > maxRetries) 
               				throw e;
               		}
               		else
               			throw e;
               	}
               }
               
               return RstCode;
               
          } 
          catch (SQLException ex1) 
          {
               ex1.printStackTrace(); 
               // Every SQLException reaching here, whether from prepare, from an exhausted retry
               // or from the statement itself, is reported as TABLE_DUPLICATED.
               return TABLE_DUPLICATED;
          }
          finally
          {
               // Statement close errors are only printed; a connection close error returns from
               // finally and replaces whatever code was returned above.
               try { m_pstmt.close(); }
               catch(Exception ex) { ex.printStackTrace(); }
          
               try { if (m_conn != null) m_conn.close(); }
               catch(SQLException ex) 
               { 
                    ex.printStackTrace(); 
                    return UNABLE_TO_CLOSE_CONNECTION;
               }
          }

     }

     /**
      * 執行DataBase Update 作業, 
      * @param dbpath DB完整路徑
      * @param sqlstatement SQL指令
      * @param parms SQL參數值
      * @return OK, NO_SUCH_DB 或 UNABLE_TO_CLOSE_CONNECTION
      */
     public static int execUpdate(String dbpath,String sqlstatement,Object[] parms) throws SQLException
     {
          // A missing database comes back as a code, but parameter and SQL errors are thrown to
          // the caller.
          if (!isDBExists(dbpath)) return NO_SUCH_DB;

          Connection m_conn = null;
          PreparedStatement m_pstmt = null;
          try
          {
        	m_conn = DriverManager.getConnection("jdbc:sqlite:".concat(dbpath));
               m_pstmt = m_conn.prepareStatement(sqlstatement);

               //綁定參數
               if (!bindParams(m_pstmt,parms))
               { 
                    //參數發生錯誤
                    throw new SQLException(" SQL Statement parameter error : "+ sqlstatement);
               }
               	
               // Same lock retry as createTable, except an interrupted sleep is ignored and
               // retrying continues.
               boolean exeEnd=false;

               short counter=0;
               while (!exeEnd)
               {
               	try
               	{
               		m_pstmt.executeUpdate();
               		exeEnd = true;
               	}
               	catch(SQLException e)
               	{
               		//DB Lock: 稍候重試
               		if (e.getMessage().toLowerCase().contains("locked"))
               		{
               			try 
               			{ 
               				Thread.sleep(retryDelayMs); 
               			}
               			catch(InterruptedException ex2) { ;}
               			if (counter++ > maxRetries) 
               				throw e;
               		}
               		else
               			throw e;
               	}
               }
               
               // A connection close failure in finally turns this OK into
               // UNABLE_TO_CLOSE_CONNECTION.
               return OK;
               
          }
          finally
          {
               try { if (m_pstmt != null) m_pstmt.close(); }
               catch(SQLException ex1) { ex1.printStackTrace(); }
          
               try { if (m_conn != null) m_conn.close(); }
               catch(Exception ex) 
               { 
                    ex.printStackTrace(); 
                    return UNABLE_TO_CLOSE_CONNECTION;
               }
          }
     }
     
     /**
      * 執行DataBase Query 作業, 
      * @param dbpath DB完整路徑
      * @param sqlstatement SQL指令
      * @param parms SQL參數值
      * @param maxResultSize 結果的最大筆數
      * @return 執行SQL後的結果
      */
     public static GenericResultStruct execQuery(String dbpath,String sqlstatement,
    		 		Object[] parms,int maxResultSize) throws SQLException
     {
          // Null here, like a binding failure below, means nothing ran; SQL errors are thrown
          // instead.
          if (!isDBExists(dbpath)) return null;

          Connection m_conn = null;
          PreparedStatement m_pstmt = null;
          try
          {
          	// 設為 Read Only: the driver refuses setReadOnly on an open connection, so the file
          	// is opened read-only (open_mode 1, SQLITE_OPEN_READONLY) instead
          	java.util.Properties ro = new java.util.Properties();
          	ro.setProperty("open_mode", "1");
          	m_conn = DriverManager.getConnection("jdbc:sqlite:" + dbpath, ro);
          	m_pstmt = m_conn.prepareStatement(sqlstatement);
               //綁定參數
               if (!bindParams(m_pstmt,parms))
               { 
                    //參數發生錯誤
                    return null;
               }
               
               boolean exeEnd=false;
               short counter=0;
               ResultSet rs = null;
               while (!exeEnd)
               {
               	try
               	{
               		rs = m_pstmt.executeQuery();
               		exeEnd = true;
               		// The result struct is built from rs with maxResultSize here, before finally
               		// closes the statement and connection.
               		return new GenericResultStruct(rs,maxResultSize,0L);
               	}
               	catch(SQLException e)
               	{
               		//DB Lock
               		if (e.getMessage().toLowerCase().contains("locked"))
               		{
               			try 
               			{ 
               				Thread.sleep(retryDelayMs); 
               			}
               			catch(InterruptedException ex2) { ;}
               			if (counter++ > maxRetries) 
               				throw e;
               		}
               		else
               			throw e;
               	}
               }
               
               //看不到
               return null;
          }
          finally
          {
               // Close errors are only printed, so unlike the update methods they never change
               // what is returned.
               try { if (m_pstmt != null) m_pstmt.close(); }
               catch(SQLException ex1) { ex1.printStackTrace(); }
          
               try { if (m_conn != null) m_conn.close(); }
               catch(SQLException ex1) { ex1.printStackTrace(); }
          }
     }

     /**
      * 判斷在此全路徑中DataBase是否存在
      * @param dbpath DataBase 全路徑
      * @return True:Exists False:Not exist
      */
     public static boolean isDBExists(String dbpath)
     {
          // Only the file's existence is checked and no connection opens, so any file at dbpath,
          // SQLite or not, counts as a database.
          WeakRefFile dbf = new WeakRefFile(dbpath);
          return dbf.get().exists();
     }

     /**
      * Returns true when the statement is ready to run. Null or empty parms skip both the count
      * check and binding; otherwise the placeholder count from ParameterMetaData must equal
      * parms.length. parms[i] binds to JDBC index i+1, e.g. {"a", null} sets ?1 to "a" and ?2 to
      * NULL via Types.NULL. Any SQLException is printed and gives false, leaving earlier bindings
      * in place.
      */
     private static boolean bindParams(PreparedStatement stat,Object[] parms)
     {
          //parms 是否存在
          if (parms == null) return true;
          if (parms.length == 0) return true;

          //比較SQL裡的設定參數與傳入的值是否相同
          try 
          { 
               if (stat.getParameterMetaData().getParameterCount() 
                    != parms.length )
                    return false;
          }
          catch(SQLException ex)
          {
               ex.printStackTrace();
               return false;
          }

          //綁定參數到SQL Statement
          int parmlen = parms.length;
          for (int i=0; i < parmlen; i++)
          {
               try 
               { 
                  if (parms[i] != null) 
                        stat.setObject(i+1,parms[i]);
                  else
                  	stat.setNull(i+1,Types.NULL);
               } 
               catch(SQLException ex)
               {
                    ex.printStackTrace();
                    return false;
               }
          }
          
          return true;
     }

     /** 從SrcTable拷貝指定的Fields到TargetTable
      * @param dbpath DB的完整路徑
      * @param srcTable 來源Table的名字
      * @param targetTable 目的Table的名字
      * @param dumpFields 需要拷貝的字段名字
      * @return Return Code
      * <table border="1">
      * <tr><td>[SQLiteAdaptor </td><td>Return Code</td><td> ]</td><td> Description</td></tr>
      * <tr><td> ></td><td> OK</td><td> ==></td><td> Everything is Ok!!</td></tr>
      * <tr><td> ></td><td> TABLE_DUPLICATED</td><td> ==></td><td> SQL execution failed!!</td></tr>
      * <tr><td> ></td><td> UNABLE_TO_CLOSE_CONNECTION</td><td>  ==></td> <td> Connection close failed!!</td></tr>
      * </table> 
      */
     public static int dumpTable(String dbpath,String srcTable,String targetTable,
                                            String[] dumpFields)
     {
          // Builds "insert into target(fields) select fields from src": dumpFields {id,name},
          // srcTable old and targetTable new give "insert into new(id,name) select id,name from
          // old". The substring drops the trailing comma, so an empty dumpFields makes
          // substring(0,-1) throw StringIndexOutOfBoundsException before any connection opens.
          StringBuilder stmt = new StringBuilder();

          int fieldcnt = dumpFields.length;
          for (int i=0;i< fieldcnt; i++)
          {
               stmt.append(dumpFields[i]).append(',');
          }

          String fields = stmt.substring(0,stmt.length()-1);
          stmt.delete(0,stmt.length());
          
          stmt.append("insert into ").append(targetTable).append('(');
          stmt.append(fields).append(") select ");
          stmt.append(fields).append(" from ").append(srcTable);

          Connection m_conn = null;
          PreparedStatement m_pstmt = null;
          try 
          { 
               m_conn = DriverManager.getConnection("jdbc:sqlite:" + dbpath);
               m_pstmt = m_conn.prepareStatement(stmt.toString());
               
               boolean exeEnd=false;
               short counter=0;
               while (!exeEnd)
               {
               	try
               	{
               		m_pstmt.executeUpdate();
               		exeEnd = true;
               		// Success returns at once, but finally still runs and may replace OK with
               		// UNABLE_TO_CLOSE_CONNECTION.
               		return OK;
               	}
               	catch(SQLException e)
               	{
               		//DB Lock
               		if (e.getMessage().toLowerCase().contains("locked"))
               		{
               			try 
               			{ 
               				Thread.sleep(retryDelayMs); 
               			}
               			catch(InterruptedException ex2) { ex2.printStackTrace(); }
               			if (counter++ > maxRetries) 
               				throw e;
               		}
               		else
               			throw e;
               	}
               }
               
               return OK;
               
          } 
          catch (SQLException ex1) 
          {
               ex1.printStackTrace();
               // Any SQLException, including a missing table or exhausted lock retries, is
               // reported as TABLE_DUPLICATED.
               return TABLE_DUPLICATED;
          }
          finally
          {
               try { if (m_pstmt != null) m_pstmt.close(); }
               catch(SQLException ex) { ex.printStackTrace(); }
          
               try { if (m_conn != null) m_conn.close(); }
               catch(SQLException ex) 
               { 
                    ex.printStackTrace(); 
                    return UNABLE_TO_CLOSE_CONNECTION;
               }
          }
     }

     /**
      * Maps a result code to a short name; codes with no case give null.
      */
     public static String getRstMessage(int rstcode)
     {
          switch(rstcode)
          {
               case PARAMETER_COUNT_ERROR : return "PARAMETER_COUNT_ERROR";
               case UNABLE_TO_SLEEP : return "UNABLE_TO_SLEEP";
               case UNABLE_TO_CLOSE_STATEMENT : return "UNABLE_TO_CLOSE_STATEMENT";
               case UNABLE_TO_CLOSE_CONNECTION : return "UNABLE_TO_CLOSE_CONNECTION";
               case TABLE_DUPLICATED : return "TABLE DUPLICATED";
               case NO_SUCH_DB : return "NO SUCH DB";
               case NO_CLASS_FOUND : return "NO CLASS FOUND";
               case UNKNOWN_ERROR : return "UNKNOWN_ERROR";
               case NOOP : return "NO OP";
               case OK : return "Success";
               default : return null;
          }
     }

     public static void main(String[] s)
     {
     }
}
/* End : SQLiteAdaptor.java */
