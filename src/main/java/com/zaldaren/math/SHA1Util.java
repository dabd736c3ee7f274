/*
 * Hashes a string with SHA-1 after encoding it in the given charset, ISO-8859-1 by default, and
 * returns the 20-byte digest as a hex string produced by Hex.asHex.
 */
package com.zaldaren.math;

import com.zaldaren.math.codec.Hex;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA1 Hash Utility */
public class SHA1Util {
	
	/** Generate the 20 bytes length SHA1 Hash result which use the default "ISO-8859-1" Charset ,return the Hex String type of SHA1 Hash result 
	@param text  the String which want to generate the SHA1 Hash
	@return SHA1 Hash Result which be coded as Hex String
	@see #getHex(String text , String charset)
	*/	
	public static String getHex(String text){
		
		return SHA1Util.getHex(text , "ISO-8859-1");
	}	
	
	/** Generate the 20 bytes length SHA1 Hash result , return the Hex String type of SHA1 Hash result
 
	@param text  the String which want to generate the SHA1 Hash
	@param charset character set
	@return SHA1 Hash Result which be coded as Hex String
	*/	
	public static String getHex(String text , String charset){
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// Both the algorithm lookup and getBytes can throw checked exceptions, which are
			// handled below.
			md.update(text.getBytes(charset));
			byte[] sha1hash = md.digest();
			return Hex.asHex(sha1hash);
			
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}catch (UnsupportedEncodingException ex1) {
			ex1.printStackTrace();		
		}
		
		// Reached only when the algorithm or the charset is unavailable, after the stack trace has
		// been printed.
		return null;		
	}	
	
	
}
