/*
 * Checked exception from the file helpers, holding a message or wrapped cause.
 */
package com.zaldaren.io.file;

public class FileUtilException extends Exception {
	public FileUtilException(String ExceptionMsg){
		super(ExceptionMsg);
	}

	public FileUtilException(Exception e){
		super(e);
	}
}
