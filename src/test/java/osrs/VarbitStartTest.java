package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VarbitStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartTheGameReadsTheServedVarbitsBitsOfTheServersVarpAndDefaultsOneTheGroupLacks() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.setVarp(1000, 0x12345);
		server.start();
		new Host(OnDemandStartTest.settings(folder, server.getPort())).getClient().start();

		// Once the config archive is loaded, its varbits' group (14) is held and the varp has come.
		EffectSource configs = client.cacheArchives[2];
		OnDemandStartTest.await(() -> configs.getLoadPercent() == 100 && configs.isGroupReady(14));
		// With varp 1000 at 0x12345, bits 4 to 11 are (0x12345 >> 4) & 0xff = 0x34.
		OnDemandStartTest.await(() -> BitMasks.bufferA[1000] == 0x12345);

		// Varbit 5 as the stand-in serves it: bits 4 to 11 of varp 1000.
		assertEquals(0x34, Varbit.getVarbit(5));

		// A varbit with no file in the group is still defined: bit 0 of varp 0.
		Varbit missing = Varbit.get(4);
		assertEquals(0, missing.baseVar);
		assertEquals(0, missing.startBit);
		assertEquals(0, missing.endBit);
		server.close();
	}
}
