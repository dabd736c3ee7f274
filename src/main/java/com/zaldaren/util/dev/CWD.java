/*
 * Reports the working directory by resolving an empty path to its absolute form.
 */
package com.zaldaren.util.dev;

import java.io.File;

public class CWD {

	public static String getCWD(){
	    return new File("").getAbsolutePath();
	}

	public static void main(String[] s){
		System.out.println(getCWD());
	}

}
