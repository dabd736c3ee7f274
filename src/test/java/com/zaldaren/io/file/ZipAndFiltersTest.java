/*
 * Checks ZipUtil's zip, entry count, total size and unzip on a two-file tree. It also checks
 * MMapFile's positioned write, append, clear and offset mapping, the name and suffix filters with
 * and without case, and the weak-reference file wrappers. The file helper creates parent folders
 * before it writes UTF-8 text.
 */
package com.zaldaren.io.file;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.tools.zip.ZipFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipAndFiltersTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File file( String path, String text ) throws Exception
	{
		File f = new File( tmp.getRoot(), path );
		f.getParentFile().mkdirs();
		try( FileOutputStream out = new FileOutputStream( f ) ) { out.write( text.getBytes( "UTF-8" ) ); }
		return f;
	}

	@Test
	public void zipThenUnzipATree() throws Exception
	{
		file( "tree/a.txt", "aaa" );
		file( "tree/sub/b.txt", "bb" );
		File zip = new File( tmp.getRoot(), "tree.zip" );
		ZipUtil.zip( new File( tmp.getRoot(), "tree" ), zip );
		ZipFile zf = new ZipFile( zip, "UTF-8" );
		// Only the two files count as entries, and their sizes sum to 3 + 2 = 5.
		assertEquals( 2, ZipUtil.getEntryCount( zf ) );
		assertEquals( 5, ZipUtil.getAllEntrySize( zf ) );
		String out = new File( tmp.getRoot(), "out" ).getPath();
		// Entry names come back relative to the zipped folder, in this order.
		assertEquals( "[a.txt, sub/b.txt]", Arrays.toString( ZipUtil.unzip( zf, out ) ) );
		assertEquals( "bb", new String( Files.readAllBytes( new File( out, "sub/b.txt" ).toPath() ), "UTF-8" ) );
		// Unzipping again over the existing files, with the extra arguments, still reports both
		// entries.
		assertEquals( 2, ZipUtil.unzip( zf, out, true, 512 ).length );
		zf.close();
	}

	@Test
	public void mappedFileWritesAppendsAndClears() throws Exception
	{
		File f = new File( tmp.getRoot(), "m.bin" );
		// The mapping starts with offset and size 0 on a new file, and the write and append grow
		// the file to 5 bytes.
		MMapFile mm = new MMapFile( f.getPath(), FileChannel.MapMode.READ_WRITE, 0, 0 );
		mm.write( 0, "abc".getBytes() );
		mm.append( "de".getBytes() );
		mm.force();
		assertEquals( 5, mm.getMMapFileSize() );
		assertEquals( "abcde", new String( Files.readAllBytes( f.toPath() ) ) );
		assertEquals( 'd', mm.getBufferCopy().get( 3 ) );
		mm.clrFileContent();
		mm.force();
		// Clearing fills the content with spaces rather than truncating it, so the length stays at
		// 5.
		assertEquals( "     ", new String( Files.readAllBytes( f.toPath() ) ) );

		Files.write( f.toPath(), "abcdef".getBytes() );
		// Mapping from offset 2 makes write position 0 land on file byte 2, so "abcdef" becomes
		// "abXYef".
		MMapFile at2 = new MMapFile( f, FileChannel.MapMode.READ_WRITE, 2, 0 );
		at2.write( 0, "XY".getBytes() );
		at2.force();
		assertEquals( "abXYef", new String( Files.readAllBytes( f.toPath() ) ) );
		at2.clrFileContent();
		at2.force();
		// Clearing through this mapping still blanks all six bytes, including the two before the
		// offset.
		assertEquals( "      ", new String( Files.readAllBytes( f.toPath() ) ) );
		try
		{
			// The folder "no" does not exist, and the UncheckedIOException may come from either
			// the constructor or the write.
			new MMapFile( new File( tmp.getRoot(), "no/m.bin" ), FileChannel.MapMode.READ_WRITE, 0, 0 ).write( 0, "a".getBytes() );
			fail( "wrote into a missing folder" );
		}
		catch( UncheckedIOException expected )
		{
		}
	}

	@Test
	public void nameFiltersMatchWithAndWithoutCase() throws Exception
	{
		File dir = tmp.getRoot();
		// FileNameFilter matches the text anywhere in the name, and true makes the match ignore
		// case.
		assertTrue( new FileNameFilter( "LOG", true ).accept( dir, "app.log.1" ) );
		assertFalse( new FileNameFilter( "LOG" ).accept( dir, "app.log.1" ) );
		assertTrue( new FileNamePrefixFilter( "App", true ).accept( dir, "app.txt" ) );
		assertFalse( new FileNamePrefixFilter( "App" ).accept( dir, "app.txt" ) );
		assertTrue( new FileNameSuffixFilter( ".TXT", true ).accept( dir, "a.txt" ) );
		assertFalse( new FileNameSuffixFilter( ".TXT" ).accept( dir, "a.txt" ) );
		File jpg = file( "p.JPG", "" );
		file( "q.png", "" );
		file( "r.txt", "" );
		assertTrue( new FileSuffixFilter( ".jpg", true ).accept( jpg ) );
		assertFalse( new FileSuffixFilter( ".jpg" ).accept( jpg ) );
		// Ignoring case, ".JPG" and ".PNG" match p.JPG and q.png, which gives 2 files.
		// Case-sensitive, only q.png matches ".png", which gives 1.
		assertEquals( 2, dir.listFiles( new FileSuffixFilter( new String[] { ".JPG", ".PNG" }, true ) ).length );
		assertEquals( 1, dir.listFiles( new FileSuffixFilter( new String[] { ".png", ".gif" } ) ).length );
	}

	@Test
	public void weakReferencesHandBackTheirFiles() throws Exception
	{
		File f = file( "w.txt", "w" );
		assertEquals( f, new WeakRefFile( tmp.getRoot(), "w.txt" ).get() );
		assertEquals( f, new WeakRefFile( tmp.getRoot().getPath(), "w.txt" ).get() );
		// The caller owns the opened file and must close it.
		java.io.RandomAccessFile raf = new WeakRefRandomAccessFile( f.getPath(), "r" ).get();
		assertEquals( 'w', raf.read() );
		raf.close();
	}
}
