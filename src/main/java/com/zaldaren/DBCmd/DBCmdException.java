/*
 * Checked exception that carries only a message; command execution uses it to signal failure.
 */
package com.zaldaren.DBCmd;

public class DBCmdException extends java.lang.Exception {
	
	/**
	* Constructor for a new DBCmdException.
	* @param ExceptionMes The Exception's Meessages
	*/
	public DBCmdException(String ExceptionMes){
        super(ExceptionMes);
	}
}
