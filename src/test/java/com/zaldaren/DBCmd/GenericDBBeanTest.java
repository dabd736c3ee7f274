/*
 * Exercises GenericDBBean against one in-memory HSQLDB database shared by the whole class. It
 * covers statements built by cond, lookups by ServiceID through the PgsqlTest mapping, paging,
 * rollback and failed commits, stored procedures, multi-result queries and a data source found
 * through JNDI over an RMI registry. createTable puts five rows in ITEM before any test runs.
 */
package com.zaldaren.DBCmd;

import static org.junit.Assert.*;

import com.zaldaren.QueryInfo.QyCondition.GenericQyCondition;
import com.zaldaren.QueryInfo.QyResult.GenericResultStruct;
import com.zaldaren.db.hsql.HSQLUtil;
import com.zaldaren.util.Context.ILEInitialContext;
import com.zaldaren.util.Context.ILEInitialContextLoader;
import com.zaldaren.util.dev.InFolder;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.hsqldb.jdbc.jdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenericDBBeanTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Every test reaches the same in-memory database through this URL, so the table made once in
	 * createTable is shared.
	 */
	private static final String URL = "jdbc:hsqldb:mem:genericdbbean";

	private static Connection conn() throws SQLException
	{
		return HSQLUtil.getConnection( URL, "sa", "" );
	}

	/** A statement condition with its parameters, shared with the HSQLUtil test. */
	public static GenericQyCondition cond( String sql, Object... params )
	{
		// The parameter count sizes the condition, and each argument goes into baseData by
		// position, so cond(sql, 5) binds 5 to the first ?.
		GenericQyCondition qc = new GenericQyCondition( params.length );
		qc.ManualSQLStmt = sql;
		for( int i = 0; i < params.length; i++ )
			qc.baseData[ i ] = params[ i ];
		return qc;
	}

	@BeforeClass
	public static void createTable() throws SQLException
	{
		assertTrue( GenericDBBean.execMdyDB( cond( "CREATE TABLE ITEM(ID INT PRIMARY KEY, NAME VARCHAR(20))" ), conn() ) );
		// Rows 1 to 5 are named item1 to item5; the paging and count asserts below depend on
		// exactly these five rows.
		for( int i = 1; i <= 5; i++ )
			assertTrue( GenericDBBean.execMdyDB( cond( "INSERT INTO ITEM VALUES(?, ?)", i, "item" + i ), conn() ) );
	}

	@Test
	public void queryByServiceIdPagesFromTheOffset() throws SQLException
	{
		GenericQyCondition qc = new GenericQyCondition( 1 );
		qc.ServiceID = 1;
		qc.baseData[ 0 ] = 1;
		// The asserts expect two rows from service 1's query with 1 bound, starting at ID 3, after
		// StartOffset skips and MAXResultSize caps.
		qc.StartOffset = 1;
		qc.MAXResultSize = 2;
		GenericResultStruct rs = GenericDBBean.execQyDB( qc, conn(), "PgsqlTest" );
		assertEquals( 2, rs.ResultSize );
		// Results are read either by column name or by column index, and row indexes start at 0.
		assertEquals( 3, rs.getResult( "ID", 0 ) );
		assertEquals( "item4", rs.getResult( 1, 1 ) );
		// An unknown system name gives null from the map lookup instead of an exception.
		assertNull( DBServiceMapLoader.get( "NoSuchSystem", 1 ) );
	}

	@Test
	public void updateThenCountAndBadSqlGivesFalse() throws SQLException
	{
		assertTrue( GenericDBBean.execMdyDB( cond( "UPDATE ITEM SET NAME = ? WHERE ID = ?", "renamed", 5 ), conn() ) );
		GenericResultStruct rs = GenericDBBean.execQyDB( cond( "SELECT NAME FROM ITEM WHERE ID = ?", 5 ), conn() );
		assertEquals( "renamed", rs.getResult( "NAME", 0 ) );
		assertEquals( 5L, GenericDBBean.getTotalCount( conn(), "SELECT ID FROM ITEM" ) );
		// A statement on a missing table makes execMdyDB give false and execQyDB give null, while
		// getTotalCount below lets the SQLException through.
		assertFalse( GenericDBBean.execMdyDB( cond( "UPDATE NO_TABLE SET X = ?", 1 ), conn() ) );
		assertNull( GenericDBBean.execQyDB( cond( "SELECT * FROM NO_TABLE" ), conn() ) );
		try
		{
			GenericDBBean.getTotalCount( conn(), "SELECT * FROM NO_TABLE" );
			fail( "a failed count query gave a count" );
		}
		catch( SQLException expected )
		{
		}
	}

	@Test
	public void failedModificationRollsBackAndFailedCommitGivesFalse() throws SQLException
	{
		Connection c = conn();
		// With autocommit off, the insert of row 6 stays pending; the failing update must roll it
		// back, which the query on a separate connection confirms by finding no row 6.
		c.setAutoCommit( false );
		c.createStatement().executeUpdate( "INSERT INTO ITEM VALUES(6, 'six')" );
		assertFalse( GenericDBBean.execMdyDB( cond( "UPDATE NO_TABLE SET X = ?", 1 ), c ) );
		assertEquals( 0, GenericDBBean.execQyDB( cond( "SELECT NAME FROM ITEM WHERE ID = ?", 6 ), conn() ).ResultSize );

		c = DriverManager.getConnection( "jdbc:sqlite::memory:" );
		assertTrue( GenericDBBean.execMdyDB( cond( "CREATE TABLE P(ID INTEGER PRIMARY KEY)" ), c ) );
		// execMdyDB closes the connection it was given once it has finished.
		assertTrue( c.isClosed() );
		c = DriverManager.getConnection( "jdbc:sqlite::memory:" );
		Statement s = c.createStatement();
		s.execute( "PRAGMA foreign_keys = ON" );
		s.execute( "CREATE TABLE P(ID INTEGER PRIMARY KEY)" );
		// Foreign keys are on and the reference is deferred, so inserting P_ID 1 with no parent
		// row succeeds and only the commit fails; execMdyDB must then give false and still close
		// the connection.
		s.execute( "CREATE TABLE C(P_ID INTEGER REFERENCES P(ID) DEFERRABLE INITIALLY DEFERRED)" );
		c.setAutoCommit( false );
		assertFalse( GenericDBBean.execMdyDB( cond( "INSERT INTO C VALUES(?)", 1 ), c ) );
		assertTrue( c.isClosed() );
	}

	/** Run in the child JVM: exits 0 when a listed system without a mapping file looks up null. */
	public static void main( String[] args )
	{
		try
		{
			// The exit code is 0 only when the lookup gives null; the finally runs only if the
			// lookup throws, so a throw also ends the child with 1.
			System.exit( DBServiceMapLoader.get( "NoMap", 1 ) == null ? 0 : 1 );
		}
		finally
		{
			System.exit( 1 );
		}
	}

	@Test
	public void systemWithoutAMappingFileLooksUpNull() throws Exception
	{
		File config = tmp.newFolder( "Config" );
		// The loader file lists one system, NoMap, and no mapping file is written for it; the
		// child's result must be 0, the code main returns when the lookup is null.
		Files.write( new File( config, "ILEInitialContextLoader.inf" ).toPath(), "NoMap\n".getBytes( "UTF-8" ) );
		assertEquals( 0, InFolder.run( tmp.getRoot(), GenericDBBeanTest.class ) );
	}

	@Test(expected = IllegalArgumentException.class)
	public void nullConnectionThrows()
	{
		// A null connection is rejected with IllegalArgumentException rather than a null result.
		GenericDBBean.execQyDB( cond( "SELECT ID FROM ITEM" ), null );
	}

	@Test
	public void storedProcedureByServiceId() throws SQLException
	{
		GenericQyCondition qc = new GenericQyCondition( 1, GenericQyCondition.SP_TYPE );
		qc.ServiceID = 2;
		qc.baseData[ 0 ] = -7;
		GenericResultStruct rs = GenericDBBean.execQyDB( qc, conn(), "PgsqlTest" );
		// The procedure mapped to service 2 gets -7 and must return 7 in row 0, column 0; the
		// value is compared as a double so that any numeric type passes.
		assertEquals( 7.0, ((Number)rs.getResult( 0, 0 )).doubleValue(), 0 );
	}

	@Test
	public void multiResultUsesTheDefaultRowLimit() throws SQLException
	{
		GenericQyCondition qc = cond( "SELECT ID FROM ITEM ORDER BY ID" );
		// With MAXResultSize 0, the test expects the default row limit to apply, and all five rows
		// to come back in a single result.
		qc.MAXResultSize = 0;
		Object[] results = GenericDBBean.execMultiResultQyDB( qc, conn() );
		assertEquals( 1, results.length );
		assertEquals( 5, ((GenericResultStruct)results[ 0 ]).ResultSize );
	}

	@Test
	public void jndiDataSourceFromTheLoadersEnvironment() throws Exception
	{
		int port;
		// Takes a free port from a throwaway socket and closes the socket, then starts an RMI
		// registry on that port for JNDI to bind into.
		try( ServerSocket s = new ServerSocket( 0 ) ) { port = s.getLocalPort(); }
		Registry registry = LocateRegistry.createRegistry( port );
		try
		{
			// The environment comes from the loader for PgsqlTest, with only the provider URL
			// pointed at the local registry; the bound name is the one the loader gives for
			// DataSource, so executeMdyDB and executeQyDB find the same object.
			Hashtable env = ILEInitialContextLoader.getEnv( "PgsqlTest", ILEInitialContext.AP_JBOSS, 0 );
			env.put( Context.PROVIDER_URL, "rmi://localhost:" + port );
			String name = ILEInitialContextLoader.getJNDIName( "PgsqlTest", "DataSource" );
			jdbcDataSource ds = new jdbcDataSource();
			ds.setDatabase( URL );
			ds.setUser( "sa" );
			ds.setPassword( "" );
			new InitialContext( env ).bind( name, ds );

			GenericDBBean bean = new GenericDBBean();
			assertTrue( bean.executeMdyDB( cond( "UPDATE ITEM SET NAME = ? WHERE ID = ?", "jndi", 4 ), name, "PgsqlTest", ILEInitialContext.AP_JBOSS, 0 ) );
			GenericResultStruct rs = bean.executeQyDB( cond( "SELECT NAME FROM ITEM WHERE ID = ?", 4 ), name, "PgsqlTest", ILEInitialContext.AP_JBOSS, 0 );
			assertEquals( "jndi", rs.getResult( "NAME", 0 ) );
			// A JNDI name that was never bound makes executeQyDB give null.
			assertNull( bean.executeQyDB( cond( "SELECT NAME FROM ITEM" ), "NoSuchName", "PgsqlTest", ILEInitialContext.AP_JBOSS, 0 ) );
		}
		finally
		{
			// Unexporting the registry frees its port and listener even when an assert has failed.
			UnicastRemoteObject.unexportObject( registry, true );
		}
	}
}
