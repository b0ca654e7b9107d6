/*
 * Reads and frees slots in a page cache file made of a bitmap header of config.headerSize() bytes
 * followed by 1500-byte slots, with slot i starting at headerSize + 4 + i * 1500. Each slot holds
 * an int length, an 8-byte long and that many bytes of GZIP data whose first decompressed byte is
 * a page type. loadCache returns pages from the first used slot onward with their slot range.
 * saveCache then clears that range in the header and deletes the file once no slot is used.
 * countUsedPages, loadCache and saveCache each open and close the shared file field while holding
 * the object's lock.
 */
package com.zalneren;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.zip.GZIPInputStream;

public final class CacheFile {
	private RandomAccessFile file;
	private File cacheFile = null;
	/**
	 * Supplies the cache file and the header size; BitSetCodec's static methods decode and encode
	 * the bitmap.
	 */
	private BitSetCodec config;

	protected CacheFile(BitSetCodec config) {
		this.config = config;
	}

	// Decompresses a GZIP page and returns the first byte of its content; 0 when it cannot be read.
	private static byte readPageType(byte[] compressed) {
		byte[] decompressed = null;
		try {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressed);
			GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			while (true) {
				int read = gzipInputStream.read(buffer, 0, buffer.length);
				if (read == -1) {
					break;
				}
				byteArrayOutputStream.write(buffer, 0, read);
			}
			decompressed = byteArrayOutputStream.toByteArray();
			try {
				byteArrayOutputStream.flush();
				byteArrayOutputStream.close();
				gzipInputStream.close();
				byteArrayInputStream.close();
			} catch (Exception e) {
				// A failure while closing still returns the byte already decoded; an empty result
				// makes decompressed[0] throw, and the outer catch returns 0.
				return decompressed[0];
			}
			return decompressed[0];
		} catch (Exception e) {
			return 0;
		}
	}

	// Offset of the requested page count from the first page, stepped back until it lies before the file end.
	private static int lastPageOffset(int first, int fileLength, int count) {
		int offset = ((count - 1) * 1500) + first;
		// Example: first 104, fileLength 3000 and count 3 give 3104, which steps back once to
		// 1604.
		while (offset >= fileLength) {
			offset -= 1500;
		}
		return offset;
	}

	/**
	 * Turns the lowest set bit into that slot's file offset; an all-clear bitmap gives 0.
	 */
	private int firstUsedOffset(BitSet bitSet) {
		int headerSize = 0;
		for (int i = 0; i < bitSet.length(); i++) {
			if (bitSet.get(i)) {
				headerSize = ((i * 1500) + 4) + this.config.headerSize();
				break;
			}
		}
		return headerSize;
	}

	/**
	 * An IOException skips a slot. A page whose type is not 3 or 4 throws OutOfMemoryError, which
	 * loadCache catches to delete the whole file.
	 */
	private ArrayList readPages(int first, int last) {
		ArrayList pages = new ArrayList();
		int i = first;
		while (i <= last) {
			try {
				this.file.seek(i);
				int length = this.file.readInt();
				this.file.readLong();
				if (length <= 0) {
					// Allocating Integer.MAX_VALUE bytes throws OutOfMemoryError, so a
					// non-positive length takes the same delete path.
					length = Integer.MAX_VALUE;
				}
				byte[] page = new byte[length];
				this.file.read(page);
				byte type = readPageType(page);
				if (type == 3 || type == 4) {
					pages.add(page);
				} else {
					throw new OutOfMemoryError();
				}
			} catch (IOException e) {
			}
			i += 1500;
		}
		return pages;
	}

	/**
	 * Reads from the current position, which is 0 right after loadCache opens the file; a null
	 * result makes loadCache delete the file.
	 */
	private BitSet readBitmap() {
		BitSet bitSet = null;
		byte[] header = new byte[this.config.headerSize()];
		try {
			this.file.read(header);
			bitSet = BitSetCodec.decode(header);
		} catch (IOException e) {
		}
		return bitSet;
	}

	/**
	 * Counts the set bits in the header bitmap; returns 0 when no file is configured or it cannot
	 * be opened or read.
	 */
	protected final int countUsedPages() {
		int count = 0;
		synchronized (this) {
			this.cacheFile = this.config.getFile();
			try {
				if (this.cacheFile != null) {
					this.file = new RandomAccessFile(this.config.getFile(), "rw");
					byte[] header = new byte[this.config.headerSize()];
					this.file.read(header);
					BitSet usedSlots = BitSetCodec.decode(header);
					for (int i = 0; i < usedSlots.size(); i++) {
						if (usedSlots.get(i)) {
							count++;
						}
					}
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} catch (NullPointerException e) {
			} finally {
				if (this.file != null) {
					try {
						this.file.close();
					} catch (IOException e) {
					}
				}
			}
			this.cacheFile = null;
		}
		return count;
	}

	/**
	 * Loads up to count pages starting from the first used slot; returns null when no file is
	 * configured or on failure.
	 */
	protected final CachedPages loadCache(int count) {
		CachedPages cachedPages = null;
		synchronized (this) {
			synchronized (this) {
				this.cacheFile = this.config.getFile();
			}
			if (this.cacheFile != null) {
				try {
					this.file = new RandomAccessFile(this.cacheFile, "rw");
					BitSet bitSet = readBitmap();
					if (bitSet != null) {
						int firstUsedOffset = firstUsedOffset(bitSet);
						int lastOffset = lastPageOffset(firstUsedOffset, (int) this.cacheFile.length(), count);
						ArrayList pages = readPages(firstUsedOffset, lastOffset);
						// Slot indexes come from inverting the offset formula: offsets headerSize
						// + 3004 and headerSize + 6004 give range {2, 4}.
						int[] range = new int[]{(firstUsedOffset - this.config.headerSize() - 4) / 1500, (lastOffset - this.config.headerSize() - 4) / 1500};
						cachedPages = new CachedPages(this.cacheFile, pages, range);
						if (this.file != null) {
							try {
								this.file.close();
							} catch (IOException e) {
							}
						}
					} else {
						this.cacheFile.delete();
						if (this.file != null) {
							try {
								this.file.close();
							} catch (IOException e) {
							}
						}
					}
				} catch (FileNotFoundException e) {
					if (this.file != null) {
						try {
							this.file.close();
						} catch (IOException e1) {
						}
					}
				} catch (OutOfMemoryError e) {
					if (this.file != null) {
						try {
							this.file.close();
						} catch (IOException e1) {
						}
					}
					// The file is deleted and null is returned.
					this.cacheFile.delete();
					this.cacheFile = null;
				} catch (Throwable th) {
					if (this.file != null) {
						try {
							this.file.close();
						} catch (IOException e1) {
						}
					}
					throw th;
				}
			}
		}
		return cachedPages;
	}

	/**
	 * Marks slots range[0] through range[1], inclusive, as free by rewriting the header at offset
	 * 0; the page bytes stay in place.
	 */
	protected final void saveCache(CachedPages cachedPages) {
		BitSet bitSet = null;
		synchronized (this) {
			synchronized (this) {
				this.cacheFile = cachedPages.file;
				if (this.cacheFile != null) {
					try {
						this.file = new RandomAccessFile(this.cacheFile, "rw");
						byte[] header = new byte[this.config.headerSize()];
						this.file.read(header);
						bitSet = BitSetCodec.decode(header);
						if (cachedPages.hasRange()) {
							for (int i = cachedPages.range[0]; i <= cachedPages.range[1]; i++) {
								bitSet.set(i, false);
							}
							this.file.seek(0);
							this.file.write(BitSetCodec.encode(bitSet));
						}
						if (this.file != null) {
							try {
								this.file.close();
							} catch (IOException e) {
							}
						}
					} catch (FileNotFoundException e) {
						if (this.file != null) {
							try {
								this.file.close();
							} catch (IOException e1) {
							}
						}
					} catch (IOException e) {
						if (this.file != null) {
							try {
								this.file.close();
							} catch (IOException e1) {
							}
						}
					} catch (Throwable th) {
						if (this.file != null) {
							try {
								this.file.close();
							} catch (IOException e1) {
							}
						}
						throw th;
					}
					// bitSet stays null if the file could not be opened or its header read.
					if (bitSet != null && bitSet.isEmpty()) {
						// An empty bitmap means every slot is free, so the file itself is removed.
						this.cacheFile.delete();
					}
					this.cacheFile = null;
				}
			}
		}
	}
}
