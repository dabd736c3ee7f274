/*
 * Builds a DBPool, either from an explicit pool type and config path or from a per-system property
 * file, and hands out connections from it. The system-name path reads APConfig.prop from "./" or
 * "./Config/<name>/", picks the pool class from its DBPool key and resolves DBPoolConf against
 * that same directory. Neither constructor throws. When loading throws, the cause is logged and
 * kept in poolError, and getConnection reports it if no pool exists.
 */
package com.zaldaren.dbpool;

import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;
import com.zaldaren.util.Tool.LoadProperty;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class DBPoolAgent {
	public static final String PROXOOL = "Proxool";
	private DBPool dbPool = null;
	/** Why no pool could be set up, reported by getConnection */
	private Exception poolError = null;
	public DBPoolAgent(String pooltype, String filepath) {
		if (pooltype.equals(PROXOOL)) {
			// Proxool(filepath) only logs an init failure, so dbPool is set here even when the
			// pool did not configure.
			dbPool = new Proxool(filepath);
		} else {
			// Any other type, including "ApacheDBCP", leaves dbPool null with no poolError, so
			// getConnection then throws without a cause.
			LogRec.log(new LogStruct(DBPoolAgent.class, "ERROR",
					"Please select Proxool or ApacheDBCP for DBPool"));
		}
	}

	/**
	 * 
	 * @param systemName system name, "." for the current directory
	 */
	public DBPoolAgent(String systemName) {
		try {
			dbPool = loadPool(systemName);
		} catch (DBPoolException de) {
			// Keeping the exception lets getConnection chain it as the cause of its SQLException.
			poolError = de;
			LogRec.log(new LogStruct(DBPoolAgent.class, "ERROR",
					"System Name doesn't exist :" + systemName));
		} catch (IOException ie) {
			poolError = ie;
			LogRec.log(new LogStruct(DBPoolAgent.class, "WARN", ie));
		}

	}

	/**
	 * 
	 * @param systemName
	 * @return
	 * @throws IOException
	 * @throws DBPoolException
	 */
	private DBPool loadPool(String systemName) throws IOException,
			DBPoolException {
		// For example, "." reads "./APConfig.prop" and "shop" reads "./Config/shop/APConfig.prop".
		if (systemName.equals(".")) {
			systemName = "./";
		} else {
			systemName = "./Config/" + systemName + "/";
		}
		LoadProperty loader = new LoadProperty(systemName + "APConfig.prop");
		Properties props = loader.getProperty();

		String pooltype = props.getProperty("DBPool");
		if (pooltype == null) {
			LogRec.log(new LogStruct(DBPoolAgent.class, "ERROR", "System Name :"
					+ systemName + "the DBPool field isn't setted in APConfig.prop"));
			// Returning null leaves the agent without a pool and without a poolError.
			return null;
		}
		// Proxool's simple class name is "Proxool", the same text as the PROXOOL constant.
		if (pooltype.equals(Proxool.class.getSimpleName())) {
			Proxool pool = new Proxool();
			// DBPoolConf is relative to the system directory, e.g. "./Config/shop/" + "pool.xml".
			pool.initPool(systemName.concat(props.getProperty("DBPoolConf")));
			return pool;
		} else if (pooltype.equals("ApacheDBCP")) {
			throw new DBPoolException("The Apache DBCP doesn't implement yet");
		} else
			throw new DBPoolException(
					"Please select \"Proxool\" or \"ApacheDBCP\" for DBPool in APConfig.prop");
	}

	/**
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException {
		if (dbPool == null)
			throw new SQLException("No DB pool was set up", poolError);
		return dbPool.getConnection();
	}
}
