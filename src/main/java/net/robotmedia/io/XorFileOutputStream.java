/*
 * A file output stream that XORs bytes with a settable one-byte key before writing them.
 */
package net.robotmedia.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class XorFileOutputStream extends FileOutputStream {
	private byte mMagicNumber;
	
	public void setMagicNumber(byte magicNumber) {
		mMagicNumber = magicNumber;
	}
	
	public XorFileOutputStream(File file, byte magicNumber) throws FileNotFoundException {
		super(file);
		mMagicNumber = magicNumber;
	}
	
	@Override
	public void write(int oneByte) throws IOException {
		// The result may be negative because the key is sign-extended, but
		// FileOutputStream.write(int) writes only the low eight bits.
		int translatedByte = XorTranslator.translate(oneByte, mMagicNumber); 
		super.write(translatedByte);
	}
	
    @Override
    public void write(byte[] buffer, int offset,int count) throws IOException {
		// A copy of the range is translated, so the caller's buffer stays as it was.
		byte[] translated = Arrays.copyOfRange(buffer, offset, offset + count);
		XorTranslator.translate(translated, mMagicNumber);
		super.write(translated, 0, count);
	}
	
}
