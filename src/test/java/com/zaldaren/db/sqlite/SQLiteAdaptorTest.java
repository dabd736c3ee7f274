/*
 * Walks SQLiteAdaptor through a database file's life, checking each result code: create, add
 * tables, insert, copy rows from one table to another, query and drop. The other tests cover a
 * path that cannot be opened as a database, a query connection that refuses writes, and a bare
 * file name created in a child JVM's working folder.
 */
package com.zaldaren.db.sqlite;

import static org.junit.Assert.*;

import com.zaldaren.QueryInfo.QyResult.GenericResultStruct;
import com.zaldaren.util.dev.InFolder;

import java.io.File;
import java.sql.SQLException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SQLiteAdaptorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createFillQueryDumpAndDrop() throws SQLException
	{
		// The file lies in a sub folder that does not exist yet, so createDB must make that folder
		// too, and createTable before createDB gives NO_SUCH_DB.
		String db = new File( tmp.getRoot(), "sub/app.db" ).getPath();
		assertEquals( SQLiteAdaptor.NO_SUCH_DB, SQLiteAdaptor.createTable( db, "CREATE TABLE A(ID INTEGER, NAME TEXT)", null ) );
		assertEquals( SQLiteAdaptor.OK, SQLiteAdaptor.createDB( db ) );
		// A second createDB on the same path gives DB_EXISTS.
		assertEquals( SQLiteAdaptor.DB_EXISTS, SQLiteAdaptor.createDB( db ) );
		assertEquals( SQLiteAdaptor.OK, SQLiteAdaptor.createTable( db, "CREATE TABLE A(ID INTEGER, NAME TEXT)", null ) );
		assertEquals( SQLiteAdaptor.TABLE_DUPLICATED, SQLiteAdaptor.createTable( db, "CREATE TABLE A(ID INTEGER, NAME TEXT)", null ) );
		// An empty parameter array is accepted just like null.
		assertEquals( SQLiteAdaptor.OK, SQLiteAdaptor.createTable( db, "CREATE TABLE B(ID INTEGER, NAME TEXT)", new Object[ 0 ] ) );
		assertEquals( SQLiteAdaptor.OK, SQLiteAdaptor.execUpdate( db, "INSERT INTO A VALUES(?, ?)", new Object[] { 1, "one" } ) );
		// A null parameter is stored as NULL and is read back as null in row 1 below.
		assertEquals( SQLiteAdaptor.OK, SQLiteAdaptor.execUpdate( db, "INSERT INTO A VALUES(?, ?)", new Object[] { 2, null } ) );
		// Copies ID and NAME from A into B, so B's query below sees both rows.
		assertEquals( SQLiteAdaptor.OK, SQLiteAdaptor.dumpTable( db, "A", "B", new String[] { "ID", "NAME" } ) );

		GenericResultStruct rs = SQLiteAdaptor.execQuery( db, "SELECT ID, NAME FROM B WHERE ID >= ? ORDER BY ID", new Object[] { 1 }, 10 );
		assertEquals( 2, rs.ResultSize );
		assertEquals( "one", rs.getResult( "NAME", 0 ) );
		assertNull( rs.getResult( "NAME", 1 ) );
		// Two parameters for a single ? make execQuery give null, whereas execUpdate below throws
		// on the same kind of mismatch.
		assertNull( SQLiteAdaptor.execQuery( db, "SELECT ID FROM A WHERE ID = ?", new Object[] { 1, 2 }, 10 ) );
		try
		{
			SQLiteAdaptor.execUpdate( db, "INSERT INTO A VALUES(?, ?)", new Object[] { 1 } );
			fail( "a parameter count mismatch was accepted" );
		}
		catch( SQLException expected )
		{
		}
		// Copying from a missing table also gives TABLE_DUPLICATED.
		assertEquals( SQLiteAdaptor.TABLE_DUPLICATED, SQLiteAdaptor.dumpTable( db, "NO_TABLE", "B", new String[] { "ID" } ) );
		// In SQLite, abs of Long.MIN_VALUE overflows and raises an error, so this row makes the
		// query below fail partway; execQuery must throw rather than skip the row.
		SQLiteAdaptor.execUpdate( db, "INSERT INTO A VALUES(?, ?)", new Object[] { Long.MIN_VALUE, "min" } );
		try
		{
			SQLiteAdaptor.execQuery( db, "SELECT abs(ID) FROM A", null, 10 );
			fail( "a row that failed to read was left out" );
		}
		catch( SQLException expected )
		{
		}
		assertEquals( SQLiteAdaptor.OK, SQLiteAdaptor.dropDB( db ) );
		assertFalse( SQLiteAdaptor.isDBExists( db ) );
		// A query on the dropped path gives null.
		assertNull( SQLiteAdaptor.execQuery( db, "SELECT 1", null, 1 ) );
		assertEquals( "NO SUCH DB", SQLiteAdaptor.getRstMessage( SQLiteAdaptor.NO_SUCH_DB ) );
	}

	@Test
	public void databaseThatCannotBeOpened() throws Exception
	{
		// A folder path cannot be opened as a database, and createTable reports TABLE_DUPLICATED
		// for it as well.
		assertEquals( SQLiteAdaptor.TABLE_DUPLICATED, SQLiteAdaptor.createTable( tmp.getRoot().getPath(), "CREATE TABLE A(ID INTEGER)", null ) );
	}

	@Test
	public void queryDoesNotWrite() throws SQLException
	{
		String db = new File( tmp.getRoot(), "ro.db" ).getPath();
		SQLiteAdaptor.createDB( db );
		SQLiteAdaptor.createTable( db, "CREATE TABLE A(ID INTEGER)", null );
		try
		{
			// INSERT ... RETURNING yields a result set, so only a read-only connection can stop
			// it; execQuery must throw.
			SQLiteAdaptor.execQuery( db, "INSERT INTO A VALUES(?) RETURNING ID", new Object[] { 1 }, 1 );
			fail( "a write ran on the read-only query connection" );
		}
		catch( SQLException expected )
		{
		}
	}

	/** Run in the child JVM: creates the bare-named database given. */
	public static void main( String[] args )
	{
		// The exit code is createDB's result, which the parent compares with OK.
		System.exit( SQLiteAdaptor.createDB( args[ 0 ] ) );
	}

	@Test
	public void bareFileNameIsCreatedInTheWorkingFolder() throws Exception
	{
		// a.db has no folder part, so it must be created in the child's working folder, the
		// temporary root.
		assertEquals( SQLiteAdaptor.OK, InFolder.run( tmp.getRoot(), SQLiteAdaptorTest.class, "a.db" ) );
		assertTrue( new File( tmp.getRoot(), "a.db" ).exists() );
	}
}
