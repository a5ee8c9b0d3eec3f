/*
 * Starts the program against a local server and waits until the Huffman code is loaded, then packs
 * two strings and reads them back.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChatTextStartTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Test
   public void chatTextPacksWithTheServersHuffmanCodeAndComesBackAsCp1252() throws Exception {
      GameServer server = new GameServer("localhost", 0);
      server.start();
      HostFrames.start(OnDemandStartTest.settings(folder, server.getPort()));
      OnDemandStartTest.await(() -> Codecs.huffman != null);

      // The stand-in's code gives the 11 characters 6 bits each: 9 bytes after the length.
      Buffer buffer = new Buffer(new byte[100]);
      assertEquals(10, NodeKeyComparator.writeString(buffer, "hello world"));
      // Each of these non-ASCII characters exists in CP1252, so the text survives the round trip
      // unchanged.
      String text = "Caf\u00e9 \u20ac5 \u2013 \u0160";
      NodeKeyComparator.writeString(buffer, text);
      buffer.offset = 0;
      // The strings are read in the order written, each from where the previous one ended.
      assertEquals("hello world", HuffmanStringDecoder.readHuffmanString(buffer));
      assertEquals(text, HuffmanStringDecoder.readHuffmanString(buffer));
      server.close();
   }
}
