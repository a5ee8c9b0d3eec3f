package osrs;

/**
 * Reads a string param from a params table, as CanvasWrapper.getValueOrDefault reads an int one.
 */
public final class ParamLookup {

   /** A null table or a missing key gives defaultValue. */
   static String getTextOr(NodeHashTable table, int key, String defaultValue) {
      if(table == null) {
         return defaultValue;
      } else {
         ObjectWrapper node;
         // The key must be a string param: the node is taken as an ObjectWrapper holding a String.
         return (node = (ObjectWrapper)NodeHashTable.getNode(table, (long)key)) == null?defaultValue:(String)node.value;
      }
   }
}
