/*
 * Checked exception for pool misuse, such as a null runner.
 */
package com.zaldaren.util.ThreadPool;

public class ThreadPoolException extends Exception {

	public ThreadPoolException(String strException) {
		super(strException);
	}

}
