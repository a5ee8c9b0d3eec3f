package osrs;

/**
 * Reads a definition's parameter map (opcode 249): a count byte, then for each parameter a flag
 * byte (1 for a string), a medium key and the string or int value.
 */
public class Params {

   // Reads the parameters into table, made with a size of the next power of two of the count when null.
   static NodeHashTable read(Buffer buffer, NodeHashTable table) {
      int count = buffer.readUByte();
      if(table == null) {
         // The bucket count is a power of two, and a count of 0 still gets one bucket. For
         // example, 5 params give 8 buckets. A table that is passed in is not resized.
         table = new NodeHashTable(count > 0 ? BitUtil.nextPowerOfTwo(count) : 1);
      }

      for(int index = 0; index < count; ++index) {
         // Only a flag of 1 reads a string; any other flag reads an int.
         boolean isString = buffer.readUByte() == 1;
         int key = buffer.readMedium();
         table.addNodeToBucket(isString ? new ObjectWrapper(buffer.readString()) : new IntNode(buffer.readInt()), (long)key);
      }

      return table;
   }
}
