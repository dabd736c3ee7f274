package com.zaldaren.dbpool;

public class DBPoolException extends Exception
{
	/**
	 *  Constructor with detail message
	 * @param msg   detail message
	 */
	  public DBPoolException (String msg) {
	      super(msg);
	      
	  }
}
