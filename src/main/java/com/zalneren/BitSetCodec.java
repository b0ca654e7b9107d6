package com.zalneren;

import java.io.File;
import java.util.BitSet;

/**
 * Names a page file and codes its header: a bit set of used 1500-byte slots stored in a
 * fixed-size block at the start of the file.
 */
public class BitSetCodec {
	/** Header bytes, one bit per slot; encode always returns exactly this many. */
	private static final int HEADER_SIZE = 128;
	private File file;

	public BitSetCodec(File file) {
		this.file = file;
	}

	/** The page file, or null when none is configured. */
	public File getFile() {
		return this.file;
	}

	public int headerSize() {
		return HEADER_SIZE;
	}

	// Bit i is bit (i % 8) of byte (i / 8), the order of BitSet.valueOf and toByteArray.
	public static BitSet decode(byte[] header) {
		// A header shorter than 128 bytes just gives fewer bits; missing bits read as unused.
		return BitSet.valueOf(header);
	}

	/** Slots beyond the header's capacity are dropped; unused bytes stay zero. */
	public static byte[] encode(BitSet bitSet) {
		// 128 bytes at 8 bits each gives 1024 slots, numbered 0 to 1023.
		byte[] header = new byte[HEADER_SIZE];
		// toByteArray drops trailing zero bytes, so an empty set gives length 0 and an all-zero
		// header.
		byte[] bits = bitSet.toByteArray();
		System.arraycopy(bits, 0, header, 0, Math.min(bits.length, HEADER_SIZE));
		return header;
	}
}
