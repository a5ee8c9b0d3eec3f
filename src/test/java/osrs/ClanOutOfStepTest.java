/*
 * Starts a local game server and a client against it, with a host whose error callback collects
 * each throwable. The server sends a full clan channel and full clan settings, then two deltas
 * that are out of step and one delta that is in step. The test checks that the out-of-step updates
 * were refused whole and reported, and that the later update still applied.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gameserver.GameServer;
import gameserver.Social;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClanOutOfStepTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void clanUpdatesOutOfStepAreRefusedWholeAndReportedAndTheGameGoesOn() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.start();
		List<Throwable> errors = new CopyOnWriteArrayList<>();
		new Host(OnDemandStartTest.settings(folder, server.getPort()))
		{
			@Override
			public void error(String message, Throwable throwable)
			{
				errors.add(throwable);
			}
		}.getClient().start();
		// Waits for the client's session before sending, so the packets reach a connected client.
		SocialStartTest.await(() -> server.sessionCount() == 1);

		server.send(ServerPacket.CLAN_CHANNEL_FULL, Social.clanChannel(0, 5L, 0L));
		server.send(ServerPacket.CLAN_SETTINGS_FULL, Social.clanSettings(0, 5L, 0, 0, 1));
		// One update ahead of the channel, and one of another timestamp than the settings'.
		server.send(ServerPacket.CLAN_CHANNEL_DELTA, Social.clanUpdate(0, 5L, 1L, Social.clanJoin("Ivy", 0, 1)));
		server.send(ServerPacket.CLAN_SETTINGS_DELTA, Social.settingsUpdate(0, 6L, 0, Social.settingFlag(0, true)));
		// Then one in step, which still applies.
		server.send(ServerPacket.CLAN_CHANNEL_DELTA, Social.clanUpdate(0, 5L, 0L, Social.clanName("Clan", 0, 0)));
		// The in-step delta was sent last, so once it has applied, the two deltas before it have
		// been handled too.
		SocialStartTest.await(() -> client.clanChannels[0] != null && client.clanChannels[0].updateCount == 1);

		// Both refusals reached the host (other errors, as the sound device's, are not counted).
		assertEquals(2, errors.stream().filter(e -> e.getClass() == RuntimeException.class).count());
		// The refused channel delta's join left no member and the in-step delta set the name. The
		// refused settings delta left the flag and the version as the full settings set them.
		assertEquals(0, client.clanChannels[0].getCount());
		assertEquals("Clan", client.clanChannels[0].name);
		assertFalse(client.field809[0].booleanValues[0]);
		assertEquals(0, client.field809[0].version);
		server.close();
	}
}
