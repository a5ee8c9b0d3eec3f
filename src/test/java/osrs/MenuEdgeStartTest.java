package osrs;

import static org.junit.Assert.assertNull;

import java.awt.event.MouseEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MenuEdgeStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anEntryForAWidgetThatIsGoneSendsNothing() throws Exception
	{
		MenuStartTest.start(folder);

		// The menu opens on the widget; the widget is gone before its entry is chosen: the host
		// still sees the click, the server gets no packet.
		MenuStartTest.click(MouseEvent.BUTTON3, 10, 10);
		OnDemandStartTest.await(() -> client.menuOpen);
		WidgetLoader.instance.definitions[120][0] = null;
		MenuStartTest.click(MouseEvent.BUTTON1, 12, 12);
		// The host's click event shows the choice was handled, so the 1 s wait for a packet starts
		// only after that.
		OnDemandStartTest.await(() -> MenuStartTest.clicks.size() == 1);
		assertNull(MenuStartTest.server.awaitPacket(PacketType.kind7.id, 1000));
		MenuStartTest.server.close();
	}
}
