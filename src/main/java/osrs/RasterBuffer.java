/*
 * Abstract pixel surface for the BufferProvider interface, holding a width, a height, an int pixel
 * array and an optional float depth buffer. Subclasses supply setOrigin and fillRect. bindPixels,
 * and flush through it, hand the current arrays and size to Rasterizer2D so that later 2D drawing
 * lands on this surface.
 */
package osrs;

import net.runelite.api.BufferProvider;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vg")
public abstract class RasterBuffer implements BufferProvider {

   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -131339153
   )
   public int height;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -97046745
   )
   public int width;
   @ObfuscatedName("az")
   public int[] pixels;
   /**
    * Null unless enableDepth(true) has been called; bindPixels passes it along either way.
    */
   @ObfuscatedName("an")
   protected float[] zBuffer;

   protected RasterBuffer() {
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "268701696"
   )
   public abstract void setOrigin(int x, int y);

   @ObfuscatedName("al")
   private void clearBuffers() {
      Rasterizer2D.rebindTarget(this.pixels, this.height * 160183497, this.height, this.zBuffer);
   }

   @ObfuscatedName("av")
   @ObfuscatedSignature(
      signature = "(ZB)V",
      garbageValue = "36"
   )
   public final void enableDepth(boolean enabled) {
      // Sized from the current width and height plus one extra entry, so it needs calling again
      // after a resize; false drops the buffer.
      this.zBuffer = enabled?new float[this.height * this.width + 1]:null;
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(IIIIB)V",
      garbageValue = "0"
   )
   public abstract void fillRect(int x, int y, int rectWidth, int rectHeight);

   @ObfuscatedName("gz")
   public final void flush() {
      bindPixels(this, -1201528197);
   }

   @Override
   public int[] getPixels() {
      return this.pixels;
   }

   @Override
   public int getHeight() {
      return this.height;
   }

   @Override
   public int getWidth() {
      return this.width;
   }

   @ObfuscatedName("wm")
   @ObfuscatedSignature(
      signature = "(Lvg;I)V"
   )
   public static void bindPixels(RasterBuffer buffer, int guard) {
      // A null buffer unbinds the rasterizer by passing null arrays and zero sizes.
      if(buffer == null) {
         Rasterizer2D.bindTarget(null, 0, 0, null);
      } else {
         Rasterizer2D.bindTarget(buffer.pixels, buffer.width, buffer.height, buffer.zBuffer);
      }

   }
}
