package net.robotmedia.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The stream form of XorFileInputStream: every byte read is XORed with the key.
 */
public class XorInputStream extends FilterInputStream {
	private byte mMagicNumber;

	public XorInputStream(InputStream in, byte magicNumber) {
		super(in);
		mMagicNumber = magicNumber;
	}

	@Override
	public int read() throws IOException {
		int oneByte = super.read();
		return oneByte == -1 ? -1 : XorTranslator.translate(oneByte, mMagicNumber) & 0xff;
	}

	/**
	 * Only the bytes read are translated.
	 */
	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		int readBytes = super.read(buffer, byteOffset, byteCount);
		XorTranslator.translate(buffer, byteOffset, readBytes, mMagicNumber);
		return readBytes;
	}
}
