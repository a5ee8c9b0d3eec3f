package osrs;

import java.util.ArrayList;
import java.util.List;

/**
 * A bitmap font: a palette-indexed glyph (any non-zero index is ink) and an advance for each
 * character code 0..255, drawn into the Rasterizer2D target. Text may carry tags: <col=rrggbb>
 * and </col> set and reset the colour, <br> breaks the line, <lt> and <gt> stand for '<' and '>'.
 * The metrics file holds the 256 advances, then the ascent.
 */
public class Font extends AnimBase {
   // colour and shadow that setColors leaves for the static draws; a shadow of -1 draws none
   static int textColor;
   /**
    * Starts at -1, so static draws have no shadow until setColors supplies one.
    */
   static int textShadow = -1;
   public int[] advances = new int[256];
   byte[][] glyphs = new byte[256][];
   int[] glyphWidths = new int[256];
   int[] glyphHeights = new int[256];
   int[] xOffsets = new int[256];
   int[] yOffsets = new int[256];
   public int ascent;
   public int descent;
   public int height;

   /**
    * A font with metrics only, enough to measure text.
    */
   public Font(byte[] data) {
      for(int c = 0; c < 256 && c < data.length; ++c) {
         // Advances are unsigned bytes, 0 to 255; a short file leaves the remaining codes at 0.
         this.advances[c] = data[c] & 255;
      }

      // The ascent is the byte after the 256 advances; without that byte it is 0.
      this.ascent = data.length > 256 ? data[256] & 255 : 0;
      // With no glyphs there is no descent, so the height equals the ascent.
      this.height = this.ascent;
   }

   /**
    * A font from its metrics file and the decoded glyph sprites (one per character code): their x
    * and y offsets, widths and palette indices; each glyph's height follows from its width. The
    * third array is not used.
    */
   public Font(byte[] data, int[] xOffsets, int[] unused, int[] yOffsets, int[] widths, byte[][] pixels) {
      this(data);
      int bottom = 0;
      // Codes past pixels.length stay empty. The offset and width arrays need at least that many
      // entries.
      for(int c = 0; c < 256 && c < pixels.length; ++c) {
         this.glyphs[c] = pixels[c];
         this.xOffsets[c] = xOffsets[c];
         this.yOffsets[c] = yOffsets[c];
         this.glyphWidths[c] = widths[c];
         // For example, 48 pixels at width 6 give 8 rows. A glyph of width 0 has height 0.
         this.glyphHeights[c] = widths[c] == 0 ? 0 : pixels[c].length / widths[c];
         // bottom ends as the lowest row any glyph reaches, measured from the top.
         bottom = Math.max(bottom, yOffsets[c] + this.glyphHeights[c]);
      }

      // Without an ascent byte, the lowest glyph row becomes the ascent.
      if(data.length <= 256) {
         this.ascent = bottom;
      }

      // The descent is whatever reaches below the ascent, never negative.
      this.descent = Math.max(0, bottom - this.ascent);
      this.height = this.ascent + this.descent;
   }

   static int charIndex(char c) {
      // Codes 256 and above are measured and drawn as '?'.
      return c < 256 ? c : '?';
   }

   /**
    * The tag starting at index (the text between '<' and the next '>'), or null if none is there.
    */
   static String tagAt(String text, int index) {
      int end;
      // A '<' with no later '>' is not a tag and counts as a plain character. "<>" gives the empty
      // tag.
      return text.charAt(index) == '<' && (end = text.indexOf('>', index)) != -1 ? text.substring(index + 1, end) : null;
   }

   public int stringWidth(String text) {
      if(text == null) {
         return 0;
      }

      int width = 0;
      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         String tag = tagAt(text, i);
         if(tag != null) {
            // This lands on the '>' and the loop's ++i passes it. For example, "<br>" at 0 gives i
            // = 3, then 4.
            i += tag.length() + 1;
            // Other tags, including col and br, add no width.
            if(!tag.equals("lt") && !tag.equals("gt")) {
               continue;
            }

            c = tag.equals("lt") ? '<' : '>';
         }

         width += this.advances[charIndex(c)];
      }

      return width;
   }

   /**
    * Width of the widest line once the text is wrapped to maxWidth.
    */
   public int stringWidth(String text, int maxWidth) {
      int width = 0;
      for(String line : this.wrap(text, maxWidth)) {
         width = Math.max(width, this.stringWidth(line));
      }

      return width;
   }

   public static int lineCount(Font font, String text, int maxWidth) {
      // Null text gives 0 lines; empty text gives 1.
      return font.wrap(text, maxWidth).size();
   }

   /**
    * Splits at <br> tags, then between words so that no line is wider than maxWidth (a single
    * word wider than that keeps a line of its own).
    */
   List<String> wrap(String text, int maxWidth) {
      List<String> lines = new ArrayList<>();
      if(text == null) {
         return lines;
      }

      // The -1 limit keeps empty pieces, so a trailing <br> still adds a line and doubled spaces
      // still add an empty word.
      for(String paragraph : text.split("<br>", -1)) {
         String line = "";
         for(String word : paragraph.split(" ", -1)) {
            String joined = line.isEmpty() ? word : line + " " + word;
            // The joined text is measured with its space, so spaces count toward maxWidth.
            if(!line.isEmpty() && this.stringWidth(joined) > maxWidth) {
               lines.add(line);
               line = word;
            } else {
               line = joined;
            }
         }

         // Each paragraph adds its last line, even when that line is empty.
         lines.add(line);
      }

      return lines;
   }

   public static String escapeText(String text) {
      StringBuilder escaped = new StringBuilder();
      for(char c : text.toCharArray()) {
         // text must not be null. The lt and gt tags turn back into '<' and '>' when drawn or
         // measured.
         escaped.append(c == '<' ? "<lt>" : c == '>' ? "<gt>" : String.valueOf(c));
      }

      return escaped.toString();
   }

   /**
    * Static, so the colours stay in force for later draws until set again.
    */
   public static void setColors(int color, int shadow) {
      textColor = color;
      textShadow = shadow;
   }

   /**
    * One colour per character: the given ones, the last one repeated for any further characters.
    */
   public static int[] fitColors(int[] colors, int length) {
      int[] fitted = new int[length];
      // For example, colors {A, B} at length 4 gives A, B, B, B. An empty colors array leaves
      // every entry 0.
      for(int i = 0; i < length && colors.length > 0; ++i) {
         fitted[i] = colors[Math.min(i, colors.length - 1)];
      }

      return fitted;
   }

   /**
    * Draws text with its left end at x and its baseline at y, in the colours set by setColors
    * (or colors[n] for the n-th drawn character), shifted by xShifts[n] and yShifts[n] where
    * given, blended with alpha 0..256 (256 is opaque).
    */
   void drawText(String text, int x, int y, int alpha, int[] colors, int[] xShifts, int[] yShifts) {
      if(text == null) {
         return;
      }

      // Colours are 24-bit RGB; the top byte is dropped.
      int color = textColor & 16777215;
      int n = 0;
      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         String tag = tagAt(text, i);
         if(tag != null) {
            i += tag.length() + 1;
            if(tag.startsWith("col=")) {
               try {
                  // Bad hex keeps the current colour, and the tag's text is skipped either way.
                  color = Integer.parseInt(tag.substring(4), 16);
               } catch(NumberFormatException e) {
               }
               continue;
            } else if(tag.equals("/col")) {
               // </col> goes back to the colour from setColors, not to the previous col tag.
               color = textColor & 16777215;
               continue;
            } else if(!tag.equals("lt") && !tag.equals("gt")) {
               continue;
            }

            c = tag.equals("lt") ? '<' : '>';
         }

         int index = charIndex(c);
         // n counts drawn characters only, so xShifts, yShifts and colors need one entry per drawn
         // character, with tags not counted.
         int gx = x + this.xOffsets[index] + (xShifts != null ? xShifts[n] : 0);
         // Glyph rows are placed from the top: baseline minus ascent, plus the glyph's own y
         // offset.
         int gy = y - this.ascent + this.yOffsets[index] + (yShifts != null ? yShifts[n] : 0);
         // A colors array overrides col tags for every character.
         int ink = colors != null ? colors[n] : color;
         if(textShadow != -1) {
            // The shadow is drawn first, one pixel right and down, so the glyph covers it.
            this.drawGlyph(index, gx + 1, gy + 1, textShadow, alpha);
         }

         this.drawGlyph(index, gx, gy, ink, alpha);
         // x advances from the unshifted position, so a shift moves one glyph and none after it.
         x += this.advances[index];
         ++n;
      }
   }

   void drawGlyph(int index, int x, int y, int color, int alpha) {
      byte[] glyph = this.glyphs[index];
      int w = this.glyphWidths[index];
      // A metrics-only font draws nothing here, though drawText still advances x.
      if(glyph == null) {
         return;
      }

      for(int row = 0; row < this.glyphHeights[index]; ++row) {
         int py = y + row;
         // The row test sits in the column loop, so a row outside the clip ends at once. The clip
         // maximums are exclusive.
         for(int col = 0; col < w && py >= Rasterizer2D.clipMinY && py < Rasterizer2D.clipMaxY; ++col) {
            int px = x + col;
            // Palette index 0 is transparent; any other index draws the given colour.
            if(px >= Rasterizer2D.clipMinX && px < Rasterizer2D.clipMaxX && glyph[col + row * w] != 0) {
               int dst = px + py * Rasterizer2D.width;
               int under = Rasterizer2D.pixels[dst];
               // Red and blue are blended in one multiply and green on its own. At alpha 128 the
               // result is about the mean of the two colours; alpha 256 or more writes the colour
               // unblended.
               Rasterizer2D.pixels[dst] = alpha >= 256 ? color & 16777215 : ((color & 16711935) * alpha + (under & 16711935) * (256 - alpha) & -16711936) + ((color & 65280) * alpha + (under & 65280) * (256 - alpha) & 16711680) >> 8;
            }
         }
      }
   }

   public void drawCentered(String text, int x, int y, int color, int shadow) {
      setColors(color, shadow);
      // Centred on half the measured width; tags take no width.
      this.drawText(text, x - this.stringWidth(text) / 2, y, 256, null, null, null);
   }

   public void drawCenteredAlpha(String text, int x, int y, int color, int shadow, int alpha) {
      setColors(color, shadow);
      this.drawText(text, x - this.stringWidth(text) / 2, y, alpha, null, null, null);
   }

   /**
    * Centred on x, one colour per character where colors is given.
    */
   public void drawString(String text, int x, int y, int color, int shadow, int[] colors) {
      drawStringAt(this, text, x - this.stringWidth(text) / 2, y, color, shadow, colors);
   }

   /**
    * Left end at x, one colour per character where colors is given.
    */
   public static void drawStringAt(Font font, String text, int x, int y, int color, int shadow, int[] colors) {
      if(text != null) {
         setColors(color, shadow);
         // fitColors sizes the array by text.length(), which counts tag characters too, so there
         // is an entry for every drawn character.
         font.drawText(text, x, y, 256, colors != null ? fitColors(colors, text.length()) : null, null, null);
      }
   }

   /**
    * Centred on x, each character bobbing up and down with the tick.
    */
   public static void drawWaveText(Font font, String text, int x, int y, int color, int shadow, int tick, int[] colors) {
      if(text != null) {
         setColors(color, shadow);
         int[] yShifts = new int[text.length()];
         for(int i = 0; i < yShifts.length; ++i) {
            // Shifts range over about 5 pixels up or down; neighbouring characters are 0.5 radian
            // apart, and the wave moves 0.2 radian per tick.
            yShifts[i] = (int)(Math.sin(i / 2.0 + tick / 5.0) * 5.0);
         }

         font.drawText(text, x - font.stringWidth(text) / 2, y, 256, colors != null ? fitColors(colors, text.length()) : null, null, yShifts);
      }
   }

   public static void drawWithOffsets(Font font, String text, int x, int y, int[] colors, int[] xShifts, int[] yShifts) {
      // With colors null, the colour is whatever setColors last left; a null shift array adds no
      // shift.
      font.drawText(text, x, y, 256, colors, xShifts, yShifts);
   }

   /**
    * Draws the text wrapped into the box at (x, y) of the given size. xAlign and yAlign are 0 for
    * left/top, 1 for centre and 2 for right/bottom; a lineHeight of 0 takes the font's height.
    * Returns the number of lines.
    */
   public int drawString(String text, int x, int y, int width, int height, int color, int shadow, int xAlign, int yAlign, int lineHeight) {
      if(lineHeight == 0) {
         lineHeight = this.height;
      }

      setColors(color, shadow);
      List<String> lines = this.wrap(text, width);
      // For example, a box 100 high holding 3 lines of 20 with yAlign 1 starts 20 down, plus the
      // ascent for the baseline. Lines taller than the box give a negative offset, so the text
      // rises above y.
      int top = y + this.ascent + yAlign * (height - lineHeight * lines.size()) / 2;
      for(int i = 0; i < lines.size(); ++i) {
         String line = lines.get(i);
         // Each line is aligned on its own width.
         this.drawText(line, x + xAlign * (width - this.stringWidth(line)) / 2, top + i * lineHeight, 256, null, null, null);
      }

      return lines.size();
   }


   /** drawCentered under the name BoolVarpSync calls it by. */
   public void drawStringPlain(String text, int x, int y, int color, int shadow) {
      this.drawCentered(text, x, y, color, shadow);
   }
}
