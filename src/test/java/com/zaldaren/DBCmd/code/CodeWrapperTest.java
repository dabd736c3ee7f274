/*
 * Checks CodeWrapper's per-system string and field-name conversion after DBCodeContextLoader has
 * read the PgsqlTest settings from Server.conf. The default conversions and index 0 re-encode
 * strings in a way that decodes back exactly and lower-case field names, while index 1 passes both
 * through unchanged.
 */
package com.zaldaren.DBCmd.code;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class CodeWrapperTest
{
	@BeforeClass
	public static void load()
	{
		DBCodeContextLoader.init( "PgsqlTest", "Server.conf" );
	}

	@Test
	public void pgsqlIndexReencodesAndOtherIndexPassesThrough()
	{
		String text = "中文測試";
		String encoded = CodeWrapper.encodeDefaultDBString( "PgsqlTest", text );
		// The encoded text must differ from the input, so a plain pass-through fails here, and
		// decoding must restore the original exactly.
		assertNotEquals( text, encoded );
		assertEquals( text, CodeWrapper.decodeDefaultDBString( "PgsqlTest", encoded ) );
		assertEquals( text, CodeWrapper.decodeDBString( "PgsqlTest", CodeWrapper.encodeDBString( "PgsqlTest", text, 0 ), 0 ) );
		assertEquals( text, CodeWrapper.encodeDBString( "PgsqlTest", text, 1 ) );
		assertEquals( "username", CodeWrapper.toDefaultDBFieldName( "PgsqlTest", "UserName" ) );
		assertEquals( "UserName", CodeWrapper.toDBFieldName( "PgsqlTest", "UserName", 1 ) );
		assertEquals( "HSQLDB", CodeWrapper.getContextProp( "PgsqlTest", "DataBase1" ) );
	}

	@Test
	public void unknownSystemHasNoContextAndTheDemoRuns()
	{
		// A system that was never loaded has no context, which gives null.
		assertNull( DBCodeContextLoader.getDBCodeContext( "NoSuchSystem" ) );
		DBCodeContextLoader.main( new String[ 0 ] );
	}
}
