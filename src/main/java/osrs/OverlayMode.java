/*
 * Three fixed modes, each pairing a public id with the value that getId returns. The class also
 * holds a cached loader for ParamDefinition entries from archive group 11 and a helper that
 * returns a constant level.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Each mode's id and getId value differ: primary 1/1, secondary 2/0, tertiary 0/2.
 */
@ObfuscatedName("jk")
public final class OverlayMode implements Codec {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Ljk;"
   )
   static final OverlayMode primary = new OverlayMode(1, 1);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Ljk;"
   )
   static final OverlayMode secondary = new OverlayMode(2, 0);
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Ljk;"
   )
   static final OverlayMode tertiary = new OverlayMode(0, 2);
   @ObfuscatedName("io")
   @ObfuscatedSignature(
      signature = "Lus;"
   )
   static RasterSurface surface;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1236815397
   )
   private int value;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -761626247
   )
   public final int id;

   /**
    * Private, so the three static fields are the only instances.
    */
   private OverlayMode(int id, int value) {
      this.id = id;
      this.value = value;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "118"
   )
   public final int getId() {
      // Returns the value, not the id: secondary gives 0, although its id is 2.
      return this.value;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(II)Ljd;",
      garbageValue = "801639333"
   )
   public static ParamDefinition loadModel(int id) {
      ParamDefinition entry;
      // A cache hit returns the shared instance. On a miss the file is loaded with any overlay and
      // decoded when present.
      if((entry = (ParamDefinition)ParamDefinition.cache.get(id)) != null) {
         return entry;
      } else {
         byte[] data = ParamDefinition.archive.loadFileWithOverlay(11, id);
         entry = new ParamDefinition();
         if(data != null) {
            ParamDefinition.decode(entry, new Buffer(data), (byte)6);
         }

         // A new entry is cached even when no data was found, so a missing file gives a default
         // entry that is not looked up again.
         ParamDefinition.cache.put(entry, id);
         return entry;
      }
   }

   @ObfuscatedName("be")
   @ObfuscatedSignature(
      signature = "(ILdm;ZI)I",
      garbageValue = "-445996510"
   )
   static int getDefaultLevel() {
      // Takes no input and always returns 2.
      return 2;
   }
}
