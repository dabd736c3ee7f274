/*
 * Holds the inputs for one database command. It records whether the command is a plain statement
 * or a stored procedure, and keeps parallel arrays of parameter values and their SQL type codes.
 * Stored-procedure commands also get per-parameter output flags and slots for the values they
 * return.
 */
package com.zaldaren.QueryInfo.QyCondition;

import java.io.Serializable;

public class GenericQyCondition extends QueryCondition implements Serializable
{
	public static final char SP_TYPE        = '0';
	public static final char STATEMENT_TYPE = '1';
	
	public static final boolean SP_OUTPUT = true;
	
	public int  MAXResultSize = 20;
	public char DBCmdType = STATEMENT_TYPE;
	public Object[] baseData = null;
	public int[]    SQLType  = null;
	
	public boolean[] SP_OutputParam = null;
	public Object[]  SP_OutputResult = null;
	
	public GenericQyCondition( int DBParamLen )
	{
		this( DBParamLen, STATEMENT_TYPE );	
	}
	
	public GenericQyCondition( int DBParamLen, char DBType )
	{	
		DBCmdType = DBType;
		// A length of zero leaves every array null, even for stored procedures, so callers must
		// check for null before indexing.
		if( DBParamLen == 0 )
		{
            baseData = null;
		    SQLType = null;
		}
		else
		{
            baseData = new Object[ DBParamLen ];
	        SQLType  = new int[ DBParamLen ];
	        
	        // Only stored-procedure conditions get the output arrays; for statements they stay
	        // null.
	        if( DBType == SP_TYPE )
	        {
	        	SP_OutputResult   = new Object[ DBParamLen ];
	        	SP_OutputParam    = new boolean[ DBParamLen ];
	        }
		}
		DBCmdType = DBType;
	}
}
