/*
 * Defines three screen modes, each with an index, a code and a flags value, and maps a code back
 * to its mode. The class also holds shared static references and a layout lookup that zeroes
 * SortItem.readPos before polling ObjectQueue.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kz")
public final class ScreenMode {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lkz;"
   )
   public static final ScreenMode resizable;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lkz;"
   )
   public static final ScreenMode fixed;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lkz;"
   )
   public static final ScreenMode fullscreen;
   @ObfuscatedName("sw")
   @ObfuscatedSignature(
      signature = "Lwk;"
   )
   static Mode settings;
   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "Lgq;"
   )
   static EntityHolder loader;
   @ObfuscatedName("sm")
   @ObfuscatedSignature(
      signature = "Lsa;"
   )
   static FriendsChat handler;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -164667467
   )
   final int flags;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 1750753491
   )
   private int index;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1318030643
   )
   private int code;

   static {
      // Arguments are index, code and flags; index and code are equal for each of the three modes.
      resizable = new ScreenMode(1, 1, 2);
      fixed = new ScreenMode(0, 0, 4);
      fullscreen = new ScreenMode(2, 2, 0);
   }

   private ScreenMode(int index, int code, int flags) {
      this.index = index;
      this.code = code;
      this.flags = flags;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(II)Lkz;",
      garbageValue = "-1934432977"
   )
   static ScreenMode fromCode(int code) {
      // Codes are 1, 2 and 0 for resizable, fullscreen and fixed, so fromCode(2) returns
      // fullscreen; any other code gives null.
      ScreenMode[] modes = new ScreenMode[]{resizable, fullscreen, fixed};

      for(int i = 0; i < modes.length; ++i) {
         ScreenMode mode = modes[i];
         if (code == mode.code) {
            return mode;
         }
      }

      return null;
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(B)Lcx;",
      garbageValue = "-86"
   )
   static SortItem getCurrentLayout() {
      // Zeroing readPos first is what sets this apart from a bare pollQueue call, which opcode
      // 6502 makes without it.
      SortItem.readPos = 0;
      return ObjectQueue.pollQueue();
   }

   // The screen mode code the reconnect reset packet sends after the window mode (CacheIndex.resetClientState); 0 until set.
   static int current;
}
