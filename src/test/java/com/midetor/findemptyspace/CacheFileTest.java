package com.midetor.findemptyspace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalneren.BitSetCodec;
import com.zalneren.CacheFile;
import com.zalneren.CachedPages;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** The page file cache, reached through its package-private parts. */
public class CacheFileTest {

	/**
	 * The method is looked up on CacheFile whatever the target is, so the target must be a
	 * CacheFile, and the parameter type must match exactly (int.class, not Integer.class).
	 */
	private static Object call(Object target, String name, Class<?> type, Object arg) throws Exception {
		Method method = CacheFile.class.getDeclaredMethod(name, type);
		method.setAccessible(true);
		return method.invoke(target, arg);
	}

	/**
	 * Uses the first declared constructor, so this only fits classes with one constructor, and the
	 * arguments must match it in number and type.
	 */
	private static Object create(Class<?> type, Object... args) throws Exception {
		Constructor<?> constructor = type.getDeclaredConstructors()[0];
		constructor.setAccessible(true);
		return constructor.newInstance(args);
	}

	@Test
	public void aFileWithAPageThatIsNotGzipIsDroppedAndAFileThatCannotBeOpenedIsLeft() throws Exception {
		File pages = File.createTempFile("pages", null);
		RandomAccessFile out = new RandomAccessFile(pages, "rw");
		out.write(1); // the header marks slot 0 used
		out.seek(132);
		out.writeInt(4);
		out.writeLong(0);
		// These four bytes do not begin with the gzip magic 0x1f 0x8b, so the page cannot be
		// unzipped.
		out.writeInt(0x01020304);
		out.close();
		Object cache = create(CacheFile.class, new BitSetCodec(pages));
		// A page that fails to load gives no cache, and the whole file is deleted.
		assertNull(call(cache, "loadCache", int.class, 1));
		assertFalse(pages.exists());

		// A folder has taken the file's name, so saving cannot open it.
		assertTrue(pages.mkdir());
		// Saving where a folder stands must not throw; the test passes as long as this call
		// returns.
		call(cache, "saveCache", CachedPages.class, create(CachedPages.class, pages, new ArrayList<Object>(), new int[] {0, 0}));
		assertTrue(pages.delete());
	}
}
