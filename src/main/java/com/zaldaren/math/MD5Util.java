/*
 * Hashes a string with MD5 after encoding it in the given charset, or ISO8859-1 when the charset
 * is null. The digest comes back as raw bytes, as a hex string, or with its leading bytes packed
 * into an int or long. A long input can be hashed too, with NumByteSwitch converting in both
 * directions. Each method gets a fresh MessageDigest, so calls share no state. Failures print a
 * stack trace and return -1 or null.
 */
package com.zaldaren.math;

import com.zaldaren.io.NumByteSwitch;
import com.zaldaren.math.codec.Hex;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 Hash Utility */
public class MD5Util {	
	
	/** 對String進行MD5雜湊，之後擷取前八個位元組作為返回值(從高位組擷取8個)，預設的字集編碼為ISO8859-1
	@param srcstr 輸入的字串
	@param charset 字元編碼集，可為NULL，預設為ISO8859-1編碼
	@return	雜湊後的8位元組變數值
	*/
	public static long getMD5Int8( String srcstr , String charset){
		MessageDigest algorithm; /* 初始化 */
		byte[] defaultBytes ; /* 產生 bytes[] */
        try{   		
			// Algorithm lookup and string encoding sit in one try, so either failure ends the
			// method before any hashing starts.
			algorithm = MessageDigest.getInstance("MD5");
			if( charset == null ) 
				defaultBytes = srcstr.getBytes("ISO8859-1");
			else
				defaultBytes = srcstr.getBytes(charset);		
		}catch(UnsupportedEncodingException ue){
			ue.printStackTrace();
			/* 防呆檢查 */
			return -1;
		}catch(NoSuchAlgorithmException nsae){
			nsae.printStackTrace();
			return -1;
		}		
		long result = 0 ;
		// The instance is fresh from getInstance, and reset makes sure the digest starts empty
		// before the single update.
		algorithm.reset();
		algorithm.update(defaultBytes);
		byte messageDigest[] = algorithm.digest();	
		int msgdigestlen = messageDigest.length;
		/* 依照八個位元組的長度，合併MD5 Hash的結果，需注意負數 */
        for(int i = 0; i < 8 && i < msgdigestlen; i++){
    		// The accumulator is shifted left 8 bits and then gets the next byte, masked to its
    		// unsigned value, so the first digest byte ends up highest: for "abc" the digest
    		// 90 01 50 98 3c d2 4f b0 ... gives 0x900150983cd24fb0. The loop stops after 8 bytes,
    		// or sooner if the digest is shorter.
    		result = result<<8;    		
    		result += messageDigest[i] & 0xff ; /* mask */
        } 
		return result;		
	}
	
	/** 對String進行MD5雜湊，之後擷取前四個位元組作為返回值，預設的字集編碼為ISO8859-1
	@param srcstr 輸入的字串
	@param charset 字元編碼集，可為NULL，預設為ISO8859-1編碼
	@return	雜湊後的4位元組變數值
	*/
	public static int getMD5Int4( String srcstr , String charset){
		MessageDigest algorithm; /* 初始化 */
		byte[] defaultBytes ; /* 產生 bytes[] */
        try{   		
			algorithm = MessageDigest.getInstance("MD5");
			if( charset == null ) 
				defaultBytes = srcstr.getBytes("ISO8859-1");
			else
				defaultBytes = srcstr.getBytes(charset);		
		}catch(UnsupportedEncodingException ue){
			ue.printStackTrace();
			/* 防呆檢查 */
			return -1;
		}catch(NoSuchAlgorithmException nsae){
			nsae.printStackTrace();
			return -1;
		}		
		int result = 0 ;
		algorithm.reset();
		algorithm.update(defaultBytes);
		byte messageDigest[] = algorithm.digest();	
		int msgdigestlen = messageDigest.length;
		/* 依照四個位元組的長度，合併MD5 Hash的結果 */
        for(int i=0; i<4 && i<msgdigestlen;i++){
    		// This is the same shift-then-add packing as the long variant, but over the first 4
    		// bytes inside an int.
    		result = result<<8;    		
    		result += ( messageDigest[i] & 0xff ) ; /* mask */
        } 
		return result;	
	}		
	/** 對String進行MD5雜湊，將結果回傳byte[]，預設的字集編碼為ISO8859-1
	@param srcstr 輸入的字串
	@param charset 字元編碼集，可為NULL，預設為ISO8859-1編碼
	@return	雜湊後的byte[]結果
	*/	
	public static byte[]  getMD5ByteArr( String srcstr , String charset){
		MessageDigest algorithm; /* 初始化 */
		byte[] defaultBytes ; /* 產生 bytes[] */		
        try{   		
			algorithm = MessageDigest.getInstance("MD5");
			if( charset == null ) 
				defaultBytes = srcstr.getBytes("ISO8859-1");
			else
				defaultBytes = srcstr.getBytes(charset);		
		}catch(UnsupportedEncodingException ue){
			ue.printStackTrace();
			/* 防呆檢查 */
			return null;
		}catch(NoSuchAlgorithmException nsae){
			nsae.printStackTrace();
			return null;
		}		
		/* 清空與送入資料 */
		algorithm.reset();
		algorithm.update(defaultBytes);		
		/* 得到 Bytes Hash 出來的結果 */
		byte messageDigest[] = algorithm.digest();		 		
        // The full MD5 digest, 16 bytes long. This method returns null only when the charset or
        // the algorithm is unavailable.
        return messageDigest;
	}

	/** 對String進行MD5雜湊,將結果回傳OctetString，預設的字集編碼為ISO8859-1
	@param srcstr 輸入的字串
	@param charset 字元編碼集，可為NULL，預設為ISO8859-1編碼
	@return	雜湊後的16進位制的字串表示值
	*/	
	public static String getMD5HexStr( String srcstr , String charset){
		// On failure, the null from getMD5ByteArr is passed straight to Hex.asHex.
		byte[] md5barr = getMD5ByteArr(srcstr,charset);
        return  Hex.asHex(md5barr);
	}	
	
	public static long getMD5Int8( long src){
		
		// Unlike the string variants, the input bytes come from NumByteSwitch.int8toBytearr, and
		// the digest is turned back into a long by NumByteSwitch.bytearrtoInt8 rather than by the
		// packing loop.
		byte[] defaultBytes = NumByteSwitch.int8toBytearr(src);
		MessageDigest algorithm;
        try{ algorithm = MessageDigest.getInstance("MD5");}
		catch(NoSuchAlgorithmException nsae){
			nsae.printStackTrace();
			return -1;
		}
		algorithm.reset();
		algorithm.update(defaultBytes);
		byte messageDigest[] = algorithm.digest();	
		return NumByteSwitch.bytearrtoInt8(messageDigest);
	}	

	
	public static void main(String s[]){
		
		long md5 = getMD5Int8("22","UTF-8");	 
		long headcode = md5 / Integer.MAX_VALUE;
		long tailcode = md5 % Integer.MAX_VALUE;
		
		// Prints the hash of the current time in milliseconds, which differs on each run.
		System.out.println(getMD5Int8(System.currentTimeMillis()));
		
			
	}
} /* EOC */
