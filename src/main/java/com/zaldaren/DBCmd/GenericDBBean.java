/*
 * Entry points that run a query, a modification or a multi-result query by building a GenericQyCmd
 * or GenericMdyCmd from the system name and the condition's DBCmdType, then handing it a
 * connection and the condition. Static methods take the caller's connection, and their
 * two-argument overloads pass a null system name. Instance methods either take a connection
 * directly or get one from a DataSource found through a JNDI InitialContext whose environment
 * comes from ILEInitialContextLoader.getEnv. Failures are logged as WARN and become null or false.
 * Null arguments to the static methods are the exception: they throw.
 */
package com.zaldaren.DBCmd;

import com.zaldaren.DBCmd.Modify.GenericMdyCmd;
import com.zaldaren.DBCmd.Query.GenericQyCmd;
import com.zaldaren.QueryInfo.QyCondition.GenericQyCondition;
import com.zaldaren.QueryInfo.QyResult.GenericResultStruct;
import com.zaldaren.util.Context.ILEInitialContextLoader;
import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Has no fields; the instance methods use the instance only for getClass() when logging.
 */
public class GenericDBBean {
  public GenericDBBean(){}
  
 /** This method is the basic method for SQL query on RDBMS. It should be 
  *  considered for the inter-Application.
  *
  *
  * @param qc The given GenericQyCondition
  * @param conn The JDBC Connection for DBCmd
  * 
  */  
  public static GenericResultStruct execQyDB(GenericQyCondition qc, 
                                            Connection conn) {
   return execQyDB(qc,conn,null);
  }    
 
  
 /** This method is the basic method for SQL query on RDBMS. Intra-Application and
  *  Inter-Application.
  *
  * @param SysName The Class Name of the DBCmd
  * @param qc The given GenericQyCondition
  * @param conn The JDBC Connection for DBCmd
  *
  * @exception IllegalArgumentException If qc or conn is null.
  * 
  * @return The result of query. If null, indicate something wrong.
  *
  */
  public static GenericResultStruct execQyDB(GenericQyCondition qc, 
                                              Connection conn,
                                              String SysName)
  {
    // Checked first so that a null argument fails with IllegalArgumentException, instead of being
    // logged and hidden like a command failure.
    if (qc == null || conn ==null)
      throw new IllegalArgumentException
                  ("The GenericQyCondition or Connection is NULL");

    try{
      //Setting the parameters for the concrete SQL
      GenericQyCmd GQC = new GenericQyCmd(SysName,qc.DBCmdType);
    
     // Only DBCmdException is caught here; other runtime exceptions from the command reach the
     // caller.
     return GQC.execute(conn, qc);
     
    }catch(DBCmdException e){
       LogRec.log( new LogStruct( GenericDBBean.class,"WARN", e));
       // Null is the only sign of failure; the cause is only in the log.
       return null;
     }

   }
  
   /**
   *  This method is for CRUD operations of RDBMS. 
   *
   */    
  
    public static boolean execMdyDB(GenericQyCondition qc, 
                                            Connection conn) {
     return execMdyDB(qc,conn,null);
    }

   /**
   *  This method is for CRUD operations of RDBMS. For intra-Application and Inter-Application.
   *
   */ 
   public static boolean execMdyDB(GenericQyCondition qc, 
                                            Connection conn,
                                            String SysName) {

    if (qc == null || conn == null)
      throw new IllegalArgumentException
                  ("The GenericQyCondition or Connection is NULL");

     try{
      GenericMdyCmd gmc = new GenericMdyCmd(SysName,qc.DBCmdType);
      // GenericMdyCmd commits or, when it fails, rolls back and closes conn when it finishes, so
      // the connection cannot be reused after this call.
      return gmc.execute(conn, qc);
     }catch(DBCmdException e){
       LogRec.log( new LogStruct( GenericDBBean.class,"WARN", e));
       // An SQLException inside the command is logged there and also arrives as false, so false
       // can come from either path.
       return false;
      }
   }
   /**
   *  This method is for CRUD operations of RDBMS. This method only 
   *  used to get JDBC multiple result sets. The returned result is an Objects array.
   *
   */    
  
    public static Object[] execMultiResultQyDB(GenericQyCondition qc, 
                                            Connection conn) {
     return execMultiResultQyDB(qc,conn,null);
    }

   /**
   *  This method is for CRUD operations of RDBMS. This method only 
   *  used to get JDBC multiple result sets. The returned result is an Objects array.
   *
   */ 
   public static Object[] execMultiResultQyDB(GenericQyCondition qc, 
                                            Connection conn,
                                            String SysName) {

    if (qc == null || conn == null)
      throw new IllegalArgumentException
                  ("The GenericQyCondition or Connection is NULL");

     try{
      GenericQyCmd GQC = new GenericQyCmd(SysName,qc.DBCmdType);
      // The array comes straight from the command; callers must check it for null before indexing.
      return GQC.executeMultiResult(conn, qc);
     }catch(DBCmdException e){
      LogRec.log( new LogStruct( GenericDBBean.class,"WARN", e));
      return null;          
     }
    
   }

    /** Get the row count of a query from a JDBC connection. 
     *  The given SQL string is wrapped as a sub query of a count query.
     * 
     * @param conn The given JDBC Connection.
     * @param sqlstmt The known SQL string.
     *
     * @return long The number of rows returned by sqlstmt.
     *
     */
    public static long getTotalCount(Connection conn, 
                                            String sqlstmt) throws SQLException {
	    // A new condition that carries the wrapped SQL in ManualSQLStmt, set on the next line.
	    GenericQyCondition gcn = new GenericQyCondition(0,'1');
 	    // For example, "select id from t" becomes "select count(*) as totalcnt from (select id
 	    // from t) as foo". The alias foo names the derived table, which several SQL dialects
 	    // require.
 	    gcn.ManualSQLStmt ="select count(*) as totalcnt from (".concat(sqlstmt).concat(") as foo");
 	
    //getting the result
      GenericResultStruct result = execQyDB(gcn,conn);
      // execQyDB has logged why the query failed.
      if (result == null)
        throw new SQLException("The count query failed: " + gcn.ManualSQLStmt);
      // Reads the one column of row 0 by index, since databases report the alias totalcnt in
      // their own letter case, and parses its string form; a value that is not a plain integer
      // within long range makes parseLong throw NumberFormatException.
      return Long.parseLong(result.getResult(0,0)
                                    .toString());
    }  
        
    /** This method is the basic method for modifications on RDBMS, using a
    *   connection looked up through JNDI.
    *
    *
    * @param qc The given GenericQyCondition
    * @param JNDIDataSrc The JNDI Resource for DB connection pool.
    * @param SysName The Class Name of the DBCmd. Also as the Application's name
    * @param APSrvType The Application APsever's type
    *
    * @param APIndex The Application APsever's index
    *
    * @return false if something went wrong.
    *
    */
  public boolean executeMdyDB(GenericQyCondition qc,
                                              String JNDIDataSrc,
                                              String SysName,
                                              int APSrvType,
                                              int APIndex){
   
   try{

     // A new InitialContext is built on every call from the environment getEnv returns for this
     // system, server type and index; nothing is cached between calls.
     InitialContext ctx = new InitialContext( ILEInitialContextLoader.getEnv( SysName, APSrvType, APIndex)) ;
     // The cast to DataSource throws ClassCastException if the JNDI name is bound to something
     // else; the final catch turns that into false.
     DataSource ds = (DataSource)ctx.lookup(JNDIDataSrc);
  

     GenericMdyCmd gmc = new GenericMdyCmd(SysName,qc.DBCmdType);
     // The connection from the pool goes straight to the command, which commits or rolls back and
     // closes it in its finally block.
     return gmc.execute(ds.getConnection(),qc);
     
    }catch(NamingException ne){
      LogRec.log( new LogStruct( getClass(),"WARN", ne)); 
      return false;          
    }catch (SQLException se){
      LogRec.log( new LogStruct( getClass(),"WARN", se)); 
      return false;          
    }catch(Exception e){ 
      LogRec.log( new LogStruct( getClass(),"WARN", e)); 
      return false;          
    } 
    
  }
  
   /** This method is the relative extension method for modifications for a given Connection.
     *
     * @param qc The given GenericQyCondition
     * @param conn The JDBC Connection for DBCmd
     * @param SysName The Class Name of the DBCmd. Also as the Application's name
     *
     * @return false if something went wrong.
     *
     */
  
   
  public boolean executeMdyDB(GenericQyCondition qc,
                                           String SysName, 
                                           Connection conn) { 
    // Unlike the static execMdyDB, there is no null check: a null qc raises NullPointerException
    // at qc.DBCmdType, which the catch logs and turns into false.
    try{ 
      GenericMdyCmd gmc = new GenericMdyCmd(SysName,qc.DBCmdType);
      return gmc.execute(conn,qc);
    }catch(Exception e){
      LogRec.log( new LogStruct( getClass(),"WARN", e)); 
      return false;          
    }    
     
  }
                                           

  /** This method is the basic method for SQL query on RDBMS, using a
   *  connection looked up through JNDI.
   *
   *
   * @param qc The given GenericQyCondition
   * @param JNDIDataSrc The JNDI Resource for DB connection pool.
   * @param SysName The Class Name of the DBCmd. Also as the Application's name
   * @param APSrvType The Application APsever's type
   *
   * @param APIndex The Application APsever's index
   *
   * @return The result of query. If null, indicate something wrong.
   *
   */
 public GenericResultStruct executeQyDB(GenericQyCondition qc,
                                             String JNDIDataSrc,
                                             String SysName,
                                             int APSrvType,
                                             int APIndex)  {
  
    try{


      // Same per-call context build as executeMdyDB; the system name selects both the JNDI
      // environment and the command.
      InitialContext ctx = new InitialContext( ILEInitialContextLoader.getEnv( SysName, APSrvType, APIndex)) ;

      DataSource ds = (DataSource)ctx.lookup(JNDIDataSrc);
    
    //Setting the parameters for the concrete SQL
    GenericQyCmd GQC = new GenericQyCmd(SysName,qc.DBCmdType);
    
    // This method does not close the connection it obtains; it passes it to the command as is.
    return GQC.execute(ds.getConnection(), qc);
     
    }catch(NamingException ne){
     LogRec.log( new LogStruct( getClass(),"WARN", ne)); 
     return null;
    }catch (SQLException se){
     LogRec.log( new LogStruct( getClass(),"WARN", se)); 
     return null;
    }catch(Exception e){
      // Catches DBCmdException and runtime failures, including a bad DataSource cast or a null qc,
      // so every failure comes back as null.
      LogRec.log( new LogStruct( getClass(),"WARN", e));
      return null;      
    }  

 }

  
  /** This method is the relative extension method for SQL query for a given Connection.
    *
    * @param qc The given GenericQyCondition
    * @param conn The JDBC Connection for DBCmd
    * @param SysName The Class Name of the DBCmd. Also as the Application's name
    *
    * @return The result of query. If null, indicate something wrong.
    *
    */
  public GenericResultStruct executeQyDB(GenericQyCondition qc,
                                              String SysName, 
                                              Connection conn) {
  

    // No null check here either; a null qc fails at qc.DBCmdType and is logged, and the method
    // returns null.
    try{ 
      GenericQyCmd GQC = new GenericQyCmd(SysName,qc.DBCmdType);
  
      return GQC.execute(conn, qc);
    }catch(Exception e){
      LogRec.log( new LogStruct( getClass(),"WARN", e));
      return null;
    }                                           
  }                                           
    


  /** This method is the basic method for SQL query on RDBMS, using a
   *  connection looked up through JNDI.
   *
   *  This method only  used to get JDBC multiple result sets. 
   *  The returned result is an Objects array.
   *
   * @param qc The given GenericQyCondition
   * @param JNDIDataSrc The JNDI Resource for DB connection pool.
   * @param SysName The Class Name of the DBCmd. Also as the Application's name
   * @param APSrvType The Application APsever's type
   *
   * @param APIndex The Application APsever's index
   *
   * @return The results of query. If null, indicate something wrong.
   *
   */
 public Object[] executeMultiResultQyDB(GenericQyCondition qc,
                                             String JNDIDataSrc,
                                             String SysName,
                                             int APSrvType,
                                             int APIndex)  {
  
    try{


      InitialContext ctx = new InitialContext( ILEInitialContextLoader.getEnv( SysName, APSrvType, APIndex)) ;
    
      // Looked up on every call, like the other JNDI methods; a wrong name ends in NamingException
      // and a null return.
      DataSource ds = (DataSource)ctx.lookup(JNDIDataSrc);

    
    //Setting the parameters for the concrete SQL
    GenericQyCmd GQC = new GenericQyCmd(SysName,qc.DBCmdType);
    
    // Same lookup sequence as executeQyDB, but the condition runs through executeMultiResult.
    return GQC.executeMultiResult(ds.getConnection(), qc);
     
    }catch(NamingException ne){
      LogRec.log( new LogStruct( getClass(),"WARN", ne));
      return null;
    } catch (SQLException se){
      LogRec.log( new LogStruct( getClass(),"WARN", se));
      return null;
    }catch(Exception e){
      LogRec.log( new LogStruct( getClass(),"WARN", e));
      return null;
    }

 }

  
  /** This method is the relative extension method for SQL query for a given Connection.
    *
    * This method only  used to get JDBC multiple result sets. The returned 
    * result is an Objects array.
    *
    * @param qc The given GenericQyCondition
    * @param conn The JDBC Connection for DBCmd
    * @param SysName The Class Name of the DBCmd. Also as the Application's name
    *
    * @return The results of query. If null, indicate something wrong.
    *
    */
  public Object[] executeMultiResultQyDB(GenericQyCondition qc,
                                              String SysName, 
                                              Connection conn) {
  
    try{ 
      GenericQyCmd GQC = new GenericQyCmd(SysName,qc.DBCmdType); 
      // The given connection is passed on unchanged; this method never closes it.
      return GQC.executeMultiResult(conn, qc);
  
    }catch(Exception e){
      // Every Exception, a null qc included, is logged and becomes null.
      LogRec.log( new LogStruct( getClass(),"WARN", e)); 
      return null;
    }                                           
  }                                           
  
  
}
