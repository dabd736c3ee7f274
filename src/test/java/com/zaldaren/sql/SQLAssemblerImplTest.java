/*
 * Checks that SQLAssemblerImpl joins clauses in the order they are set and appends the paging
 * bounds at the end.
 */
package com.zaldaren.sql;

import static org.junit.Assert.*;

import org.junit.Test;

public class SQLAssemblerImplTest
{
	@Test
	public void clausesJoinInOrderWithBounds()
	{
		SQLAssemblerImpl sa = new SQLAssemblerImpl();
		sa.setSQLClause( "SELECT" + SQLAssembler.STAR + "FROM T" );
		sa.setSQLClause( SQLAssembler.WHERE + "A" + SQLAssembler.EQUALTO + "?" );
		// A null clause adds nothing.
		sa.setSQLClause( null );
		sa.setSQLClause( SQLAssembler.AND + "B" + SQLAssembler.ISNULL );
		sa.setPgsqlQyBounds( 20, 10 );
		// A negative offset is ignored and leaves the earlier bounds of 20 and 10 in place.
		sa.setPgsqlQyBounds( -1, 10 );
		assertEquals( "SELECT * FROM T WHERE A = ? AND B IS NULL  OFFSET 20 LIMIT 10", sa.getSQLStmt() );
		sa.clearSQLClause();
		assertEquals( "", sa.getSQLStmt() );
	}
}
