/*
 * Checks the shared LogRec logger and the named LogRecEx loggers from LogRecFactory. It covers
 * level filtering, stack traces, dated file names, and that nothing is written after a stop or
 * while logging is switched off. LogRec's settings are global, so the first test stops LogRec
 * before changing them and restores them afterwards.
 */
package com.zaldaren.util.Log;

import static org.junit.Assert.*;

import com.zaldaren.util.Tool.dateTool;
import com.zaldaren.util.dev.InFolder;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogRecTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String read( File f ) throws Exception
	{
		return new String( Files.readAllBytes( f.toPath() ), "UTF-8" );
	}

	@Test
	public void processLogWritesTheDatedFileAboveTheLevel() throws Exception
	{
		// Stops any thread already running, so the new folder and level take effect on a fresh
		// start.
		LogRec.stopLogRec();
		LogRec.setLogRecDir( tmp.getRoot().getPath() );
		LogRec.setShowToConsole( false );
		LogRec.setLogLevel( LogRec.WARN );
		LogRec.startLogThread();
		try
		{
			LogRec.log( new LogStruct( LogRecTest.class, LogRec.PX_INFO, "hidden" ) );
			LogRec.log( new LogStruct( LogRecTest.class, LogRec.PX_WARN, "shown" ) );
			LogRec.log( new LogStruct( LogRecTest.class, LogRec.PX_ERROR, new IllegalStateException( "trace" ) ) );
			// Stopping writes out the queued records, so the file can be read right afterwards.
			LogRec.stopLogRec();
			String text = read( new File( tmp.getRoot(), dateTool.getDate() + ".log" ) );
			assertTrue( text.contains( "WARN [com.zaldaren.util.Log.LogRecTest]: shown" ) );
			assertTrue( text.contains( "java.lang.IllegalStateException: trace" ) );
			// INFO is below the WARN level, so that record is dropped.
			assertFalse( text.contains( "hidden" ) );
			LogRec.log( new LogStruct( LogRecTest.class, LogRec.PX_WARN, "after stop" ) );
			LogRec.stopLogRec();
			// A record logged after the stop is not written.
			assertFalse( read( new File( tmp.getRoot(), dateTool.getDate() + ".log" ) ).contains( "after stop" ) );
		}
		finally
		{
			// Puts the global logger back the way other tests expect it.
			LogRec.setLogLevel( LogRec.DEBUG );
			LogRec.setShowToConsole( true );
			LogRec.setLogRecDir( System.getProperty( "java.io.tmpdir" ) );
			LogRec.startLogThread();
		}
	}

	@Test
	public void namedLogsFromTheFactory() throws Exception
	{
		String dir = tmp.getRoot().getPath();
		LogRecEx ex = LogRecFactory.getLogRecEx( dir, "unit" );
		// The name alone returns the instance that was already created.
		assertSame( ex, LogRecFactory.getLogRecEx( "unit" ) );
		assertTrue( java.util.Arrays.asList( LogRecFactory.listAllName() ).contains( "unit" ) );
		ex.setShowToConsole( false );
		ex.setLogLevel( LogRecEx.INFO );
		ex.log( new LogStruct( LogRecTest.class, LogRecEx.PX_DEBUG, "too low" ) );
		ex.log( new LogStruct( LogRecTest.class, LogRecEx.PX_INFO, "kept" ) );
		ex.stopLogRec();
		ex.setLOGABLE( false );
		ex.log( new LogStruct( LogRecTest.class, LogRecEx.PX_ERROR, "switched off" ) );
		ex.stopLogRec();
		ex.setLOGABLE( true );
		ex.log( new LogStruct( LogRecTest.class, LogRecEx.PX_ERROR, "on remove" ) );
		// Removing writes the pending record and drops the instance, so the next call creates a
		// new one.
		LogRecFactory.remove( "unit" );
		assertNotSame( ex, LogRecFactory.getLogRecEx( dir, "unit" ) );
		LogRecFactory.remove( "unit" );

		String text = read( new File( dir, "unit" + dateTool.getDate() + ".log" ) );
		assertTrue( text.contains( "INFO [com.zaldaren.util.Log.LogRecTest]: kept" ) );
		assertTrue( text.contains( "on remove" ) );
		assertFalse( text.contains( "too low" ) );
		assertFalse( text.contains( "switched off" ) );
	}

	@Test(timeout = 60000)
	public void namedLogDemoEnds() throws Exception
	{
		// Runs LogRecEx's main in a child JVM in the temporary folder, and the timeout fails the
		// test if the demo never ends.
		assertEquals( 0, InFolder.run( tmp.getRoot(), LogRecEx.class ) );
		assertTrue( read( new File( tmp.getRoot(), "log/no1" + dateTool.getDate() + ".log" ) ).contains( "NullPointerException" ) );
	}
}
