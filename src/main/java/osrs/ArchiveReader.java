package osrs;

/**
 * The loc ("l") group ids of the map regions being loaded, by the same index as
 * MapRegions.regionIds (FriendManager.loadMapRegions). Also reads a byte array as big-endian
 * ints (NodeKeyComparator.fromBytes).
 */
public class ArchiveReader {

   static int[] locationGroupIds;
   // decode's ints
   int[] payload;

   static ArchiveReader decode(byte[] data) {
      ArchiveReader reader = new ArchiveReader();
      Buffer buffer = new Buffer(data);
      // A tail of fewer than 4 bytes is skipped; an empty array gives an empty payload.
      reader.payload = new int[data.length / 4];
      for(int i = 0; i < reader.payload.length; ++i) {
         reader.payload[i] = buffer.readInt();
      }

      return reader;
   }
}
