/*
 * Common fields for query conditions: a service id, a starting row offset and optional literal
 * SQL.
 */
package com.zaldaren.QueryInfo.QyCondition;

import java.io.Serializable;

public abstract class QueryCondition implements Serializable
{
	public int  ServiceID = 0;
	
	public long StartOffset = 0;
	
	public String ManualSQLStmt = null;
}
