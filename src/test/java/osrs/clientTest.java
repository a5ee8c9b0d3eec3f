/*
 * Drives a client through a loopback ServerSocket: logIn plays the server's half of the login on a
 * background thread and returns keys for a StreamCipher that encrypts the opcodes the test writes.
 * The test feeds a VARP_LARGE packet in two pieces to show it is applied only when whole, then
 * opcode 255 to show the connection ends before the bytes after it are read, then lets the client
 * reconnect.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.Login;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;

public class clientTest
{
	/** The client's cipher keys plus 50 (the server's), after the stand-in's login on server's next connection. */
	static CompletableFuture<int[]> logIn(ServerSocket server, Socket[] accepted)
	{
		// Runs off the test thread, because accept blocks until game.cycle() on the test thread
		// connects.
		return CompletableFuture.supplyAsync(() -> {
			try
			{
				Socket socket = accepted[0] = server.accept();
				DataInputStream in = new DataInputStream(socket.getInputStream());
				// Reads and drops the single byte the client sends before the login exchange.
				in.readUnsignedByte();
				int[] keys = Login.exchange(in, new DataOutputStream(socket.getOutputStream()), Map.of());
				for (int i = 0; i < 4; ++i)
				{
					keys[i] += 50;
				}
				return keys;
			}
			catch (Exception e)
			{
				// Lambdas cannot throw checked exceptions; login.get() rethrows this wrapped.
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void packetsWaitUntilWholeAndAnUnknownOneEndsTheConnection() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0))
		{
			Properties settings = new Properties();
			settings.setProperty("server.port", Integer.toString(server.getLocalPort()));
			// The array is static, so slot 4507 is zeroed before the client starts; the first
			// check below expects 0.
			BitMasks.bufferA[4507] = 0;
			client game = new client(settings);
			LoginManager.setState(20);
			Socket[] socket = new Socket[1];
			CompletableFuture<int[]> login = logIn(server, socket);
			game.cycle();
			assertEquals(30, client.field496);
			StreamCipher cipher = new StreamCipher(login.get());

			try (DataOutputStream out = new DataOutputStream(socket[0].getOutputStream()))
			{
				// Opcode plus the next cipher value, then 0x11, 0x9b (0x119b = 4507) and only two
				// of the four value bytes.
				out.write(new byte[]{(byte) (ServerPacket.VARP_LARGE.id + StreamCipher.next(cipher)), 0x11, (byte) 0x9b, 0, 0});
				out.flush();
				Thread.sleep(200);
				game.cycle();
				// The unfinished packet is left waiting, so varp 4507 is still 0.
				assertEquals(0, game.getVarpValue(4507));

				// The last two value bytes, making the value 0x0000012C = 300.
				out.write(new byte[]{1, 44});
				out.flush();
				// Cycles until the bytes have come (a deadline, not one fixed wait, under load).
				for (long end = System.currentTimeMillis() + 10_000; game.getVarpValue(4507) != 300 && System.currentTimeMillis() < end; Thread.sleep(20))
				{
					game.cycle();
				}
				assertEquals(300, game.getVarpValue(4507));

				// Opcode 255, encrypted, then bytes of a VARP_LARGE that would set 4507 to 7.
				out.write(new byte[]{(byte) (0xff + StreamCipher.next(cipher)), (byte) ServerPacket.VARP_LARGE.id, 0x11, (byte) 0x9b, 0, 0, 0, 7});
				out.flush();
				for (long end = System.currentTimeMillis() + 10_000; client.field496 != 40 && System.currentTimeMillis() < end; Thread.sleep(20))
				{
					game.cycle();
				}
				assertEquals(40, client.field496);
				// Still 300: nothing after opcode 255 was applied.
				assertEquals(300, game.getVarpValue(4507));
			}

			// The client logs in again after a pause and is back in the game.
			login = logIn(server, socket);
			// RECONNECT_CYCLES cycles make the pause before the client logs in again.
			for (int i = 0; i < client.RECONNECT_CYCLES; ++i)
			{
				game.cycle();
			}
			assertEquals(30, client.field496);
		}
	}
}
