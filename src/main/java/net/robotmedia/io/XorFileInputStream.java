/*
 * A file input stream that XORs every byte it returns with a settable one-byte key, through
 * XorTranslator, for both the single-byte read and the bulk read.
 */
package net.robotmedia.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class XorFileInputStream extends FileInputStream {
	private byte mMagicNumber;
	
	public void setMagicNumber(byte magicNumber) {
		mMagicNumber = magicNumber;
	}
	
	public XorFileInputStream(File file, byte magicNumber) throws FileNotFoundException {
		super(file);
		mMagicNumber = magicNumber;
	}
	
	@Override
	public int read() throws IOException {
		int oneByte = super.read();
		// The key is sign-extended in the XOR, so the mask restores 0..255: 0x10 with key
		// (byte)0xC8 gives 0xFFFFFFD8, which is masked to 0xD8.
		return oneByte == -1 ? -1 : XorTranslator.translate(oneByte, mMagicNumber) & 0xff;
	}
	
	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		int readBytes = super.read(buffer, byteOffset, byteCount);
		// At end of stream readBytes is -1, so the loop runs zero times.
		XorTranslator.translate(buffer, byteOffset, readBytes, mMagicNumber);
		return readBytes;
	}

}
