/*
 * Writes bytes as lower-case hex text, two digits per byte; null, a failed digest, stays null.
 */
package com.zaldaren.math.codec;

public class Hex {

	public static String asHex(byte[] barr){
		if(barr == null) return null;
		StringBuilder sb = new StringBuilder(barr.length * 2);
		for(int i = 0; i < barr.length; i++){
			sb.append(Character.forDigit((barr[i] >> 4) & 0xf, 16));
			sb.append(Character.forDigit(barr[i] & 0xf, 16));
		}
		return sb.toString();
	}
}
