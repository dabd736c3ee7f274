/*
 * Static helpers that open an HSQLDB connection through jdbcDataSource and pass update or query
 * conditions on to GenericDBBean, rejecting null arguments first.
 */
package com.zaldaren.db.hsql;

import com.zaldaren.DBCmd.GenericDBBean;
import com.zaldaren.QueryInfo.QyCondition.GenericQyCondition;
import com.zaldaren.QueryInfo.QyResult.GenericResultStruct;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import org.hsqldb.jdbc.jdbcDataSource;

/**
 * <p> HSQLUtil </p>
 * 
 */
public class HSQLUtil 
{
	public HSQLUtil()
	{
		
	}

	public static Connection getConnection(String jdbcURI,String UsrName,String Pwd)
																	throws SQLException
	{
		if (jdbcURI == null || UsrName == null || Pwd == null)
			throw new IllegalArgumentException("The Argument is NULL");

		// A zero timeout and a null log writer leave the data source's defaults in place.
		return getConnection(jdbcURI,UsrName,Pwd,0,null);
	}

	public static Connection getConnection(String jdbcURI,String UsrName,String Pwd,int timeout,
															   PrintWriter logwriter)
	                                                                            throws SQLException
	{
		if (jdbcURI == null || UsrName == null || Pwd == null)
			throw new IllegalArgumentException("The Argument is NULL");

		jdbcDataSource jds = new jdbcDataSource();
		jds.setDatabase(jdbcURI);
		jds.setUser(UsrName);
		jds.setPassword(Pwd);
		// The timeout is applied only when positive; a failure setting it or the log writer is
		// printed and the connection is still opened.
		if (timeout > 0) 
		{
			try	{ jds.setLoginTimeout(timeout); }
			catch(SQLException se) {se.printStackTrace();}
		}

		if (logwriter != null)
		{
			try { jds.setLogWriter(logwriter); }
	 	    catch(SQLException se) { se.printStackTrace(); }
		}
		
		// Every call builds a new data source, so nothing is pooled between connections.
		return jds.getConnection();
	}
	
	/**
	 * 對DB[Insert/Update]
	 * @param conn The DB Connection
	 * @param gc The MyDefine GenericQyCondition
	 * @return True for success
	 */
	public static boolean UpdDB(Connection conn,GenericQyCondition gc)
	{
		// Null arguments return false without touching the database, the same result a failed
		// update gives.
		if (conn == null || gc == null) return false;
		
		return GenericDBBean.execMdyDB(gc,conn,null);
	}
	
	/**
	 * 對DB作查詢動作
	 * @param conn The DB connection
	 * @param gc The MyDefine GenericQyCondition
	 * @return The query result, or null if an argument is null
	 */
	public static GenericResultStruct QyDB(Connection conn,GenericQyCondition gc)
	{
		// Null arguments return null before any query runs.
		if (conn == null || gc == null) return null;

		return GenericDBBean.execQyDB(gc,conn,null);
	}
}
