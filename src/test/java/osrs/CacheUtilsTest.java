/*
 * Opens the cache under a temporary home folder, then checks that the data, index and preferences
 * files land there and that a group written to an index store reads back unchanged.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheUtilsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void cacheOpensUnderTheNamedFolderAndKeepsGroupsAndPreferences() throws IOException
	{
		String home = System.getProperty("jagex.userhome");
		// The home property points at the temporary folder only for this call and is restored
		// afterwards, or cleared if it was unset, so it does not carry into other tests.
		System.setProperty("jagex.userhome", folder.getRoot().getPath());
		try
		{
			CacheUtils.initCacheDirectory("oldschool", null, null, 0, 23);
		}
		finally
		{
			if (home == null)
			{
				System.clearProperty("jagex.userhome");
			}
			else
			{
				System.setProperty("jagex.userhome", home);
			}
		}

		// Canonical forms let differing spellings of the same folder compare equal.
		File dir = KeyFile.cacheDir.getCanonicalFile();
		assertTrue(dir.getPath().startsWith(folder.getRoot().getCanonicalPath()));
		assertEquals(dir, CacheRoot.baseDir.getCanonicalFile());
		assertTrue(new File(dir, "main_file_cache.dat2").exists());
		assertTrue(new File(dir, "main_file_cache.idx255").exists());
		assertEquals(23, IndexStores.indexFiles.length);

		byte[] group = new byte[1000];
		// A nonzero last byte makes a truncated read differ from the original.
		group[999] = 7;
		RequestHandle store = new RequestHandle(2, KeyFile.dataFile, IndexStores.indexFiles[2], 1000000);
		assertTrue(store.write(4, group, group.length));
		assertArrayEquals(group, store.read(4));

		// The preferences file lies in the same folder.
		CacheFile prefs = PreferenceStore.openPreferences("", "oldschool", true);
		CacheFile.close(prefs, false);
		assertTrue(new File(dir, "preferences.dat").exists());
	}
}
