/*
 * Defines a closed set of seven constants, each tagged with an int id from 0 to 6. It also
 * provides static helpers. One turns a y/x direction into a wrapped integer angle. One clears
 * GameStateHolder's ready flag and frame counter. One resets the WidgetIds cache.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jg")
public final class MathOps {
   /**
    * The shared table starts out null when the class loads.
    */
   @ObfuscatedName("ac")
   public static int[] table;
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Ljg;"
   )
   public static final MathOps TYPE_4;
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Ljg;"
   )
   public static final MathOps TYPE_6;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Ljg;"
   )
   public static final MathOps TYPE_1;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Ljg;"
   )
   public static final MathOps TYPE_5;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Ljg;"
   )
   public static final MathOps TYPE_3;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Ljg;"
   )
   public static final MathOps TYPE_0;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Ljg;"
   )
   public static final MathOps TYPE_2;
   /**
    * The id is set once by the private constructor. Across the seven constants the ids are
    * distinct, 0 through 6.
    */
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = -2028366493
   )
   public final int id;

   // Angle in the range 0..16383 for a full turn.
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(III)I",
      garbageValue = "-1082550805"
   )
   public static int angleOf(int y, int x) {
      // Math.atan2 takes y first. Its signed result in radians is scaled before rounding.
      double angle = Math.atan2((double)y, (double)x) * 2607.5945876176133D;
      // The mask wraps negative results into range. For example, a rounded angle of -1 becomes
      // 16383, and 0 stays 0.
      return (int)Math.round(angle) & 16383;
   }

   @ObfuscatedName("as")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-2122027600"
   )
   public static final void resetState() {
      // Both values are cleared together, so the flag and the counter start over as a pair.
      GameStateHolder.ready = false;
      GameStateHolder.frameCounter = 0;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "107"
   )
   public static void resetCache() {
      // Clears the cache held by WidgetIds, so later lookups must load their entries again.
      WidgetIds.cache.reset();
   }

   static {
      table = null;
      // The declaration order differs from id order, and only the id distinguishes the constants.
      TYPE_4 = new MathOps(4);
      TYPE_6 = new MathOps(6);
      TYPE_1 = new MathOps(1);
      TYPE_5 = new MathOps(5);
      TYPE_3 = new MathOps(3);
      TYPE_0 = new MathOps(0);
      TYPE_2 = new MathOps(2);
   }

   /**
    * Because the constructor is private, the seven static constants are the only instances.
    */
   private MathOps(int id) {
      this.id = id;
   }
}
