/*
 * Runs served script 8 on a widget, then checks that the widget's text and colour changed and
 * reads two values the client left in the static BitMasks.bufferA.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import gameserver.Scripts;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WidgetOpsStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aScriptsWidgetAndStringOpsChangeAndReadTheWidgetAndItsText() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> server.sessionCount() == 1);

		// Widget id with 120 in the high 16 bits and 0 in the low 16 bits: 120 << 16 is 7864320.
		int widgetId = 120 << 16;
		server.send(ServerPacket.RUN_SCRIPT, Scripts.runScript(8, widgetId));
		// Polls until the script has set this slot, so the checks below never run before the
		// script does.
		OnDemandStartTest.await(() -> BitMasks.bufferA[2041] == 100);
		WidgetDef widget = WidgetLoader.instance.getDefinition(widgetId);
		assertEquals("abc!", widget.text);
		assertEquals(0xff00, widget.color);
		assertEquals(4, BitMasks.bufferA[2040]);
		server.close();
	}
}
