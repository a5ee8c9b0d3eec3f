/*
 * Checks SocketConnection over a real loopback socket pair, then checks that
 * handleReflectionRequest answers a queued ReflectionCheck into a buffer and takes it off
 * PendingClocks.list.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

public class SocketConnectionTest
{
	/**
	 * The second test reads this field reflectively, and 1234 must appear in the reply.
	 */
	static int probe = 1234;

	@Test
	public void writesAndReadsBytesOverLoopback() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// The connection is opened before accept; with a backlog of 1 it waits there until
			// accept picks it up.
			SocketConnection connection = new SocketConnection(new Socket(server.getInetAddress(), server.getLocalPort()), 5000, 5000);
			try (Socket peer = server.accept())
			{
				// Offset 1 and length 3 send only 1, 2, 3, skipping the leading 9.
				connection.write(new byte[]{9, 1, 2, 3}, 1, 3);
				InputStream in = peer.getInputStream();
				byte[] got = new byte[3];
				for (int i = 0; i < 3; ++i)
				{
					got[i] = (byte) in.read();
				}
				assertArrayEquals(new byte[]{1, 2, 3}, got);

				OutputStream out = peer.getOutputStream();
				out.write(new byte[]{7, 8, 9});
				out.flush();
				long end = System.currentTimeMillis() + 5000;
				// The bytes arrive asynchronously, so this polls for up to 5 seconds until all
				// three are available.
				while (!connection.hasAvailable(3) && System.currentTimeMillis() < end)
				{
					Thread.sleep(5);
				}
				assertEquals(7, connection.readByte());
				byte[] rest = new byte[2];
				assertEquals(2, connection.read(rest, 0, 2));
				assertArrayEquals(new byte[]{8, 9}, rest);
			}
			finally
			{
				connection.close();
			}
		}
	}

	@Test
	public void answersAReflectionCheckAndDropsIt() throws Exception
	{
		ReflectionCheck check = new ReflectionCheck();
		check.id = 77;
		check.count = 2;
		check.operations = new int[]{0, 0};
		// As the asserts read the reply: the id, then for each check either a 0 byte followed by
		// the field's int, or the error code byte; then a checksum over every byte before it.
		check.errorCodes = new int[]{0, -3};
		check.fields = new Field[]{SocketConnectionTest.class.getDeclaredField("probe"), null};
		PendingClocks.list.addLast(check);

		Buffer buffer = new Buffer(64);
		SocketConnection.handleReflectionRequest(buffer);

		Buffer read = new Buffer(buffer.array);
		assertEquals(77, read.readInt());
		assertEquals(0, read.readByte());
		assertEquals(1234, read.readInt());
		assertEquals(-3, read.readByte());
		assertEquals(ByteChecksum.compute(buffer.array, 0, read.offset), read.readInt());
		// The answered check is no longer in the list.
		assertEquals(null, LinkedNodeList.nextFrom(PendingClocks.list, null));
	}
}
