package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A chat rank (BoolVarpSync.getSupportedTypes lists them): the id a public chat block carries, the
 * chat icon shown before a name (-1 none; CanvasWrapper strips its tag), whether it is a
 * moderator's (PlayerSync: message types 1/91 instead of 2/90) and whether the chat filter and
 * ignore list apply to it. Ranks 1 and 2 are the moderators.
 */
@ObfuscatedName("od")
public final class VarpKind implements Codec {
   /**
    * Ranks 0 to 17, each built from its id alone.
    */
   static final VarpKind FIRST = new VarpKind(0);
   static final VarpKind SECOND = new VarpKind(1);
   static final VarpKind THIRD = new VarpKind(2);
   static final VarpKind FOURTH = new VarpKind(3);
   static final VarpKind FIFTH = new VarpKind(4);
   static final VarpKind SIXTH = new VarpKind(5);
   static final VarpKind SEVENTH = new VarpKind(6);
   static final VarpKind EIGHTH = new VarpKind(7);
   static final VarpKind NINTH = new VarpKind(8);
   static final VarpKind TENTH = new VarpKind(9);
   static final VarpKind ELEVENTH = new VarpKind(10);
   static final VarpKind TWELFTH = new VarpKind(11);
   static final VarpKind THIRTEENTH = new VarpKind(12);
   static final VarpKind FOURTEENTH = new VarpKind(13);
   static final VarpKind FIFTEENTH = new VarpKind(14);
   static final VarpKind SIXTEENTH = new VarpKind(15);
   static final VarpKind SEVENTEENTH = new VarpKind(16);
   static final VarpKind EIGHTEENTH = new VarpKind(17);
   final int id;
   final int iconId;
   final boolean moderator;
   final boolean filterable;

   VarpKind(int id) {
      this.id = id;
      // The icon is one below the id, so rank 0 gets -1 (no icon) and rank 5 gets icon 4.
      this.iconId = id - 1;
      this.moderator = id == 1 || id == 2;
      // Moderator ranks skip the filter, and every other rank is filtered.
      this.filterable = !this.moderator;
   }

   public int getId() {
      return this.id;
   }

   // The value as text, with a leading + on values of 0 and above when signed is set (ScriptUtil op 4102).
   static String formatValue(int value, boolean signed) {
      // For example, 5 gives +5 and 0 gives +0, while -3 stays -3 either way.
      return signed && value >= 0 ? "+" + value : Integer.toString(value);
   }
}
