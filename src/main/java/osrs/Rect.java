/*
 * An int rectangle with a left-top origin (x, y), a width and a height, giving its right and
 * bottom edges and a point-in-rectangle test. setSize stores width multiplied by one constant, and
 * getRight and contains multiply it by another constant wherever they read it, so width should be
 * assigned only through setSize.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ql")
public class Rect {

   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = 2020733535
   )
   public int y;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 98523261
   )
   public int height;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -1187183205
   )
   public int x;
   @ObfuscatedName("az")
   public int width;

   public Rect(int x, int y, int width, int height) {
      setOrigin(this, x, y, (byte)36);
      this.setSize(width, height);
   }

   /**
    * The origin is (0, 0).
    */
   public Rect(int width, int height) {
      this(0, 0, width, height);
   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "-1683044794"
   )
   final int getBottom() {
      // Exclusive bottom edge: y 10 with height 5 gives 15, the first row that is not inside.
      return this.y + this.height;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "-353425709"
   )
   public final void setSize(int width, int height) {
      this.width = width * 121140979;
      this.height = height;
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "1827217304"
   )
   final int getRight() {
      return -1966960069 * this.width + this.x;
   }

   @ObfuscatedName("ay")
   private void setExtent(int first, int second) {
      this.width = first * 685889683;
      this.width = second * 1000270239;
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(IIB)Z",
      garbageValue = "-2"
   )
   public final boolean contains(int px, int py) {
      // Half-open on both axes: the left and top edges count as inside, the right and bottom edges
      // do not. With x 0 and width 10, px 0 to 9 are inside.
      return px >= this.x && px < -1966960069 * this.width + this.x && py >= this.y && py < this.height + this.y;
   }

   public String toString() {
      return null;
   }

   @ObfuscatedName("eo")
   @ObfuscatedSignature(
      signature = "(Lql;IIB)V"
   )
   public static void setOrigin(Rect rect, int x, int y, byte unused) {
      if(rect == null) {
         rect.setExtent(x, x);
      } else {
         rect.x = x;
         rect.y = y;
      }
   }
}
