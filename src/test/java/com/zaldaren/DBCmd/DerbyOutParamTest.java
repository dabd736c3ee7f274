/*
 * Checks that GenericDBBean hands back a stored procedure's OUT parameter in SP_OutputResult,
 * through both execMdyDB and execQyDB, on an in-memory Derby database. declareProcedure creates
 * the procedure once with twice as its Java body. call builds a fresh condition for each use,
 * because a condition carries its result back in its own arrays.
 */
package com.zaldaren.DBCmd;

import static org.junit.Assert.*;

import com.zaldaren.QueryInfo.QyCondition.GenericQyCondition;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Stored procedures with OUT parameters on embedded Derby, since HSQLDB 1.8 has none.
 */
public class DerbyOutParamTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * create=true makes the in-memory database on the first connection and opens the same one on
	 * later connections, so every connection here sees the procedure.
	 */
	private static final String URL = "jdbc:derby:memory:outparam;create=true";

	/** The procedure's body: B = 2 * A. */
	public static void twice( int a, int[] b )
	{
		// Derby passes an OUT INT parameter to a Java procedure as a one-element array, and the
		// value written into slot 0 is what the caller reads back.
		b[ 0 ] = a * 2;
	}

	@BeforeClass
	public static void declareProcedure() throws Exception
	{
		// Sends Derby's log file into the rule's temporary folder; the property has to be set
		// before the first connection starts the engine.
		System.setProperty( "derby.stream.error.file", tmp.newFile( "derby.log" ).getPath() );
		try( Connection c = DriverManager.getConnection( URL ); Statement s = c.createStatement() )
		{
			s.execute( "CREATE PROCEDURE TWICE(IN A INT, OUT B INT) PARAMETER STYLE JAVA NO SQL LANGUAGE JAVA"
				+ " EXTERNAL NAME 'com.zaldaren.DBCmd.DerbyOutParamTest.twice'" );
		}
	}

	private static GenericQyCondition call()
	{
		GenericQyCondition qc = new GenericQyCondition( 2, GenericQyCondition.SP_TYPE );
		qc.ManualSQLStmt = "{call TWICE(?, ?)}";
		// Index 0 is the IN value 21, and index 1 is marked as an INTEGER output, so 21 * 2 = 42
		// is expected at SP_OutputResult[1].
		qc.baseData[ 0 ] = 21;
		qc.SQLType[ 1 ] = Types.INTEGER;
		qc.SP_OutputParam[ 1 ] = GenericQyCondition.SP_OUTPUT;
		return qc;
	}

	private static Connection conn() throws SQLException
	{
		Connection c = DriverManager.getConnection( URL );
		c.setAutoCommit( false );
		return c;
	}

	@Test
	public void outParameterComesBackThroughModifyAndQuery() throws SQLException
	{
		GenericQyCondition qc = call();
		assertTrue( GenericDBBean.execMdyDB( qc, conn() ) );
		assertEquals( 42, qc.SP_OutputResult[ 1 ] );

		qc = call();
		// Here execQyDB returns null, yet the OUT value must still be filled.
		assertNull( GenericDBBean.execQyDB( qc, conn() ) );
		assertEquals( 42, qc.SP_OutputResult[ 1 ] );
	}
}
