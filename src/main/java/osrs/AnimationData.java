package osrs;

/**
 * The model ids, colours and textures one player update block replaced, under the id the block
 * was numbered with; a null array means that part was not sent.
 */
public class AnimationData {
   long id;
   int[] modelIds;
   short[] colors;
   short[] textures;
   boolean flag;

   /**
    * The arrays are held, not copied, so later changes made by the caller show here.
    */
   AnimationData(long id, int[] modelIds, short[] colors, short[] textures, boolean flag) {
      this.id = id;
      this.modelIds = modelIds;
      this.colors = colors;
      this.textures = textures;
      this.flag = flag;
   }


   // Script ops 7200 to 7499 (NodeRef): none held here, so the script fails as on an unknown op.
   static int executeOpcode(int opcode) {
      // Every opcode of the range returns the failure status 2.
      return 2;
   }
}
