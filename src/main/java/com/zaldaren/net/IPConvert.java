/*
 * Converts IPv4 addresses between dotted text and a big-endian int, with the first octet in the
 * top byte. Parsing adds each octet and shifts left, and formatting peels bytes off the low end
 * into fixed slots.
 */
package com.zaldaren.net;

import com.zaldaren.util.InvalidArgumentException;
import com.zaldaren.util.StringUtil;

/** IPConverter
<pre>
Converter principle is base on the "Base256" representation , the first octet is the most significant byte (BIG-ENDIAN).
</pre>
*/
public class IPConvert {	
	
	/** IPConvert 
	<pre>
	Parse each of the 4 IP parts , mask it with 0xff and shift the result 8 bits left before adding the next part .
	</pre>
	@param ip the IPv4 dotted String
	@return   the 4 Byte Integer Format of IP
	@exception InvalidArgumentException if the IP hasn't 4 tokens
	*/
	public static int convertIPv4(String ip) throws InvalidArgumentException{

		String[] s = ip.split("\\.");
		int len = s.length;
		if(len != 4)
			throw new InvalidArgumentException("The IP is'nt 4 token");

		int result = 0;
		int j=0;
		for(int i=0; i<len-1 ;i++){	
			j = Integer.parseInt(s[i]); 
			result += (j & 0xff) ;
			result = result << 8;	
		}	
		result += (Integer.parseInt(s[len-1]) &0xff) ;
		
		return result;
	}
/**  
@param ip 32-bit length integer as IPv4
@return  the dotted String Format of IP 
*/	
	public static String convertIPv4(int ip){
	
		final int B8  = 0xff;	/* 8 bit bitmask */
		/* Base256 Mapping Length, max = 7, sep {.} count = 3*/
		String[] strarr = new String[7]; 
		strarr[1] = "."; strarr[3] = "."; strarr[5] = ".";
		/* from the Low Digit , i.e LSB cache */
		for(int i=6 ; i>=0 ; i=i-2){
			
			// Bytes are taken from the low end into slots 6, 4, 2 and 0, with dots already in
			// slots 1, 3 and 5. The mask keeps each octet within 0 to 255 even though >> carries
			// the sign bit.
			strarr[i] = Integer.toString( ip & B8 );	// tmp represent the IPx	ex: strarr[i]=95
			ip = ip >> 8;	// ip = ip >> 8
		}
		return StringUtil.concat(strarr);
	}
	
	
	public static void main(String[] s){

		try{
			new IPConvert();
			int i = IPConvert.convertIPv4("203.0.113.1"); 
			System.out.println(i);
			System.out.println(IPConvert.convertIPv4(i));
		}catch(Exception e){
		e.printStackTrace();
		
		}	
	}
} /* EOC */
