package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreferencesStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void thePreferencesSavedAfterAChangeAreReadBackAtTheNextStart() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		new Host(OnDemandStartTest.settings(folder, server.getPort())).getClient().start();

		// A volume change (device option 4, stored scaled) saves the preferences file, which the
		// next start reads (SettingsStore.load).
		ValueType.cache.volume = 40 * -1763353337;
		ValueType.cache.windowMode = 2;
		// flushState writes the preferences file and load reads it back, so the asserts hold only
		// if both fields were written.
		ClientReset.flushState();
		SettingsStore.load();
		// Multiplying by this constant undoes the scaling applied when 40 was stored.
		assertEquals(40, ValueType.cache.volume * 360808631);
		assertEquals(2, ValueType.cache.windowMode);
		server.close();
	}
}
