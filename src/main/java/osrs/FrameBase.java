package osrs;

/**
 * The base that a group's animation frames are read against. Skeleton reads each base once, from
 * file 0 of the group named by its id, and shares it among the frames that name it.
 */
public class FrameBase extends HashNode {
   /** Read as id * -986149625. */
   int id;

   FrameBase(int id, byte[] data) {
      this.id = id * -1808314185;
   }


   /** The bones a maya animation moves (MayaAnimation gives each nine tracks), and how many other targets it can move. */
   ModelTransform rig;
   int auxiliaryCount;

   /** By slot: the kind of transform and the model vertex groups it moves (FrameGroup's transforms index them). Not read from the base data yet. */
   int[] transformTypes;
   int[][] transformGroups;
}
