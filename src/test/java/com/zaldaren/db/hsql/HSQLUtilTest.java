/*
 * Checks HSQLUtil's connections, updates and queries for a user created with a password in an
 * in-memory HSQLDB database, building its statements with GenericDBBeanTest.cond.
 */
package com.zaldaren.db.hsql;

import static org.junit.Assert.*;

import static com.zaldaren.DBCmd.GenericDBBeanTest.cond;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

public class HSQLUtilTest
{
	private static final String URL = "jdbc:hsqldb:mem:hsqlutil";

	@Test
	public void userWithPasswordUpdatesAndQueries() throws SQLException
	{
		// HSQLDB 1.8 takes no parameter in CREATE USER, so the test password stands in the DDL.
		assertTrue( HSQLUtil.UpdDB( HSQLUtil.getConnection( URL, "sa", "" ), cond( "CREATE USER BOB PASSWORD \"secret\" ADMIN" ) ) );
		// Connecting as bob reaches the user that was created as BOB.
		Connection bob = HSQLUtil.getConnection( URL, "bob", "secret" );
		assertTrue( HSQLUtil.UpdDB( bob, cond( "CREATE TABLE T(ID INT)" ) ) );
		assertTrue( HSQLUtil.UpdDB( HSQLUtil.getConnection( URL, "bob", "secret", 5, null ), cond( "INSERT INTO T VALUES(?)", 3 ) ) );
		assertEquals( 3, HSQLUtil.QyDB( HSQLUtil.getConnection( URL, "bob", "secret" ), cond( "SELECT ID FROM T" ) ).getResult( 0, 0 ) );
		// A null connection makes QyDB give null instead of throwing.
		assertNull( HSQLUtil.QyDB( null, cond( "SELECT ID FROM T" ) ) );
		try
		{
			// A wrong password must fail with SQLException.
			HSQLUtil.getConnection( URL, "bob", "wrong" );
			fail( "a wrong password was accepted" );
		}
		catch( SQLException expected )
		{
		}
	}
}
