package com.zaldaren.util.Log;

import java.nio.file.Files;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener: points LogRec at a temporary folder before any test runs, so the logging that
 * the library does on its error paths never writes into the repository.
 */
public class TempLogDir extends RunListener
{
	@Override
	public void testRunStarted( Description description ) throws Exception
	{
		LogRec.setLogRecDir( Files.createTempDirectory( "zaldaren-log" ).toString() );
	}
}
