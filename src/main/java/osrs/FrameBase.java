package osrs;

/**
 * The base that a group's animation frames are read against. Skeleton reads each base once, from
 * file 0 of the group named by its id, and shares it among the frames that name it. Its record:
 * u8 slot count, each slot's u8 transform type, then per slot a u8 count and that many u8 vertex
 * group labels; then, for a maya skeleton only (bytes remain), its rig: u8 bone count, the bones as
 * ModelTransform reads them, and u8 auxiliaryCount.
 */
public class FrameBase extends HashNode {
   /** Read as id * -986149625. */
   int id;

   FrameBase(int id, byte[] data) {
      // The id is stored scaled by this constant, and reading multiplies by the constant named on
      // the field.
      this.id = id * -1808314185;
      Buffer buffer = new Buffer(data);
      // One count sizes both arrays, so every slot has a transform type and a label list.
      int count = buffer.readUByte();
      this.transformTypes = new int[count];
      this.transformGroups = new int[count][];
      for(int slot = 0; slot < count; ++slot) {
         this.transformTypes[slot] = buffer.readUByte();
      }

      // All the types come before any label list in the record, so these two loops cannot be
      // merged.
      for(int slot = 0; slot < count; ++slot) {
         this.transformGroups[slot] = new int[buffer.readUByte()];
         for(int label = 0; label < this.transformGroups[slot].length; ++label) {
            this.transformGroups[slot][label] = buffer.readUByte();
         }
      }

      // Bytes left after the labels mark a maya skeleton. Otherwise rig stays null and
      // auxiliaryCount stays 0.
      if(buffer.offset < data.length) {
         // The bone count is read here and passed in; ModelTransform reads the bones that follow
         // it.
         this.rig = new ModelTransform(buffer, buffer.readUByte());
         this.auxiliaryCount = buffer.readUByte();
      }
   }


   /** The bones a maya animation moves (MayaAnimation gives each nine tracks), and how many other targets it can move. */
   ModelTransform rig;
   int auxiliaryCount;

   /** By slot: the kind of transform and the model vertex groups it moves (FrameGroup's transforms index them). */
   int[] transformTypes;
   int[][] transformGroups;
}
