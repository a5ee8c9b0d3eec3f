package osrs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One reflection check the server asked for: count operations, each on a field or a method, whose
 * answers SocketConnection.handleReflectionRequest writes back under id.
 */
public class ReflectionCheck extends HashNode {

   /** The id the answer is sent under. */
   int id;

   /** How many operations the check holds. */
   int count;

   /** Per operation: 0 reads an int field, 1 sets it to intValues, 2 field modifiers, 3 calls the method, 4 method modifiers. */
   int[] operations;

   /** Per operation: non-zero when the field or method could not be found; sent in place of an answer. */
   int[] errorCodes;

   /**
    * One slot per operation. Operations 0 to 2 use fields, 3 and 4 use methods.
    */
   Field[] fields;

   /** The values operation 1 writes. */
   int[] intValues;

   Method[] methods;

   /** The serialized arguments of each method call. */
   byte[][][] methodArguments;

   /** The class a check names: B, I, S, J, Z, F, D and C are the primitive types, void is void, any other name is looked up. */
   static Class findClass(String name) throws ClassNotFoundException {
      // Primitive names are matched first because Class.forName cannot load primitive types. An
      // unknown name throws ClassNotFoundException.
      switch(name) {
      case "B": return byte.class;
      case "I": return int.class;
      case "S": return short.class;
      case "J": return long.class;
      case "Z": return boolean.class;
      case "F": return float.class;
      case "D": return double.class;
      case "C": return char.class;
      case "void": return void.class;
      default: return Class.forName(name);
      }
   }

   /**
    * Answers each check the server asked for, oldest first (client.writePackets): a kind87 packet,
    * var-byte: the size, then the answer SocketConnection.handleReflectionRequest writes.
    */
   static void sendAnswers() {
      // Loops while a check is pending, so each handleReflectionRequest call must take one check
      // off the list for the loop to end.
      while (LinkedNodeList.nextFrom(PendingClocks.list, null) != null) {
         Checks packet = PacketBuilder.create(PacketType.kind87, client.packetWriter.isaacCipher);
         // The size byte is written as 0 here and filled in by writeSize once the answer's length
         // is known.
         packet.buffer.writeByte(0);
         // start is the first byte after the size byte, so the size does not count itself.
         int start = packet.buffer.offset;
         SocketConnection.handleReflectionRequest(packet.buffer);
         packet.buffer.writeSize(packet.buffer.offset - start);
         client.packetWriter.send(packet);
      }
   }
}
