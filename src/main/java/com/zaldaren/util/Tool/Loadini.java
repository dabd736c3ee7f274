/*
 * Reads one [section] of an INI-style text file into a Hashtable of trimmed key/value strings,
 * re-reading the file on every call.
 */
package com.zaldaren.util.Tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

public class Loadini {

	File Source;

	public Loadini( String sFile ) {
		File sourceFile = new File( sFile );
		setSource( sourceFile );
	}

	public Loadini( File sourceFile ){
		setSource( sourceFile );
	}


	private void setSource( File source_ ){
		Source = source_;
	}

	public Hashtable getSection( String section_ ) {
		String Key, Value;
		Hashtable ht = new Hashtable( 3 );
		String temp_str1 = "";
		StringBuffer section = new StringBuffer( "[" );
		section.append( section_ );
		section.append( "]" );
		String strSection = section.toString();
		BufferedReader bfd = null;
		boolean isEndSection = false;
		boolean isEnterSection = false;
		try{

			bfd = new BufferedReader( new FileReader( Source ) );

			while(( temp_str1 = bfd.readLine() ) != null ){
				// Matched by prefix, so text after the header is ignored. This check runs before
				// the end-of-section test, so a repeat of the same header does not end the
				// section.
				if( temp_str1.startsWith( strSection ) ){
					isEnterSection = true;
					continue;
				}

				// the next section header ends the requested section
				if( isEnterSection && temp_str1.startsWith("[") ){
					break;
				}

				if( isEnterSection ){
					// skip lines without a key/value pair
					if( temp_str1.indexOf('=') < 0 ) continue;
					// Splits at the first '=', so "url = a=b" gives key "url" and value "a=b"; a
					// later duplicate key overwrites an earlier one.
					Key = temp_str1.substring( 0, temp_str1.indexOf('=') );
					Value = temp_str1.substring( temp_str1.indexOf('=') + 1 );
					System.out.println( Key.trim() + Value.trim() );
					ht.put( Key.trim(), Value.trim() );
				}

			}


		}catch( FileNotFoundException e ){
			e.printStackTrace();
			// A missing or unreadable file gives null, while a section never found gives an empty
			// table.
			return null;
		} catch( IOException e ){
			e.printStackTrace();
			return null;
		} finally {
			try{ if( bfd != null ) bfd.close(); }catch( IOException e ){}
		}

		return ht;

	}

	public static void main(String[] s){
		Loadini li = new Loadini("testini.txt");
		li.getSection("FirstPart");

	}
}
