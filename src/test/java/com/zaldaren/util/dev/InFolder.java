package com.zaldaren.util.dev;

import java.io.File;

/**
 * Runs a main class in a child JVM whose working folder is the one given, for code that writes
 * beside the working folder, so that a test keeps those files in its temporary folder.
 */
public class InFolder
{
	public static int run( File dir, Class<?> main, String... args ) throws Exception
	{
		String[] cmd = new String[ args.length + 4 ];
		cmd[ 0 ] = new File( System.getProperty( "java.home" ), "bin/java" ).getPath();
		cmd[ 1 ] = "-cp";
		cmd[ 2 ] = System.getProperty( "java.class.path" );
		cmd[ 3 ] = main.getName();
		System.arraycopy( args, 0, cmd, 4, args.length );
		return new ProcessBuilder( cmd ).directory( dir ).inheritIO().start().waitFor();
	}
}
