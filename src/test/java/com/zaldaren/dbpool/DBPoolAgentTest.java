package com.zaldaren.dbpool;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class DBPoolAgentTest
{
	@Test
	public void systemPoolFromAPConfigHandsOutConnections() throws Exception
	{
		DBPoolAgent agent = new DBPoolAgent( "PgsqlTest" );
		try( Connection c = agent.getConnection(); Statement s = c.createStatement() )
		{
			s.execute( "CREATE TABLE POOLED(ID INT)" );
			try( PreparedStatement p = c.prepareStatement( "INSERT INTO POOLED VALUES(?)" ) )
			{
				p.setInt( 1, 9 );
				p.executeUpdate();
			}
		}
		try( Connection c = agent.getConnection(); ResultSet rs = c.createStatement().executeQuery( "SELECT ID FROM POOLED" ) )
		{
			assertTrue( rs.next() );
			assertEquals( 9, rs.getInt( 1 ) );
		}
	}

	@Test
	public void proxoolMainRegistersItsAliasOnce() throws Exception
	{
		Proxool.main( new String[ 0 ] );
		try( Connection c = DriverManager.getConnection( "proxool.jcardb2c" ) )
		{
			assertFalse( c.isClosed() );
		}
		try
		{
			new Proxool().initPool( "./Config/jcardb2cdbpool.xml" );
			fail( "the alias was registered twice" );
		}
		catch( DBPoolException expected )
		{
		}
		Proxool again = new Proxool( "./Config/jcardb2cdbpool.xml" );
		assertNotNull( again.getConnection() );
		assertEquals( DBPool.TYPE_PROXOOL, again.getPoolType() );
	}
}
