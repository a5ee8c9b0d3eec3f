package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import gameserver.Scripts;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScriptOpsStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theDispatcherRoutesAScriptsOpsToTheirHandlersWhichWorkOnTheStacksAndTheWidget() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> server.sessionCount() == 1);

		// Script 4 on interface 120's widget: an add, a string join, a widget's text set and read
		// back, the camera zoom, the widget's id.
		int widgetId = 120 << 16;
		server.send(ServerPacket.RUN_SCRIPT, Scripts.runScript(4, widgetId));
		// The widget id lands at 2021 and the add's result at 2020.
		OnDemandStartTest.await(() -> BitMasks.bufferA[2021] == widgetId);
		assertEquals(5, BitMasks.bufferA[2020]);
		assertEquals("n5", WidgetLoader.instance.getDefinition(widgetId).text);
		assertEquals("n5", VarcStore.store.values.get(2));
		// The zoom op sets both field632 and field696.
		assertEquals(300, client.field632);
		assertEquals(400, client.field696);
		server.close();
	}
}
