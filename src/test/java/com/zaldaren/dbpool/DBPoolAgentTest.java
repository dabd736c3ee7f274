/*
 * Checks DBPoolAgent and the Proxool pool: a pool for the PgsqlTest system built from its
 * settings, an alias from an XML file that can be registered only once, a one-connection pool that
 * makes a second caller wait, and the errors for a malformed file or an unknown system.
 */
package com.zaldaren.dbpool;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBPoolAgentTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void systemPoolFromAPConfigHandsOutConnections() throws Exception
	{
		DBPoolAgent agent = new DBPoolAgent( "PgsqlTest" );
		// The first connection is closed before the second getConnection, and both come from the
		// same agent.
		try( Connection c = agent.getConnection(); Statement s = c.createStatement() )
		{
			s.execute( "CREATE TABLE POOLED(ID INT)" );
			try( PreparedStatement p = c.prepareStatement( "INSERT INTO POOLED VALUES(?)" ) )
			{
				p.setInt( 1, 9 );
				p.executeUpdate();
			}
		}
		// The row written through the first connection is read back here, on the second one.
		try( Connection c = agent.getConnection(); ResultSet rs = c.createStatement().executeQuery( "SELECT ID FROM POOLED" ) )
		{
			assertTrue( rs.next() );
			assertEquals( 9, rs.getInt( 1 ) );
		}
	}

	@Test
	public void proxoolMainRegistersItsAliasOnce() throws Exception
	{
		// main sets up the jcardb2c alias, after which DriverManager reaches it through the
		// proxool. prefix.
		Proxool.main( new String[ 0 ] );
		try( Connection c = DriverManager.getConnection( "proxool.jcardb2c" ) )
		{
			assertFalse( c.isClosed() );
		}
		try
		{
			// A second initPool with the same file must fail, because the alias is already taken.
			new Proxool().initPool( "./Config/jcardb2cdbpool.xml" );
			fail( "the alias was registered twice" );
		}
		catch( DBPoolException expected )
		{
		}
		// The constructor that takes the path still yields connections, and reports TYPE_PROXOOL
		// as its type.
		Proxool again = new Proxool( "./Config/jcardb2cdbpool.xml" );
		assertNotNull( again.getConnection() );
		assertEquals( DBPool.TYPE_PROXOOL, again.getPoolType() );
	}

	@Test
	public void busyPoolIsRetriedAndBadSetupsAreReported() throws Exception
	{
		File xml = tmp.newFile( "one.xml" );
		// With maximum-connection-count 1, the second getConnection finds the pool busy until the
		// first connection is closed.
		Files.write( xml.toPath(), ( "<pool><proxool><alias>retrytest</alias><driver-url>jdbc:hsqldb:mem:retrytest</driver-url>"
			+ "<driver-class>org.hsqldb.jdbcDriver</driver-class><driver-properties><property name=\"user\" value=\"sa\"/>"
			+ "</driver-properties><maximum-connection-count>1</maximum-connection-count></proxool></pool>" ).getBytes( "UTF-8" ) );
		Proxool pool = new Proxool();
		pool.initPool( xml.getPath() );
		final Connection first = pool.getConnection();
		// Closes the first connection after 1.5 s, so the getConnection below has to wait or retry
		// at least that long rather than fail at once.
		new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep( 1500 );
					first.close();
				}
				catch( Exception e )
				{
				}
			}
		}.start();
		try( Connection second = pool.getConnection() )
		{
			assertFalse( second.isClosed() );
		}

		File bad = tmp.newFile( "bad.xml" );
		// The unclosed root element makes the XML malformed, and initPool reports that as
		// DBPoolException.
		Files.write( bad.toPath(), "<pool>".getBytes( "UTF-8" ) );
		try
		{
			new Proxool().initPool( bad.getPath() );
			fail( "a malformed pool file was accepted" );
		}
		catch( DBPoolException expected )
		{
		}
		try
		{
			new DBPoolAgent( "NoSuchSystem" ).getConnection();
			fail( "a missing system gave a connection" );
		}
		catch( SQLException expected )
		{
			// The SQLException carries the underlying failure as its cause.
			assertNotNull( expected.getCause() );
		}
	}
}
