package osrs;

import static org.junit.Assert.assertEquals;

import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import org.junit.Test;

public class clientTest
{
	@Test
	public void packetsWaitUntilWholeAndAnUnknownOneEndsTheConnection() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0))
		{
			Properties settings = new Properties();
			settings.setProperty("server.port", Integer.toString(server.getLocalPort()));
			BitMasks.bufferA[4507] = 0;
			client game = new client(settings);
			game.cycle();
			assertEquals(30, client.field496);

			try (Socket socket = server.accept(); DataOutputStream out = new DataOutputStream(socket.getOutputStream()))
			{
				out.write(new byte[]{(byte) ServerPacket.VARP_LARGE.id, 0x11, (byte) 0x9b, 0, 0});
				out.flush();
				Thread.sleep(200);
				game.cycle();
				assertEquals(0, game.getVarpValue(4507));

				out.write(new byte[]{1, 44, (byte) 0xff});
				out.flush();
				Thread.sleep(200);
				game.cycle();
				assertEquals(300, game.getVarpValue(4507));

				out.write(new byte[]{(byte) 0xff, (byte) ServerPacket.VARP_LARGE.id, 0x11, (byte) 0x9b, 0, 0, 0, 7});
				out.flush();
				Thread.sleep(200);
				game.cycle();
				assertEquals(40, client.field496);
				assertEquals(300, game.getVarpValue(4507));
			}

			// The client tries again after a pause and is back in the game.
			for (int i = 0; i < client.RECONNECT_CYCLES; ++i)
			{
				game.cycle();
			}
			assertEquals(30, client.field496);
		}
	}
}
