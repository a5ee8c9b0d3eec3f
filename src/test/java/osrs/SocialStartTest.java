/*
 * Starts one game server and one client for the whole class, then drives each social job by
 * sending server packets and polling the client's state until the expected change shows. The
 * server, the client and the event list persist across tests, so some tests take a baseline count
 * before they send and compare against it rather than against an absolute count. The Host's post
 * is overridden to record each posted event, and count filters that record by type. await polls
 * every 20 ms and fails after 20 seconds, so a packet that never takes effect shows as a timeout
 * rather than a hang.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import gameserver.Scripts;
import gameserver.Social;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;
import net.runelite.api.events.RemovedFriend;
import net.runelite.client.Host;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The social jobs, each driven by packets the stand-in builds, through one start of the program. */
public class SocialStartTest
{
	/**
	 * ClassRule, not Rule: the folder must outlive every test, because start() runs once for the
	 * class and hands the folder to the client's settings.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Opened once in start() and closed once in stop(); every test sends through it.
	 */
	static GameServer server;
	/** The events the client posted to the host, in order. */
	static final List<Object> events = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 lets the system pick a free port, which getPort reads back for the client's
		// settings.
		server = new GameServer("localhost", 0);
		server.start();
		// The anonymous Host subclass routes every posted event into events before the client is
		// started.
		new Host(OnDemandStartTest.settings(folder, server.getPort()))
		{
			@Override
			public void post(Object event)
			{
				events.add(event);
			}
		}.getClient().start();
		// Tests send to the server's session, so start() returns only once the client has
		// connected.
		await(() -> server.sessionCount() == 1);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.close();
	}

	/**
	 * The condition is checked before the first sleep, so one that already holds returns at once;
	 * past the 20 second deadline the assertTrue fails with "timed out".
	 */
	static void await(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 20_000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static long count(Class<?> type)
	{
		// isInstance also counts subclasses of the given type.
		return events.stream().filter(type::isInstance).count();
	}

	/** The latest chat line of the type, or null. */
	static ChatLine lastLine(int type)
	{
		// A type that has no line list yet gives null, which the await loops rely on while a line
		// is still on its way.
		ChatLineList lines = ChatState.linesByType.get(type);
		return lines == null ? null : lines.lines[0];
	}

	@Test
	public void friendsAndIgnoresLoadAFriendLoggingInIsAnnouncedAndAnIgnoreTakenOffIsPosted() throws Exception
	{
		FriendManager manager = client.friendManager;
		server.send(ServerPacket.UPDATE_FRIENDLIST, Social.friends(new String[]{"Alice", "Bob"}, new int[]{0, 301}));
		server.send(ServerPacket.UPDATE_IGNORELIST, Social.ignores("Carl"));
		// The ignore packet is sent second, so once its single entry shows, the friend list sent
		// before it is checked without a separate wait.
		await(() -> manager.ignores.size == 1);
		assertEquals(2, manager.friends.size);
		// The lower-case names match, and the second argument makes the world count: Bob, sent
		// with world 301, matches, while Alice, sent with world 0, does not.
		assertTrue(manager.friends.contains(new PlayerName("bob"), true));
		assertFalse(manager.friends.contains(new PlayerName("alice"), true));
		assertTrue(manager.isIgnored(new PlayerName("carl")));
		assertTrue(FriendManager.isSceneReady(manager, 0));

		// Alice, already listed, logs in: announced some five seconds on.
		server.send(ServerPacket.UPDATE_FRIENDLIST, Social.friends(new String[]{"Alice"}, new int[]{302}));
		// Chat type 5 carries the log-in notice; the wait covers its delay.
		await(() -> lastLine(5) != null);
		assertEquals("Alice has logged in.", lastLine(5).text);
		// A name already on the list is updated, so the size stays 2.
		assertEquals(2, manager.friends.size);

		// The server renames Alice: the same friend, listed once under the new name.
		server.send(ServerPacket.UPDATE_FRIENDLIST, Social.renamedFriend("Alicia", "Alice", 302));
		// The renamed friend keeps Alice's slot, index 0, and the size stays 2.
		await(() -> manager.friends.contains(new PlayerName("alicia")));
		assertEquals(2, manager.friends.size);
		assertEquals("Alicia", manager.friends.get(0).username.toString());

		// Taking Carl off the ignore list posts him as removed.
		long removed = count(RemovedFriend.class);
		server.send(ServerPacket.UPDATE_IGNORELIST, Social.unignore("Carl"));
		await(() -> manager.ignores.size == 0);
		assertEquals(removed + 1, count(RemovedFriend.class));

		// Removing a friend posts it and leaves the list as it is.
		manager.removeFriend("Bob");
		assertEquals(removed + 2, count(RemovedFriend.class));
		// removeFriend posts the event but leaves both entries in place.
		assertEquals(2, manager.friends.size);
	}

	@Test
	public void friendsChatMembersJoinGetRanksAndLeave() throws Exception
	{
		server.send(ServerPacket.FRIENDS_CHAT_CHANNEL, Social.friendsChat("Owner", "Chat", 3, new String[]{"Owner", "Dora"}, new int[]{7, 0}));
		// Each member is posted once it is in the list.
		await(() -> count(FriendsChatMemberJoined.class) == 2);
		FriendsChat chat = ScreenMode.handler;
		assertEquals("Chat", chat.name);
		assertEquals(2, chat.size);

		server.send(ServerPacket.FRIENDS_CHAT_MEMBER, Social.friendsChatMember("Dora", 2));
		// Rank -128 takes Owner out: the size drops to 1 and exactly one FriendsChatMemberLeft is
		// posted, while Dora's rank 2 is applied in place.
		server.send(ServerPacket.FRIENDS_CHAT_MEMBER, Social.friendsChatMember("Owner", -128));
		await(() -> chat.size == 1);
		ChatMember dora = (ChatMember) chat.findByName(new PlayerName("dora"));
		assertEquals(2, dora.rank * 364975233);
		assertEquals(1, count(FriendsChatMemberLeft.class));

		// An empty channel packet clears the handler to null.
		server.send(ServerPacket.FRIENDS_CHAT_CHANNEL, new byte[0]);
		await(() -> ScreenMode.handler == null);
	}

	@Test
	public void clanChannelAndSettingsUpdatesApplyInOrder() throws Exception
	{
		server.send(ServerPacket.CLAN_CHANNEL_FULL, Social.clanChannel(0, 77L, 0L));
		// Each delta names channel key 77 and the update number it follows, 0 and then 1, so they
		// apply in order after the full packet.
		server.send(ServerPacket.CLAN_CHANNEL_DELTA, Social.clanUpdate(0, 77L, 0L, Social.clanName("Clan", 1, 2),
			Social.clanJoin("Eve", 10, 301), Social.clanJoin("Finn", 0, 302), Social.clanRank(1, 20)));
		// Eve, at index 0, leaves; Finn moves to index 0, and clanMember(0, ...) overwrites that
		// slot with Gus (rank 30, world 303), so the count is 1.
		server.send(ServerPacket.CLAN_CHANNEL_DELTA, Social.clanUpdate(0, 77L, 1L, Social.clanLeave(0),
			Social.clanMember(0, 30, 303, "Gus")));
		// Two deltas applied leave updateCount at 2.
		await(() -> client.clanChannels[0] != null && client.clanChannels[0].updateCount == 2);
		ClanChannel channel = client.clanChannels[0];
		assertEquals("Clan", channel.name);
		assertEquals(1, channel.getCount());
		ClanMemberEntry member = channel.members.get(0);
		assertEquals("Gus", member.getName());
		assertEquals(30, member.rank);
		assertEquals(303, member.world);

		server.send(ServerPacket.CLAN_SETTINGS_FULL, Social.clanSettings(1, 88L, 5, 4, 4));
		// The delta is built against version 5, the full packet's, and the holder's version
		// becomes 6 once it has been applied.
		server.send(ServerPacket.CLAN_SETTINGS_DELTA, Social.settingsUpdate(1, 88L, 5, Social.settingText(9, "motd"),
			Social.settingOffset(3, 4, 5, 6), Social.settingFlag(2, true), Social.settingEntry(-1, "joined", 2),
			Social.settingInt(8, 40), Social.settingByte(1, 7), Social.settingBits(3, 0x1a, 4, 7)));
		await(() -> client.field809[1] != null && client.field809[1].version == 6);
		EntityHolder settings = client.field809[1];
		assertEquals("motd", ((ObjectWrapper) NodeHashTable.getNode(settings.parameters, 9)).value);
		assertEquals(6, settings.mode);
		assertTrue(settings.booleanValues[2]);
		assertEquals("joined", settings.entryTexts[0]);
		assertEquals(-1L, settings.entryTimes[0]);
		assertEquals(40, (int) EntityHolder.lookupInteger(settings, 8));
		assertEquals(7, settings.values[1]);
		// settingBits(3, 0x1a, 4, 7) places the value in bits 4 to 7: 0x1a & 0xf = 0xa, shifted
		// left by 4, gives 0xa0.
		assertEquals(0xa0, settings.values[3]);
	}

	@Test
	public void aServerMessageIsKeptAndPostedToTheHost() throws Exception
	{
		// Baseline, because earlier tests may already have posted chat messages.
		long posted = count(ChatMessage.class);
		// Type 99 with an empty sender name.
		server.send(ServerPacket.MESSAGE_GAME, Social.message(99, "", "Welcome"));
		// The message is posted once it is kept.
		await(() -> count(ChatMessage.class) == posted + 1);
		assertEquals("Welcome", lastLine(99).text);
	}

	@Test
	public void aCommandRunsAndIsSentToTheServer() throws Exception
	{
		boolean renderSelf = client.renderSelf;
		server.send(ServerPacket.RUN_SCRIPT, Scripts.runScript(Social.COMMAND_SCRIPT, "renderself"));
		byte[] sent = server.awaitPacket(PacketType.kind3.id, 10_000);
		// The command goes out as its text plus a NUL terminator; ISO-8859-1 maps each byte to one
		// char.
		assertEquals("renderself\0", new String(sent, StandardCharsets.ISO_8859_1));
		assertEquals(!renderSelf, client.renderSelf);

		// One without its value is answered with its usage and is still sent.
		server.send(ServerPacket.RUN_SCRIPT, Scripts.runScript(Social.COMMAND_SCRIPT, "setdrawdistance"));
		assertEquals("setdrawdistance\0", new String(server.awaitPacket(PacketType.kind3.id, 10_000), StandardCharsets.ISO_8859_1));
		// The usage error lands as the latest type-99 chat line.
		assertTrue(lastLine(99).text.startsWith("Error setting draw distance."));
	}

	@Test
	public void itemContainersAndOffersUpdateAndItemsCountById() throws Exception
	{
		// Container 93: item 995 sits in slots 0 and 2 with counts 100 and 50, so its sum is 150;
		// slot 1 (-1) is empty and slot 3 holds 4151.
		server.send(ServerPacket.UPDATE_INV_FULL, Social.container(93, new int[]{995, -1, 995, 4151}, new int[]{100, 0, 50, 1}));
		await(() -> ItemContainerData.cache.get(93) != null);
		assertEquals(150, GameUtils.sumCountByKey(93, 995));
		assertEquals(4151, Renderer2.lookupFrame(93, 3));

		server.send(ServerPacket.UPDATE_INV_CLEAR, Social.clearContainer(93));
		server.send(ServerPacket.UPDATE_GE_OFFER, Social.offer(2, 8 | 4, 4151, 1000, 10, 10, 10000));
		// The clear is sent before the offer, so waiting on the offer covers both.
		await(() -> client.field869[2] != null);
		assertEquals(0, GameUtils.sumCountByKey(93, 995));
		assertEquals(net.runelite.api.GrandExchangeOfferState.SOLD, client.field869[2].getState());
		assertEquals(4151, client.field869[2].getItemId());
		// Only offer slot 2 was sent, so slot 3 stays null.
		assertNull(client.field869[3]);

		server.send(ServerPacket.UPDATE_GE_HISTORY, Social.history(1, false, 30L, 10L));
		await(() -> ClientUtils.textureCache != null);
		assertEquals(10L, ((SortableEntry) ClientUtils.textureCache.entries.get(1)).sortKey);
	}
}
