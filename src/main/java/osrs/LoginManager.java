package osrs;

import java.io.IOException;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Properties;

/**
 * The login's progress: a numbered state that the login steps move through (20 connects; the
 * client starts in it), and the login exchange on a new game connection (client.connect).
 */
public class LoginManager {

   public static int state;

   /** Milliseconds the login waits for each reply of the server. */
   static final int TIMEOUT_MILLIS = 10000;

   /** Makes the cipher keys of each login. */
   static final SecureRandomProvider random = new SecureRandomProvider();

   /**
    * Logs in on a new game connection and returns the server's login response (2: logged in; -3
    * when a reply does not come in time, -2 when the connection fails). It sends the connection's
    * first byte (client.GAME_CONNECTION); the server answers with its proof-of-work challenge (a
    * short size, then the challenge as CacheKey reads it), which BitOffsetFinder solves; then the
    * login block goes out after its size (a short): the proof (a long), the RSA block (a short
    * size, then the block enciphered with the key the settings name, login.rsa.modulus and
    * login.rsa.exponent, else the code's own: GameUtils) and the user name (login.username). The
    * RSA block holds the marker 1, the four cipher keys (left in keys), the authenticator PIN
    * entered (LoginState.pin, -1 for none) and the password (login.password). The server
    * answers with one byte, the response.
    */
   static int login(BufferedConnection connection, Properties settings, int[] keys) {
      try {
         connection.write(new byte[]{client.GAME_CONNECTION}, 0, 1);
         // The inner read gives the challenge's length as a short, and the outer read then takes
         // that many bytes.
         Buffer challenge = read(connection, read(connection, 2).readUShort());
         Buffer proof = new BitOffsetFinder().findMatchingPosition(challenge);

         Buffer block = new Buffer(100);
         block.writeByte(1);
         for (int i = 0; i < keys.length; ++i) {
            // Each key is stored in the caller's array as it is written, so the caller holds the
            // same values the server gets.
            block.writeInt(keys[i] = random.getSecureRandom().nextInt());
         }
         block.writeInt(LoginState.pin);
         block.writeString(settings.getProperty("login.password", ""));
         String modulus = settings.getProperty("login.rsa.modulus");
         // Only the bytes written so far become the number, and the leading marker 1 keeps it
         // positive. A modulus without an exponent makes new BigInteger(null) throw
         // NullPointerException, which is not caught here.
         byte[] rsa = new BigInteger(Arrays.copyOf(block.array, block.offset)).modPow(modulus != null ? new BigInteger(settings.getProperty("login.rsa.exponent")) : GameUtils.rsaExponent, modulus != null ? new BigInteger(modulus) : GameUtils.rsaModulus).toByteArray();

         Buffer packet = new Buffer(500);
         // These two bytes hold the place of the size, which is written in once the packet is
         // complete.
         packet.writeShort(0);
         packet.writeBytes(proof.array, 0, proof.offset);
         packet.writeShort(rsa.length);
         packet.writeBytes(rsa, 0, rsa.length);
         packet.writeString(settings.getProperty("login.username", ""));
         // The size leaves out its own two bytes and is written high byte first.
         packet.array[0] = (byte)(packet.offset - 2 >> 8);
         packet.array[1] = (byte)(packet.offset - 2);
         connection.write(packet.array, 0, packet.offset);
         // The response byte is read unsigned, so the server's codes run 0 to 255. The negative
         // codes come only from this method.
         return read(connection, 1).readUByte();
      } catch (SocketTimeoutException e) {
         return -3;
      } catch (IOException e) {
         return -2;
      }
   }

   /** The next count bytes of the connection, waiting up to TIMEOUT_MILLIS for them. */
   static Buffer read(BufferedConnection connection, int count) throws IOException {
      // The deadline is set per call, so each reply gets its own 10 seconds.
      long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
      while (!connection.hasAvailable(count)) {
         if (System.currentTimeMillis() > end) {
            throw new SocketTimeoutException();
         }
         try {
            // It polls every 5 ms instead of blocking, so the deadline is still checked.
            Thread.sleep(5);
         } catch (InterruptedException e) {
            // An interrupt is reported as a timeout, and the thread's interrupt flag is left
            // cleared.
            throw new SocketTimeoutException();
         }
      }
      Buffer buffer = new Buffer(count);
      connection.read(buffer.array, 0, count);
      return buffer;
   }

   public static void setState(int value) {
      state = value;
   }

   // The entity index of an entity tag (GameStateHolder.timestamps): bits 17 to 48 (MenuBuilder).
   static int getEntityIndex(long tag) {
      // The unsigned shift followed by the int cast keeps bits 17 to 48. For example, 5L << 17
      // gives 5.
      return (int)(tag >>> 17);
   }

   // The same, as LocationState calls it.
   static int idFromKey(long tag) {
      return getEntityIndex(tag);
   }

   // FriendManager.drawTileOverlay's first-commit name for getEntityIndex.
   static int idFromTag(long tag) {
      return getEntityIndex(tag);
   }
}
