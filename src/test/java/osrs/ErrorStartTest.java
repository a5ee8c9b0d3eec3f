/*
 * Starts a local server and a client that reports to HostFrames. It sends a varp packet whose
 * index runs past the client's varp array, then checks that the error reaches the host while the
 * client keeps handling later packets.
 */
package osrs;

import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import java.nio.ByteBuffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ErrorStartTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Test
   public void aFaultInTheCycleIsReportedToTheHostAndTheGameGoesOn() throws Exception {
      GameServer server = new GameServer("localhost", 0);
      server.start();
      HostFrames host = HostFrames.start(OnDemandStartTest.settings(folder, server.getPort()));
      // Waits for field496 to be 30 with one session, the state the final assertion compares
      // against.
      OnDemandStartTest.await(() -> client.field496 == 30 && server.sessionCount() == 1);

      // A varp past the client's varp array throws in its handler.
      server.send(ServerPacket.VARP_LARGE, ByteBuffer.allocate(6).putShort((short) 50000).putInt(1).array());
      OnDemandStartTest.await(() -> host.errors.stream().anyMatch(e -> e instanceof ArrayIndexOutOfBoundsException));
      // Six bytes: a short index and then an int value. Seeing 99 at index 7 shows the packets
      // after the fault are still handled.
      server.send(ServerPacket.VARP_LARGE, ByteBuffer.allocate(6).putShort((short) 7).putInt(99).array());
      OnDemandStartTest.await(() -> BitMasks.bufferA[7] == 99);
      assertTrue(client.field496 == 30);
      server.close();
   }
}
