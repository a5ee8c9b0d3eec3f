/*
 * Starts the client against the test game server and sends a reflection check naming three fields:
 * one the client has, one in a class it lacks, and one of a platform class. It then decodes the
 * client's reply packet field by field. The reply holds the request id, a status byte for each
 * field with the value after a success, and a trailing checksum over everything before it.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import gameserver.Reflection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReflectionCheckTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theClientAnswersTheServersReflectionCheckThroughTheHostsHook() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		// The field must already hold 30 for the reply's value to be known ahead.
		OnDemandStartTest.await(() -> client.field496 == 30);

		server.send(ServerPacket.REFLECTION_CHECK, Reflection.readFields(77, "osrs.client.field496", "osrs.Missing.value", "java.lang.Integer.MAX_VALUE"));
		byte[] answer = server.awaitPacket(PacketType.kind87.id, 10_000);
		Buffer buffer = new Buffer(answer);
		assertEquals(77, buffer.readInt());
		// Status 0 means the field was read, and its int value follows.
		assertEquals(0, buffer.readByte());
		assertEquals(30, buffer.readInt());
		// A class the client lacks, and one of the platform's (no class loader), which it refuses.
		assertEquals(-1, buffer.readByte());
		assertEquals(-2, buffer.readByte());
		// The checksum covers every byte of the reply before it.
		assertEquals(ByteChecksum.compute(answer, 0, buffer.offset), buffer.readInt());
		// Nothing follows the checksum.
		assertEquals(answer.length, buffer.offset);
		server.close();
	}
}
