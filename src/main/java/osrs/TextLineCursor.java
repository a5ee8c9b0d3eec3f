/*
 * A view of one line of a TextLayout, given as the half-open glyph range [startIndex, endIndex) in
 * the layout's glyph list. It reads glyphs through TextLayout.charAt and rebuilds the line's text.
 * getPosition takes the offsets of the line's last glyph and adds that glyph's advance from the
 * layout's font. The layout's maskMode decides whether that advance is swapped for the advance of
 * font character 42.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qk")
public final class TextLineCursor {

   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -2067313247
   )
   private int startIndex = 0;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lqi;"
   )
   private TextLayout layout;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 506750791
   )
   private int endIndex = 0;
   @ObfuscatedName("jp")
   static int[] indices;

   @ObfuscatedSignature(
      signature = "(Lqi;II)V"
   )
   TextLineCursor(TextLayout layout, int startIndex, int endIndex) {
      this.layout = layout;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(Lqo;I)Z",
      garbageValue = "1163269871"
   )
   private boolean isLastOnLine(Glyph glyph) {
      // maskMode 2 always gives true and 0 always gives false; any other mode gives true for every
      // glyph but the layout's last one.
      if(this.layout.maskMode == 2) {
         return true;
      } else if(this.layout.maskMode == 0) {
         return false;
      } else {
         TextLayout current = this.layout;
         int marker = 81;
         TextLayout layoutRef = current;
         if(current == null) {
            TextLayout layoutCopy = layoutRef;
            Glyph tail;
            if(layoutRef.chars.size() == 0) {
               tail = null;
            } else {
               tail = (Glyph)layoutCopy.chars.get(layoutCopy.chars.size() - 1);
            }
         }

         // Compares by identity with the last glyph of the whole layout, not of this line.
         Glyph lastGlyph = layoutRef.chars.size() == 0?null:(Glyph)layoutRef.chars.get(layoutRef.chars.size() - 1);
         return lastGlyph != glyph;
      }
   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(I)Lug;",
      garbageValue = "2065277479"
   )
   public final Pair getPosition() {
      // An empty line reports (0, 0).
      if(isEmptyLine(this, 1718640324)) {
         return new Pair(0, 0);
      } else {
         Glyph glyph = TextLayout.charAt(this.layout, this.endIndex - 1, (byte)-25);
         // x is the last glyph's xOffset plus its advance from getLeadingWidth, so it lies just
         // past that glyph; y is yOffset multiplied by a constant.
         return new Pair(glyph.xOffset + this.getLeadingWidth(), -1974958435 * glyph.yOffset);
      }
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(IB)Z",
      garbageValue = "57"
   )
   final boolean isOutside(int index) {
      TextLayout current;
      TextLayout checked;
      // True in maskMode 2. In mode 1 it is also true, unless the layout needs layout and index is
      // this line's last glyph.
      return (current = this.layout).maskMode == 2 || (checked = this.layout).maskMode == 1 && (!this.layout.needsLayout || this.endIndex - 1 != index);
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "931589017"
   )
   private int getLeadingWidth() {
      if(isEmptyLine(this, 2000273160)) {
         return 0;
      } else {
         Glyph glyph;
         // A newline (10) adds no width.
         if((glyph = TextLayout.charAt(this.layout, this.endIndex - 1, (byte)-4)).character == 10) {
            return 0;
         } else if(this.isLastOnLine(glyph)) {
            // Every glyph that counts as masked takes the advance of font character 42, whatever
            // the glyph is.
            return this.layout.font.advances[42];
         } else {
            int advance;
            // A glyph the font gives no width falls back to the space's advance.
            if((advance = this.layout.font.advances[glyph.character]) == 0) {
               // Tabs count as three spaces.
               if(glyph.character == 9) {
                  return this.layout.font.advances[32] * 3;
               } else {
                  return this.layout.font.advances[32];
               }
            } else {
               return advance;
            }
         }
      }
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "25"
   )
   public final int length() {
      // Glyph count; start 4 and end 9 give 5.
      return this.endIndex - this.startIndex;
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(II)Lqo;"
   )
   private Glyph charAt(int index) {
      // index is counted from the line start, and an index out of range gives null, so it never
      // reads into other lines.
      return index >= 0 && index < this.length()?TextLayout.charAt(this.layout, this.startIndex + index, (byte)64):null;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Ljava/lang/String;",
      garbageValue = "-1196256911"
   )
   public final String getText() {
      if(isEmptyLine(this, 1552927293)) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder(this.length());

         // Walks the layout's glyphs from start up to, but not including, end.
         for(int index = this.startIndex; index < this.endIndex; ++index) {
            builder.append(TextLayout.charAt(this.layout, index, (byte)-25).character);
         }

         return builder.toString();
      }
   }

   @ObfuscatedName("az")
   private boolean isAtLineEnd(int index) {
      TextLayout current;
      TextLayout checked;
      return (current = this.layout).maxWidth == 2 || (checked = this.layout).getHeight() == 1 && (!this.layout.needsLayout || this.endIndex - 1 != index);
   }

   @ObfuscatedName("fg")
   @ObfuscatedSignature(
      signature = "(Lqk;I)Z"
   )
   public static boolean isEmptyLine(TextLineCursor cursor, int index) {
      // A line is empty when its start equals its end.
      return cursor == null?cursor.isAtLineEnd(index):cursor.startIndex == cursor.endIndex;
   }

   @ObfuscatedName("im")
   @ObfuscatedSignature(
      signature = "(Lqk;II)Lqo;",
      garbageValue = "-2064956229"
   )
   public static Glyph charAt(TextLineCursor cursor, int index) {
      // Works like the private charAt: the index is counted from the line start, and out of range
      // it gives null.
      return cursor == null?cursor.charAt(index):(index >= 0 && index < cursor.length()?TextLayout.charAt(cursor.layout, cursor.startIndex + index, (byte)64):null);
   }
}
