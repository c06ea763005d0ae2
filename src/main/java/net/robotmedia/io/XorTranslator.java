package net.robotmedia.io;

/*
 * Handles the encription and decription of bytes
 */
public class XorTranslator {
	
	/**
	 * XOR is its own inverse: 0x41 ^ 0x2A = 0x6B and 0x6B ^ 0x2A = 0x41. Translates in place.
	 */
	public static void translate(byte[] buffer, byte magicNumber) {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] ^= magicNumber;
        }
	}
	
	/**
	 * Translates in place only the count bytes from offset on.
	 */
	public static void translate(byte[] buffer, int offset, int count, byte magicNumber) {
		for (int i = offset; i < offset + count; i++) {
			buffer[i] ^= magicNumber;
		}
	}
	
	public static int translate(int oneByte, byte magicNumber) {
		return oneByte ^ magicNumber;
	}
	
}
