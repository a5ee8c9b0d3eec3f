package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import gameserver.Scripts;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScriptStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theServersRunScriptPacketAndAnInterfaceOpeningRunTheCachedScriptsThroughTheInterpreter() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		// Packets go to the client's session, so wait until it has connected before sending.
		OnDemandStartTest.await(() -> server.sessionCount() == 1);

		// Script 1 (7, "hi"): varps, a varbit, an array, a switch, a branch, a varc and a call to script 2.
		server.send(ServerPacket.RUN_SCRIPT, Scripts.runScript(1, 7, "hi"));
		// The varps are read below without waiting, so wait on the varc string before checking
		// them.
		OnDemandStartTest.await(() -> "hi!".equals(VarcStore.store.values.get(1)));
		int[] varps = BitMasks.bufferA;
		assertEquals(7, varps[2001]);
		assertEquals(7 << 4, varps[1000]);
		assertEquals(7, varps[2002]);
		assertEquals(7, varps[2003]);
		assertEquals(1, varps[2004]);
		assertEquals(1, varps[2005]);
		assertEquals(7, VarcStore.store.values.get(3));

		// Opening interface 120 runs its widget's on-load script 3 with the widget's id.
		server.send(ServerPacket.OPEN_INTERFACE, Scripts.openInterface(120));
		// The widget id keeps the interface in the top 16 bits: 120 << 16 = 7864320.
		OnDemandStartTest.await(() -> varps[2010] == 120 << 16);
		assertEquals(120, client.field710);
		server.close();
	}
}
