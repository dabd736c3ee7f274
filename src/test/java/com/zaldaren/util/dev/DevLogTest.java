/*
 * Runs code that writes to log files in a child JVM, through InFolder, with the temporary folder
 * as its working folder, then reads the files left under log. main is the child's entry point for
 * Log and signals through its exit code whether CWD.getCWD names the working folder.
 */
package com.zaldaren.util.dev;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DevLogTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Run in the child JVM: writes through Log and prints the working folder. */
	public static void main( String[] args )
	{
		Log.newlogfile( "x.txt", false );
		Log.write( "text" );
		Log.write( 42 );
		Log.write( new char[] { 'a', 'b' } );
		// While TNUING is set, writes are dropped, which the missing "muted" text later confirms.
		Log.TNUING = true;
		Log.write( "muted" );
		Log.TNUING = false;
		// Without a name, the new file is log/log.txt.
		Log.newlogfile( true );
		Log.write( 'c' );
		// Exit code 0 only when CWD.getCWD matches the absolute working folder, so the parent's
		// check covers it.
		System.exit( new File( CWD.getCWD() ).equals( new File( "" ).getAbsoluteFile() ) ? 0 : 1 );
	}

	private String read( String path ) throws Exception
	{
		return new String( Files.readAllBytes( new File( tmp.getRoot(), path ).toPath() ), "UTF-8" );
	}

	@Test
	public void devLogWritesInTheWorkingFolder() throws Exception
	{
		assertEquals( 0, InFolder.run( tmp.getRoot(), devlog.class ) );
		String dev = read( "log/IleDevLog.txt" );
		assertTrue( dev.contains( "this is a Test OKOK" ) );
		assertTrue( dev.contains( "java.lang.NullPointerException" ) );
	}

	@Test
	public void logFilesGoIntoTheLogFolder() throws Exception
	{
		assertEquals( 0, InFolder.run( tmp.getRoot(), DevLogTest.class ) );
		String x = read( "log/x.txt" );
		assertTrue( x.contains( "]:text" ) );
		assertTrue( x.contains( "]:42" ) );
		// A char array is written one character at a time, each followed by a comma.
		assertTrue( x.contains( "]:a,b," ) );
		assertFalse( x.contains( "muted" ) );
		assertTrue( read( "log/log.txt" ).contains( "]:c" ) );
	}
}
