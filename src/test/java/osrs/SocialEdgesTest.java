package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import gameserver.Social;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The edges the social jobs rest on, driven by the stand-in's packets through the program's start. */
public class SocialEdgesTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fullListsTakeNoNewNameButANameAlreadyOnThemIsUpdatedNotAddedAgain() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		SocialStartTest.await(() -> server.sessionCount() == 1);

		// Name0 to Name400.
		String[] names = new String[401];
		for (int i = 0; i < names.length; ++i)
		{
			names[i] = "Name" + i;
		}
		// Name5 is listed first, so the 401 names hold 400 new ones: Name400 finds both lists full.
		server.send(ServerPacket.UPDATE_FRIENDLIST, Social.friends(new String[]{"Name5"}, new int[]{0}));
		server.send(ServerPacket.UPDATE_IGNORELIST, Social.ignores("Name5"));
		// Every world is 0, so all 401 names arrive offline.
		server.send(ServerPacket.UPDATE_FRIENDLIST, Social.friends(names, new int[names.length]));
		server.send(ServerPacket.UPDATE_IGNORELIST, Social.ignores(names));
		FriendManager manager = client.friendManager;
		// Ignores are sent after friends, so waiting on the later packet covers the friend list
		// too.
		SocialStartTest.await(() -> manager.ignores.size == 400);
		assertEquals(400, manager.friends.size);
		assertTrue(manager.friends.contains(new PlayerName("Name399")));
		assertFalse(manager.friends.contains(new PlayerName("Name400")));
		assertTrue(manager.isIgnored(new PlayerName("Name399")));
		assertFalse(manager.isIgnored(new PlayerName("Name400")));

		// Name5 comes again while the list is full: updated in place, with its new world.
		server.send(ServerPacket.UPDATE_FRIENDLIST, Social.friends(new String[]{"Name5"}, new int[]{301}));
		// With true, a match needs the friend on a world, so this waits for world 301 to apply;
		// the name matches though written in lower case.
		SocialStartTest.await(() -> manager.friends.contains(new PlayerName("name5"), true));
		// Still 400: the entry was updated in place, not added a second time.
		assertEquals(400, manager.friends.size);
		server.close();
	}
}
