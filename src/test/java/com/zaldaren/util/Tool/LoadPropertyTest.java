/*
 * Writes small files into a temporary folder and checks that LoadProperty reads one file, or a
 * whole folder, into per-file properties. A folder can be filtered by the end, start or middle of
 * file names. Loadini is checked for reading bracketed sections into tables, and MemoryTool for
 * reporting usage.
 */
package com.zaldaren.util.Tool;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadPropertyTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File file( String name, String text ) throws IOException
	{
		// Files go under the rule's folder, which JUnit deletes after each test.
		File f = new File( tmp.getRoot(), name );
		Files.write( f.toPath(), text.getBytes( "UTF-8" ) );
		return f;
	}

	@Test
	public void fileAndDirectoryWithEachFilter() throws IOException
	{
		file( "a.properties", "k=1\n" );
		file( "b.properties", "k=2\n" );
		file( "note.txt", "k=3\n" );
		// The subfolder sits beside the three files, yet the count of 3 below shows that folders
		// are not loaded.
		new File( tmp.getRoot(), "sub" ).mkdir();
		String dir = tmp.getRoot().getPath();
		assertEquals( "1", new LoadProperty( new File( dir, "a.properties" ) ).getProperty().getProperty( "k" ) );
		LoadProperty all = new LoadProperty( dir );
		// With no filter, every file counts, the .txt one included, and getSubProperty looks each
		// one up by its file name.
		assertEquals( 3, all.getProperty().size() );
		assertEquals( "3", all.getSubProperty( "note.txt" ).getProperty( "k" ) );
		assertEquals( 2, new LoadProperty( dir, ".properties", LoadProperty.ENDEDNAME ).getProperty().size() );
		assertEquals( 1, new LoadProperty( dir, "b", LoadProperty.STARTEDNAME ).getProperty().size() );
		assertEquals( 1, new LoadProperty( new File( dir ), "ote", LoadProperty.INCLUDEDNAME ).getProperty().size() );
		// A single-space filter still loads all three files, so a blank filter acts as none.
		assertEquals( 3, new LoadProperty( dir, " ", LoadProperty.ENDEDNAME ).getProperty().size() );
		assertNull( all.getSubProperty( "" ) );
		try
		{
			new LoadProperty( new File( dir, "missing" ).getPath() );
			fail( "a missing file loaded" );
		}
		catch( IOException expected )
		{
		}
		file( "c.properties", "k=\\u12\n" );
		try
		{
			new LoadProperty( dir );
			fail( "a folder with a malformed file loaded" );
		}
		catch( IOException expected )
		{
		}
	}

	@Test
	public void iniSections() throws IOException
	{
		// Only the first '=' splits "url = a=b", with the spaces trimmed, and "plain line" has no
		// '=', so First holds one entry.
		File ini = file( "t.ini", "[First]\nurl = a=b\nplain line\n[Second]\nx=1\n" );
		Hashtable first = new Loadini( ini ).getSection( "First" );
		assertEquals( 1, first.size() );
		assertEquals( "a=b", first.get( "url" ) );
		assertEquals( "1", new Loadini( ini.getPath() ).getSection( "Second" ).get( "x" ) );
		assertTrue( new Loadini( ini ).getSection( "None" ).isEmpty() );
		// An unknown section gives an empty table, but a missing file gives null.
		assertNull( new Loadini( new File( tmp.getRoot(), "none.ini" ) ).getSection( "First" ) );
	}

	@Test
	public void memoryUsageIsPositive()
	{
		assertTrue( MemoryTool.getMemoryUsage() > 0 );
		assertEquals( 1L << 40, MemoryTool.TB );
	}
}
