/*
 * Converts 16-, 32- and 64-bit integers to and from big-endian byte arrays, most significant byte
 * first. Each reader masks every byte after sign extension so the bytes recombine exactly. The
 * start forms read from that index without checking bounds, so an array too short throws
 * ArrayIndexOutOfBoundsException.
 */
package com.zaldaren.io;

public class NumByteSwitch {
	public NumByteSwitch() {
	}

	public static byte[] int2toBytearr(short i) {
		byte[] bytearr = new byte[2];
		// For example, 0x1234 becomes {0x12, 0x34}. The byte cast keeps only the low eight bits of
		// each shifted value.
		bytearr[0] = (byte) ((i & 0xFF00) >> 8);
		bytearr[1] = (byte) (i & 0x00FF);
		return bytearr;
	}

	public static short bytearrtoInt2(byte bytearr[]) {
		// The masks strip sign extension: {0x12, 0x34} gives 0x1200 + 0x34 = 0x1234, and {0xFF,
		// 0xFE} gives 0xFF00 + 0xFE = 0xFFFE, which the short cast makes -2.
		return (short) (((short) bytearr[0] << 8 & 0xFF00) + ((short) bytearr[1] & 0x00FF));
	}

	public static short bytearrtoInt2(byte bytearr[], int start) {
		return (short) (((short) bytearr[start] << 8 & 0xFF00) + ((short) bytearr[start + 1] & 0x00FF));
	}

	public static byte[] int4toBytearr(int i) {
		byte[] bytearr = new byte[4];
		// The shift is arithmetic, but the byte cast drops the sign-filled upper bits, so negative
		// ints still split correctly.
		bytearr[0] = (byte) ((i & 0xFF000000) >> 24);
		bytearr[1] = (byte) ((i & 0x00FF0000) >> 16);
		bytearr[2] = (byte) ((i & 0x0000FF00) >> 8);
		bytearr[3] = (byte) (i & 0x000000FF);
		return bytearr;
	}

	public static int bytearrtoInt4(byte bytearr[]) {
		// Without the masks, a byte such as 0x80 would sign-extend and add unwanted high bits. For
		// example, {0, 0, 0, 34} gives 34.
		return (bytearr[0] << 24 & 0xFF000000) + ((bytearr[1] << 16) & 0x00FF0000) + ((bytearr[2] << 8) & 0x0000FF00)
				+ (bytearr[3] & 0x000000FF);
	}

	public static int bytearrtoInt4(byte bytearr[], int start) {
		return (bytearr[start] << 24 & 0xFF000000) + ((bytearr[start + 1] << 16) & 0x00FF0000) + ((bytearr[start + 2] << 8) & 0x0000FF00)
				+ (bytearr[start + 3] & 0x000000FF);
	}

	public static byte[] int8toBytearr(long i) {
		byte[] bytearr = new byte[8];
		// The L suffix keeps the masks 64-bit; int literals would cover only the low 32 bits.
		bytearr[0] = (byte) ((i & 0xFF00000000000000L) >> 56);
		bytearr[1] = (byte) ((i & 0x00FF000000000000L) >> 48);
		bytearr[2] = (byte) ((i & 0x0000FF0000000000L) >> 40);
		bytearr[3] = (byte) ((i & 0x000000FF00000000L) >> 32);
		bytearr[4] = (byte) ((i & 0x00000000FF000000L) >> 24);
		bytearr[5] = (byte) ((i & 0x0000000000FF0000L) >> 16);
		bytearr[6] = (byte) ((i & 0x000000000000FF00L) >> 8);
		bytearr[7] = (byte) (i & 0x00000000000000FFL);
		return bytearr;
	}

	public static long bytearrtoInt8(byte bytearr[]) {
		// Each byte is widened to long before shifting, because an int shift by 56 would use only
		// the low five bits of the count and shift by 24.
		return (((long) bytearr[0]) << 56 & 0xFF00000000000000L) + (((long) bytearr[1]) << 48 & 0x00FF000000000000L) + (((long) bytearr[2]) << 40 & 0x0000FF0000000000L) + (((long) bytearr[3]) << 32 & 0x000000FF00000000L) + (((long) bytearr[4]) << 24 & 0x00000000FF000000L) + (((long) bytearr[5]) << 16 & 0x0000000000FF0000L) + (((long) bytearr[6]) << 8 & 0x000000000000FF00L) + (((long) bytearr[7]) & 0x00000000000000FFL);
	}

	public static long bytearrtoInt8(byte bytearr[], int start) {
		return (((long) bytearr[start]) << 56 & 0xFF00000000000000L) + (((long) bytearr[start + 1]) << 48 & 0x00FF000000000000L) + (((long) bytearr[start + 2]) << 40 & 0x0000FF0000000000L) + (((long) bytearr[start + 3]) << 32 & 0x000000FF00000000L) + (((long) bytearr[start + 4]) << 24 & 0x00000000FF000000L) + (((long) bytearr[start + 5]) << 16 & 0x0000000000FF0000L) + (((long) bytearr[start + 6]) << 8 & 0x000000000000FF00L) + (((long) bytearr[start + 7]) & 0x00000000000000FFL);
	}

	public static void main(String[] args) {
		NumByteSwitch nbs = new NumByteSwitch();
		int i = 34;
		// Round trip of 34 through four bytes; it prints 34.
		byte barr[] = int4toBytearr(i);
		int ti = bytearrtoInt4(barr);
		System.out.println(ti);

	}
}
