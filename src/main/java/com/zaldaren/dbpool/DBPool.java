package com.zaldaren.dbpool;

import java.sql.Connection;
import java.sql.SQLException;

public interface DBPool 
{
	public static final int TYPE_PROXOOL = 1;  //   type of proxool
	public static final int TYPE_APACHEDBCP = 2; //  type of apache dbcp
	public static final int PoolType = TYPE_PROXOOL; //  the pooltype 
	public int getPoolType();
	public void initPool(String config) throws DBPoolException;
	public Connection getConnection() throws SQLException;
	
	
}
