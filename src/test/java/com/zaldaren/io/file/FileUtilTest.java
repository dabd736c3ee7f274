/*
 * Exercises FileUtil's helpers for writing, appending, copying, dumping, clearing, sizing,
 * listing, deleting and moving on a temporary folder, and also URLCopy. The write helper relies on
 * writeToFile to create missing parent folders and checks the byte count it returns. The move
 * tests check that a failed move leaves the source as it was. main runs in a child JVM started by
 * InFolder, so that bare file names with no parent folder are used in that JVM's working folder.
 */
package com.zaldaren.io.file;

import static org.junit.Assert.*;

import com.zaldaren.io.ObjectByteSwitch;
import com.zaldaren.util.dev.InFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write( String path, String text ) throws Exception
	{
		File f = new File( tmp.getRoot(), path );
		// Compares a byte count with text.length(), which only match when the text is ASCII.
		assertEquals( text.length(), FileUtil.writeToFile( new ByteArrayInputStream( text.getBytes( StandardCharsets.UTF_8 ) ), f.getPath() ) );
		return f;
	}

	private static String read( File f ) throws Exception
	{
		return new String( Files.readAllBytes( f.toPath() ), StandardCharsets.UTF_8 );
	}

	@Test
	public void writeAppendCopyClearAndDump() throws Exception
	{
		// The folders a/b do not exist yet, so writeToFile must create them.
		File f = write( "a/b/x.txt", "hello" );
		FileUtil.append( f, " world", "UTF-8" );
		// Appending an empty string must leave the content unchanged.
		FileUtil.append( f, "", "UTF-8" );
		assertEquals( "hello world", read( f ) );
		File copy = new File( tmp.getRoot(), "c/y.txt" );
		assertTrue( FileUtil.copyTo( f.getPath(), copy.getPath() ) );
		// A directory cannot be copied as a file, so false comes back.
		assertFalse( FileUtil.copyTo( tmp.getRoot(), copy ) );
		// The limit is inclusive: the 11-byte file reads under a limit of 11, and a limit of 10
		// throws IOException.
		assertArrayEquals( "hello world".getBytes(), FileUtil.dumpToByteArr( copy, 11 ) );
		try
		{
			FileUtil.dumpToByteArr( copy, 10 );
			fail( "a file over the limit was read" );
		}
		catch( java.io.IOException expected )
		{
		}
		// With true the bytes are appended, and the 3 bytes written are returned.
		assertEquals( 3, FileUtil.writeToFile( "abc".getBytes(), copy, true ) );
		assertEquals( "hello worldabc", read( copy ) );
		assertEquals( 0, FileUtil.clearFileContent( copy ).length() );
		// The new file is created directly in the given folder.
		File temp = FileUtil.createNewFiles( tmp.getRoot(), "t", false, true );
		assertTrue( temp.exists() );
		assertEquals( tmp.getRoot(), temp.getParentFile() );
	}

	@Test
	public void sizeListAndDelete() throws Exception
	{
		write( "d/one.txt", "12345" );
		write( "d/sub/two.txt", "123" );
		File d = new File( tmp.getRoot(), "d" );
		// The size also counts files in sub-folders: 5 + 3 = 8.
		assertEquals( 8, FileUtil.getDirSize( d ) );
		LinkedList<String> all = FileUtil.listDirFiles( d, new LinkedList<String>(), 10 );
		assertEquals( 2, all.size() );
		// With 0 as the last argument only the top-level file is listed, while 10 also reaches
		// into sub.
		assertEquals( 1, FileUtil.listDirFiles( d, new LinkedList<String>(), 0 ).size() );
		assertTrue( FileUtil.DeleteFile( d.getPath() ) );
		assertFalse( d.exists() );
		// Deleting a folder that is already gone still reports true.
		assertTrue( FileUtil.DeleteFile( d ) );
	}

	@Test
	public void moveKeepsSourceWhenTheMoveFails() throws Exception
	{
		File src = write( "m/src/one.txt", "1" );
		write( "m/src/deep/two.txt", "2" );
		File dest = new File( tmp.getRoot(), "m/dest" );
		FileUtil fu = new FileUtil( src.getParentFile() );
		// The whole tree moves, nested folder included, and the source folder is removed.
		assertTrue( fu.moveTo( dest ) );
		assertEquals( "2", read( new File( dest, "deep/two.txt" ) ) );
		assertFalse( src.getParentFile().exists() );

		File again = write( "m/again/one.txt", "new" );
		// dest already exists and false is passed, so the move fails and neither side changes.
		assertFalse( FileUtil.moveTo( again.getParentFile(), dest, false ) );
		assertEquals( "new", read( again ) );
		assertEquals( "1", read( new File( dest, "one.txt" ) ) );

		String tooLong = new String( new char[ 300 ] ).replace( '\0', 'n' );
		// A 300-character name is longer than common file systems accept, so the move fails and
		// the source stays in place.
		assertFalse( FileUtil.moveTo( again, new File( dest, tooLong ), true ) );
		assertTrue( again.exists() );
		// With true the existing dest/one.txt is replaced.
		assertTrue( FileUtil.moveTo( again, new File( dest, "one.txt" ), true ) );
		assertEquals( "new", read( new File( dest, "one.txt" ) ) );
	}

	/** Run in the child JVM: writes, copies and saves under bare names in its working folder. */
	public static void main( String[] args ) throws Exception
	{
		// "x.txt" has no parent folder, so getParentFile() returns null for it, and these calls
		// must cope with that.
		FileUtil.writeToFile( new ByteArrayInputStream( "bare".getBytes() ), "x.txt" );
		FileUtil.copyTo( "x.txt", "y.txt" );
		ObjectByteSwitch.saveObjToFile( "obj", new File( "z.ser" ) );
	}

	@Test
	public void bareNamesNeedNoParentFolder() throws Exception
	{
		// run is expected to return 0, and the files that main wrote must appear in the temporary
		// root.
		assertEquals( 0, InFolder.run( tmp.getRoot(), FileUtilTest.class ) );
		assertEquals( "bare", read( new File( tmp.getRoot(), "y.txt" ) ) );
		assertEquals( "obj", ObjectByteSwitch.readObject( new File( tmp.getRoot(), "z.ser" ) ) );
	}

	@Test
	public void urlCopyPacksADirectoryIntoAJar() throws Exception
	{
		write( "src/a.txt", "a" );
		write( "src/sub/b.txt", "b" );
		File jar = new File( tmp.getRoot(), "out/src.jar" );
		// The destination comes first, then the source; a directory source is packed into a jar
		// whose entries carry relative paths and no folder entries.
		FileUtil.URLCopy( jar.toURI().toURL(), new File( tmp.getRoot(), "src" ).toURI().toURL() );
		java.util.TreeSet<String> names = new java.util.TreeSet<String>();
		try( java.util.jar.JarFile jf = new java.util.jar.JarFile( jar ) )
		{
			for( java.util.jar.JarEntry e : java.util.Collections.list( jf.entries() ) )
				names.add( e.getName() );
		}
		assertEquals( "[a.txt, sub/b.txt]", names.toString() );

		File plain = new File( tmp.getRoot(), "out/a-copy.txt" );
		// A plain file source is copied byte for byte.
		FileUtil.URLCopy( plain.toURI().toURL(), new File( tmp.getRoot(), "src/a.txt" ).toURI().toURL() );
		assertEquals( "a", read( plain ) );
	}
}
