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
   final void apply(MayaAnimation var1, int var2) {
      // Passes no mask, so every instance is animated.
      this.applyFiltered(var1, var2, (boolean[])null, false);
   }

   @ObfuscatedSignature(
      signature = "(Lvy;I)V"
   )
   ModelTransform(Buffer var1, int var2) {
      this.instances = new ModelInstance[var2];
      // One format is read once and shared by every instance built below.
      this.format = Buffer.readVarInt(var1);

      ModelInstance var3;
      for(int var4 = 0; var4 < this.instances.length; ++var4) {
         var3 = new ModelInstance(this.format, var1, false);
         this.instances[var4] = var3;
      }

      ModelTransform var6 = this;
      ModelInstance[] var7 = this.instances;

      // Link each instance to its parent once all are created.
      for(int var5 = 0; var5 < var7.length; ++var5) {
         var3 = var7[var5];
         // A negative parentIndex marks a root. Linking waits until the array is full because a
         // parent may sit at a later index.
         if(var3.parentIndex >= 0) {
            var3.parent = var6.instances[var3.parentIndex];
         }
      }

   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lfl;I[ZZI)V",
      garbageValue = "528946643"
   )
   final void applyFiltered(MayaAnimation var1, int var2, boolean[] var3, boolean var4) {
      int var6 = var1.trackCount;
      int var11 = 0;
      int var7 = -29;
      ModelInstance[] var12 = this.instances;

      for(int var13 = 0; var13 < var12.length; ++var13) {
         ModelInstance var14 = var12[var13];
         // A null mask applies the animation to every instance. Otherwise only instances whose
         // mask entry equals var4 are animated, so the mask must be at least as long as instances.
         if(var3 == null || var4 == var3[var11]) {
            var1.applyToModel(var2, var14, var11);
         }

         ++var11;
      }

   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(II)Lfc;",
      garbageValue = "-2084598540"
   )
   final ModelInstance getInstance(int var1) {
      // Indices past the end give null; a negative index throws.
      return var1 >= this.instances.length ? null : this.instances[var1];
   }
}
