package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import gameserver.Scripts;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorldListOpsStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aServedScriptReadsTheFirstWorldOfTheLoadedWorldListThroughTheWorldListOps() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);

		// Once the client has the world list (it fetches it from the start), script 9 reads its
		// first world (op 6501): world 301 of the list the stand-in serves as 302, 301, 330.
		OnDemandStartTest.await(() -> ConfigFlags.triggered && server.sessionCount() == 1);
		server.send(ServerPacket.RUN_SCRIPT, Scripts.runScript(9));
		OnDemandStartTest.await(() -> BitMasks.bufferA[2051] == 301);
		// The count and flags are checked against the client's own first world, not against fixed
		// numbers.
		assertEquals(SortItem.items[0].count, BitMasks.bufferA[2052]);
		assertEquals(SortItem.items[0].flags, BitMasks.bufferA[2054]);
		server.close();
	}
}
