package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hn")
public final class ModelTransform {
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -2110551047
   )
   private int format;
   @ObfuscatedName("wm")
   @ObfuscatedSignature(
      signature = "Lpw;"
   )
   public static HslPalette palette;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "[Lfc;"
   )
   ModelInstance[] instances;
   /** The rig being shown; ClientState clears it with the game session. */
   static ModelTransform current;

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(Lfl;IB)V",
      garbageValue = "1"
   )
   final void apply(MayaAnimation animation, int frame) {
      // Passes no mask, so every instance is animated.
      this.applyFiltered(animation, frame, (boolean[])null, false);
   }

   @ObfuscatedSignature(
      signature = "(Lvy;I)V"
   )
   ModelTransform(Buffer buffer, int count) {
      this.instances = new ModelInstance[count];
      // One format is read once and shared by every instance built below.
      this.format = Buffer.readVarInt(buffer);

      ModelInstance instance;
      for(int index = 0; index < this.instances.length; ++index) {
         instance = new ModelInstance(this.format, buffer, false);
         this.instances[index] = instance;
      }

      ModelTransform transform = this;
      ModelInstance[] rigInstances = this.instances;

      // Link each instance to its parent once all are created.
      for(int linkIndex = 0; linkIndex < rigInstances.length; ++linkIndex) {
         instance = rigInstances[linkIndex];
         // A negative parentIndex marks a root. Linking waits until the array is full because a
         // parent may sit at a later index.
         if(instance.parentIndex >= 0) {
            instance.parent = transform.instances[instance.parentIndex];
         }
      }

   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lfl;I[ZZI)V",
      garbageValue = "528946643"
   )
   final void applyFiltered(MayaAnimation animation, int frame, boolean[] mask, boolean side) {
      int trackCount = animation.trackCount;
      int bone = 0;
      int unused = -29;
      ModelInstance[] rigInstances = this.instances;

      for(int index = 0; index < rigInstances.length; ++index) {
         ModelInstance instance = rigInstances[index];
         // A null mask applies the animation to every instance. Otherwise only instances whose
         // mask entry equals side are animated, so the mask must be at least as long as instances.
         if(mask == null || side == mask[bone]) {
            animation.applyToModel(frame, instance, bone);
         }

         ++bone;
      }

   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(II)Lfc;",
      garbageValue = "-2084598540"
   )
   final ModelInstance getInstance(int index) {
      // Indices past the end give null; a negative index throws.
      return index >= this.instances.length ? null : this.instances[index];
   }
}
