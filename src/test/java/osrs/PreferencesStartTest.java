package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import java.io.File;
import java.nio.file.Files;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreferencesStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void atStartTheGameReadsThePreferencesFileAndSavesItsChangesThere() throws Exception
	{
		// The preferences file under the folder the settings name: version 1, window mode 2.
		File preferences = new File(folder.getRoot(), "jagex_oldschool_preferences.dat");
		Files.write(preferences.toPath(), new byte[]{1, 2});
		GameServer server = new GameServer("localhost", 0);
		new Host(OnDemandStartTest.settings(folder, server.getPort())).getClient().start();
		assertEquals(2, ValueType.cache.windowMode);

		ValueType.cache.windowMode = 1;
		SettingsStore.save();
		assertArrayEquals(new byte[]{1, 1}, Files.readAllBytes(preferences.toPath()));
		server.close();
	}
}
