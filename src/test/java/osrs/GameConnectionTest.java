package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import java.nio.charset.StandardCharsets;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameConnectionTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartTheClientReadsTheServersPacketsAndTheServerItsUntilTheirCiphersGoOutOfStep() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.setVarp(1000, 7);
		server.start();
		new Host(OnDemandStartTest.settings(folder, server.getPort())).getClient().start();
		// State 30 is the one these tests reach after login; the varp set before start arriving
		// shows the client read the server's first packets.
		OnDemandStartTest.await(() -> client.field496 == 30 && BitMasks.bufferA[1000] == 7);

		// A var-byte packet (kind14, the size byte first) and a fixed one, each id enciphered.
		GameUtils.sendMessage("hello");
		BitPacketBuffer.sendSettings(1);
		assertArrayEquals("hello\0".getBytes(StandardCharsets.ISO_8859_1), server.awaitPacket(PacketType.kind14.id, 10_000));
		assertArrayEquals(new byte[]{(byte) WindowMode.get(), 2, -3, 1, -9}, server.awaitPacket(PacketType.kind50.id, 10_000));
		// Each packet went once, so no second message follows within 100 ms.
		assertEquals(null, server.awaitPacket(PacketType.kind14.id, 100));

		// A packet built and never sent puts the client's cipher out of step: the stand-in reads
		// wrong ids until one no packet has, and ends the session.
		PacketBuilder.create(PacketType.kind14, client.packetWriter.isaacCipher);
		String text = new String(new char[200]).replace('\0', 'x');
		long end = System.currentTimeMillis() + 20_000;
		// Messages keep going until the server drops the session, bounded at 20 seconds.
		while (client.field496 == 30 && System.currentTimeMillis() < end)
		{
			GameUtils.sendMessage(text);
			Thread.sleep(20);
		}
		// The client leaves state 30 for 40 once the session is gone.
		assertEquals(40, client.field496);
		server.close();
	}
}
