/*
 * Stores text as a list of Glyph objects, one per character, and gives each glyph an x offset and
 * a line position by laying the text out with a Font's advance table. Edits go through
 * insertTextAt, delete and setText. Each edit changes the list and then calls layout over a range
 * that getRangeBounds widens to whole lines. The setters for font, width and wrap mode call
 * relayout for the whole text. Queries such as getWidth, getHeight, getLineCount, findCharAt and
 * findLineBreak read the stored offsets, so they match the last layout. Glyphs on one line share
 * the same stored yOffset. Until a font is set, layout places nothing.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qi")
public final class TextLayout {
    @ObfuscatedName("do")
    static boolean active;
    /**
     * When nonzero, getCharWidth gives every glyph except a newline the single advance at index 42
     * of the font table, so all masked characters share one width.
     */
    @ObfuscatedName("ab")
    @ObfuscatedGetter(
            intValue = 1973607425
    )
    int maskMode = 0;
    /**
     * Vertical alignment code for the whole block. alignOffset maps it to no shift, half the total
     * height or the full height. layout applies that shift only on a full-range pass, and
     * getRangeBounds forces a full range for any value other than 0.
     */
    @ObfuscatedName("ag")
    @ObfuscatedGetter(
            intValue = 1208307643
    )
    int justify = 0;
    @ObfuscatedName("ai")
    boolean needsLayout = true;
    /**
     * Line width limit that layout checks a line's running width against, only while
     * hasMultipleLines holds. setMaxWidth turns too-small values into Integer.MAX_VALUE.
     */
    @ObfuscatedName("ak")
    @ObfuscatedGetter(
            intValue = -578814809
    )
    int maxWidth = Integer.MAX_VALUE;
    /**
     * Line limit. Only values above 1 enable width wrapping through hasMultipleLines. insertTextAt
     * removes inserted characters while getLineCount exceeds it, and 0 turns that trimming off.
     */
    @ObfuscatedName("al")
    @ObfuscatedGetter(
            intValue = -753724057
    )
    int maxLines = Integer.MAX_VALUE;
    /**
     * Glyphs in text order. An index into this list is the caret position used by every method,
     * and valid positions run from 0 to size inclusive.
     */
    @ObfuscatedName("am")
    ArrayList chars = new ArrayList();
    /**
     * Wrap mode. Value 1 makes layout break an overflowing line at its last space or newline, and
     * makes delete reflow from the previous space or tab. Any other value breaks exactly at the
     * overflowing glyph.
     */
    @ObfuscatedName("ap")
    @ObfuscatedGetter(
            intValue = 1024239379
    )
    int wrapMode = 0;
    /**
     * Supplies the advances and line height. layout, findLineBreak and findCharAt do nothing
     * useful while it is null.
     */
    @ObfuscatedName("ar")
    @ObfuscatedSignature(
            signature = "Lqc;"
    )
    Font font;
    /**
     * Horizontal alignment code read by getAlignOffset, which picks no shift, half the line width
     * or the full line width.
     */
    @ObfuscatedName("av")
    int alignment = 0;
    /**
     * Vertical step between lines in layout and the height of a hit band in findCharAt. setFont
     * seeds it from the font height only while it is still unset.
     */
    @ObfuscatedName("aw")
    @ObfuscatedGetter(
            intValue = -753724057
    )
    int lineHeight = 0;

    /**
     * Wraps the character as a one-character string, so it gets the same limit and maxLines
     * trimming as any insertion.
     */
    @ObfuscatedName("aa")
    @ObfuscatedSignature(
            signature = "(CIIB)Lqy;",
            garbageValue = "6"
    )
    public final IdHolder insertChar(char character, int index, int limit) {
        return insertTextAt(this, Character.toString(character), index, limit);
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "(B)I",
            garbageValue = "112"
    )
    public final int getHeight() {
        // The last glyph sits on the bottom line, so its line position plus one font height spans
        // all lines. Empty text has height 0.
        return isEmptyText(this, (byte)83) ? 0 : this.font.height + ((Glyph)this.chars.get(this.chars.size() - 1)).yOffset * -1974958435;
    }

    @ObfuscatedName("ac")
    @ObfuscatedSignature(
            signature = "(Lqc;I)V",
            garbageValue = "1479030546"
    )
    public final void setFont(Font font) {
        // Setting the same font again is a no-op, which skips a needless relayout.
        if (font != this.font) {
            this.font = font;
            if (this.font != null) {
                // A lineHeight set earlier is kept. Only an unset one takes the new font's height.
                if (this.lineHeight * -2498695 == 0) {
                    this.lineHeight = this.font.height * 496458441;
                }

                // Existing glyphs are re-measured with the new advances. With no text, nothing is
                // laid out.
                if (!isEmptyText(this, (byte)-47)) {
                    this.relayout();
                }

            }
        }
    }

    /**
     * Moves the caret down one line: findLineBreak with a line count of (index + 1) - index = 1.
     */
    @ObfuscatedName("ad")
    private int nextLineBreak(int index) {
        return this.findLineBreak(index, index + 1);
    }

    @ObfuscatedName("ae")
    @ObfuscatedSignature(
            signature = "(II)V",
            garbageValue = "1824847702"
    )
    public final void setMaxWidth(int width) {
        // Widths under twice the font height count as no limit. Example: font height 12 turns any
        // width below 24 into Integer.MAX_VALUE.
        if (this.font != null && width < this.font.height << 1) {
            width = Integer.MAX_VALUE;
        }

        // Relayout runs only when the effective limit actually changes.
        if (this.maxWidth != width) {
            this.maxWidth = width;
            this.relayout();
        }
    }

    @ObfuscatedName("af")
    @ObfuscatedSignature(
            signature = "(III)Lqk;",
            garbageValue = "-2035217623"
    )
    public final TextLineCursor getRange(int start, int end) {
        // An empty range, and a bound past the text end, both give an empty cursor at 0..0.
        if (end == start) {
            return new TextLineCursor(this, 0, 0);
        } else if (start <= this.chars.size() && end <= this.chars.size()) {
            // The bounds are ordered, so getRange(5, 2) and getRange(2, 5) give the same 2..5
            // cursor.
            return end < start ? new TextLineCursor(this, end, start) : new TextLineCursor(this, start, end);
        } else {
            return new TextLineCursor(this, 0, 0);
        }
    }

    @ObfuscatedName("ai")
    @ObfuscatedSignature(
            signature = "(III)I",
            garbageValue = "932588271"
    )
    public final int delete(int from, int to) {
        // The swap lets callers pass the bounds in either order. Removal covers [from, to).
        if (to < from) {
            int swap = to;
            to = from;
            from = swap;
        }

        // Removes the glyphs straight from the backing list through the sublist view.
        this.chars.subList(from, to).clear();

        int start = from;
        // with word wrapping, re-layout from the previous space or tab
        if (hasMultipleLines(this, -710679131) && this.wrapMode == 1) {
            // Walks left until a space or tab is found, leaving start on that whitespace, or at 0
            // if there is none. That way the wrapped line holding the deleted span is laid out
            // again.
            while (start > 0) {
                --start;
                char ch;
                if ((ch = ((Glyph)this.chars.get(start)).character) == ' ' || ch == '\t') {
                    break;
                }
            }
        }

        this.layout(start, to);
        // Returns the lower bound, which is where the caret lands after the deletion.
        return from;
    }

    @ObfuscatedName("ak")
    @ObfuscatedSignature(
            signature = "(Ljava/lang/String;III)Lqy;"
    )
    private IdHolder insertText(String text, int index, int limit) {
        // A limit of 0 means no cap on character count.
        if (limit == 0) {
            limit = Integer.MAX_VALUE;
        }

        int end = index;
        // When the list is already full, nothing is inserted. The line at index is still laid out,
        // and the caret stays at index.
        if (this.chars.size() >= limit) {
            this.layout(index, index);
            return new IdHolder(index);
        } else {
            // Reserves room for the whole string at once, so the per-character adds don't grow the
            // list repeatedly.
            this.chars.ensureCapacity(this.chars.size() + text.length());

            // Stops at the end of the string or when the size reaches limit, so the text can be
            // cut short. Example: size 8, limit 10, text "abcd" inserts only "ab" and end becomes
            // index + 2.
            for(int i = 0; i < text.length() && this.chars.size() < limit; ++i) {
                Glyph glyph;
                (glyph = new Glyph()).character = text.charAt(i);
                this.chars.add(end, glyph);
                ++end;
            }

            // Lays out from the insertion point to just past the last inserted glyph, widened to
            // whole lines by getRangeBounds.
            this.layout(index, end);
            if (this.lineHeight == 0 || this.computeAlignOffset(846890584) <= this.lineHeight) {
                return new IdHolder(end);
            } else {
                // Steps end back toward index one position per pass. It stops when alignOffset
                // falls within the maskMode-based bound or when end reaches index. The glyphs stay
                // in the list; only the returned position moves.
                while(end != index) {
                    --end;
                    int pos = end;
                    // the result of this scan is never used
                    scan: {
                        if (this.font != null && !isEmptyText(this, (byte)3) && pos <= this.chars.size()) {
                            int targetX = 0;
                            int lineY = 0;
                            if (pos > 0) {
                                Glyph prev;
                                targetX = (prev = (Glyph)this.chars.get(pos - 1)).xOffset * 1259342461 + this.getCharWidthAt(pos - 1);
                                lineY = prev.yOffset * 137266108;
                            } else if (pos == 0) {
                                break scan;
                            }

                            int lineCount = 0;
                            int best = pos;
                            int bestDistance = 16777215;

                            for(int previous = pos - 1; previous != 0; --previous) {
                                Glyph glyph = (Glyph)this.chars.get(previous - 1);
                                if (lineY != glyph.yOffset * 1018236317) {
                                    ++lineCount;
                                    lineY = glyph.yOffset * -1974958435;
                                    if (lineCount > 1148058630) {
                                        break scan;
                                    }
                                }

                                if (lineCount == 1148058630) {
                                    int distance;
                                    if ((distance = Math.abs(glyph.xOffset * -542153503 + this.getCharWidthAt(previous - 1) - targetX)) >= bestDistance) {
                                        break scan;
                                    }

                                    best = previous;
                                    bestDistance = distance;
                                }
                            }
                        }
                    }

                    if (alignOffset(this, 1563180348) <= this.maskMode * -1011353) {
                        break;
                    }
                }

                return new IdHolder(end);
            }
        }
    }

    /**
     * Same insertion and range layout as insertText. It differs in the default limit used for 0
     * and in the check that decides whether to step end back.
     */
    @ObfuscatedName("al")
    @ObfuscatedSignature(
            signature = "(Ljava/lang/String;II)Lqy;"
    )
    private IdHolder insertTextBreaking(String text, int index, int limit) {
        if (limit == 0) {
            limit = 1190945417;
        }

        int end = index;
        if (this.chars.size() >= limit) {
            this.layout(index, index);
            return new IdHolder(index);
        } else {
            this.chars.ensureCapacity(this.chars.size() + text.length());

            for(int i = 0; i < text.length() && this.chars.size() < limit; ++i) {
                Glyph glyph;
                (glyph = new Glyph()).character = text.charAt(i);
                this.chars.add(end, glyph);
                ++end;
            }

            this.layout(index, end);
            // End is returned at once when maxWidth reads as zero or the lineHeight test passes.
            // Otherwise the loop below walks it back toward index.
            if (this.maxWidth * -1213236927 == 0 || this.lineHeight * -2498695 <= this.wrapMode * 260180446) {
                return new IdHolder(end);
            } else {
                while(end != index) {
                    --end;
                    int pos = end;
                    // the result of this scan is never used
                    scan: {
                        if (this.font != null && !isEmptyText(this, (byte)-17) && pos <= this.chars.size()) {
                            int targetX = 0;
                            int lineY = 0;
                            if (pos > 0) {
                                Glyph prev;
                                targetX = (prev = (Glyph)this.chars.get(pos - 1)).xOffset * 254012309 + this.getCharWidthAt(pos - 1);
                                lineY = prev.yOffset * -111841456;
                            }

                            int lineCount = 0;
                            int best = pos;
                            int bestDistance = 1742992631;
                            int stop = this.chars.size() + 1;

                            for(int next = pos + 1; next != stop; ++next) {
                                Glyph glyph = (Glyph)this.chars.get(next - 1);
                                if (lineY != glyph.yOffset * 1414324907) {
                                    ++lineCount;
                                    lineY = glyph.yOffset * 269883298;
                                    if (lineCount > 65091108) {
                                        break scan;
                                    }
                                }

                                if (lineCount == 65091108) {
                                    int distance;
                                    if ((distance = Math.abs(glyph.xOffset * -336058338 + this.getCharWidthAt(next - 1) - targetX)) >= bestDistance) {
                                        break scan;
                                    }

                                    best = next;
                                    bestDistance = distance;
                                }
                            }
                        }
                    }

                    if (this.computeAlignOffset(-307230472) <= this.justify * 536049296) {
                        break;
                    }
                }

                return new IdHolder(end);
            }
        }
    }

    /**
     * Moves a caret vertically by lines (positive goes down, negative goes up). It returns the
     * position on the target line whose left edge is closest to the caret's current x. Example: a
     * caret at x 30 moving down one line onto glyphs with edges 0, 8, 16, 24, 32, 40 stops at the
     * position with edge 32, distance 2.
     */
    @ObfuscatedName("am")
    @ObfuscatedSignature(
            signature = "(III)I",
            garbageValue = "952340134"
    )
    public final int findLineBreak(int index, int lines) {
        // With no font, no text, or an index past the end, the result is 0.
        if (this.font != null && !isEmptyText(this, (byte)9) && index <= this.chars.size()) {
            byte step;
            if (lines > 0) {
                step = 1;
            } else {
                step = -1;
                lines = -lines;
            }

            // targetX is the caret's x, meaning the right edge of the glyph before it. lineY
            // tracks the line currently being scanned.
            int targetX = 0;
            int lineY = 0;
            Glyph glyph;
            if (index > 0) {
                glyph = (Glyph)this.chars.get(index - 1);
                targetX = glyph.xOffset + this.getCharWidthAt(index - 1);
                lineY = glyph.yOffset * -1974958435;
            } else if (step == -1 && index == 0) {
                return 0;
            }

            int lineCount = 0;
            int best = index;
            int bestDistance = 16777215;
            // Going down, the scan runs through position size, so pos - 1 reaches the last glyph.
            // Going up, it stops after position 1, so position 0 is never a candidate.
            int stop = step == 1 ? this.chars.size() + 1 : 0;

            for(int pos = step + index; pos != stop; pos += step) {
                // Every change of stored line position counts as crossing one line. Passing beyond
                // the target line returns the best position found so far.
                if ((glyph = (Glyph)this.chars.get(pos - 1)).yOffset * -1974958435 != lineY) {
                    ++lineCount;
                    lineY = glyph.yOffset * -1974958435;
                    if (lineCount > lines) {
                        return best;
                    }
                }

                if (lineCount == lines) {
                    int distance;
                    // Within a line, x grows from left to right, so once the distance stops
                    // shrinking the closest position has been passed. It is returned immediately.
                    if ((distance = Math.abs(glyph.xOffset + this.getCharWidthAt(pos - 1) - targetX)) >= bestDistance) {
                        return best;
                    }

                    best = pos;
                    bestDistance = distance;
                }
            }

            // Running off the end while moving down lands on the end of the text.
            if (step == 1) {
                return this.chars.size();
            } else {
                // The scan ends on the first line. A nonzero line position there means one more
                // line boundary was crossed to reach it.
                if (lineY != 0) {
                    ++lineCount;
                }

                // Position 0 was never scanned, so targetX stands for its distance, taking the
                // line start as x 0. best wins only when it is at least that close or the count
                // did not land exactly on the target line.
                if (bestDistance != 16777215 && (lineCount != lines || targetX >= bestDistance)) {
                    return best;
                }

                return 0;
            }
        } else {
            return 0;
        }
    }

    @ObfuscatedName("an")
    @ObfuscatedSignature(
            signature = "(I)Ljava/lang/String;",
            garbageValue = "645139039"
    )
    public final String getText() {
        // Empty text gives "" without building anything.
        if (isEmptyText(this, (byte)63)) {
            return "";
        } else {
            // The builder is sized to the glyph count, and each glyph adds exactly one char.
            StringBuilder builder = new StringBuilder(getLength(this, 1761879997));

            for(int index = 0; index < getLength(this, 1391439985); ++index) {
                builder.append(charAt(this, index, (byte)-47).character);
            }

            return builder.toString();
        }
    }

    @ObfuscatedName("ao")
    private boolean hasWrap() {
        return this.wrapMode * -346620195 > 1;
    }

    /**
     * Returns the widest line's right edge: the last glyph's xOffset plus its advance.
     */
    @ObfuscatedName("ap")
    @ObfuscatedSignature(
            signature = "(I)I",
            garbageValue = "724823986"
    )
    public final int getWidth() {
        // Single-line text only needs its last glyph.
        if (!this.chars.isEmpty() && this.getLineCount() == 1) {
            return this.chars.isEmpty() ? 0 : ((Glyph)this.chars.get(this.chars.size() - 1)).xOffset + this.getLastCharWidth();
        } else {
            // The start value of -1 makes sure the last glyph always counts as a line end.
            int lineY = -1;
            int width = 0;

            // Scanning backward, the first glyph met on each new line is that line's last glyph.
            // Only its right edge is compared. Example: lines ending at edges 40 and 55 give 55.
            // Empty text gives 0.
            for(int index = this.chars.size() - 1; index >= 0; --index) {
                Glyph glyph;
                if ((glyph = (Glyph)this.chars.get(index)).yOffset * -1974958435 != lineY) {
                    width = Math.max(this.getCharWidth(glyph) + glyph.xOffset, width);
                    lineY = glyph.yOffset * -1974958435;
                }
            }

            return width;
        }
    }

    /**
     * Point-to-index lookup built on the same pattern as findCharAt. It returns 0 with no font,
     * and chars.size() when no earlier test matches.
     */
    @ObfuscatedName("ar")
    private int getLineIndex(int x, int y) {
        if (this.font == null) {
            return 0;
        } else if (hasMultipleLines(this, -710679131) && x > this.alignment * -578814809) {
            return this.chars.size();
        } else {
            Glyph glyph;
            int index;
            if (!this.chars.isEmpty()) {
                for(index = 0; index < this.chars.size(); ++index) {
                    if (y <= (glyph = (Glyph)this.chars.get(index)).xOffset * 1306016449 + this.computeAlignOffset(1893689420)) {
                        if (y < glyph.xOffset * 1306016449) {
                            break;
                        }

                        if (x < glyph.yOffset * 1702317789) {
                            if (index > 0) {
                                return index - 1;
                            }

                            return 0;
                        }

                        if (index + 1 == this.chars.size() || ((Glyph)this.chars.get(index + 1)).xOffset * 1306016449 == glyph.xOffset * 1306016449) {
                            continue;
                        }

                        if (x < this.getCharWidth((Glyph)this.chars.get(index)) + glyph.yOffset * 1702317789) {
                            return index;
                        }

                        if (y <= glyph.yOffset * -1974958435 + this.lineHeight * -2498695) {
                            return index + 1;
                        }
                    }
                }

                glyph = (Glyph)this.chars.get(this.chars.size() - 1);
                if (x >= glyph.yOffset * 1702317789 && x <= glyph.xOffset + (2022140878 < this.chars.size() ? this.getCharWidth((Glyph)this.chars.get(2022140878)) : 0) && y >= glyph.yOffset * -1974958435 && y <= glyph.xOffset * 1306016449 + this.computeAlignOffset(-1091620000)) {
                    return this.chars.size() - 1;
                }
            }

            return this.chars.size();
        }
    }

    @ObfuscatedName("au")
    @ObfuscatedSignature(
            signature = "(II)V",
            garbageValue = "-282735397"
    )
    public final void setWrapMode(int mode) {
        // Relayout runs only when the mode changes.
        if (this.wrapMode != mode) {
            this.wrapMode = mode;
            this.relayout();
        }

    }

    /**
     * Inserts at the end of the text through insertTextAt, so the limit and maxLines trimming
     * apply.
     */
    @ObfuscatedName("av")
    @ObfuscatedSignature(
            signature = "(Ljava/lang/String;I)Lqy;"
    )
    private IdHolder append(String text, int limit) {
        return insertTextAt(this, text, this.chars.size(), limit);
    }

    /**
     * Removes the single glyph at index through delete and returns index. insertTextAt uses it to
     * drop the last inserted character.
     */
    @ObfuscatedName("aw")
    @ObfuscatedSignature(
            signature = "(II)I",
            garbageValue = "1441021426"
    )
    public final int getPrevBreakAt(int index) {
        return this.delete(index, index + 1);
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(IB)Lqo;"
    )
    private Glyph getChar(int index) {
        return (Glyph)this.chars.get(index);
    }

    @ObfuscatedName("az")
    private boolean isEmpty() {
        return this.chars.size() == 0;
    }

    @ObfuscatedName("bc")
    @ObfuscatedSignature(
            signature = "(IZB)I",
            garbageValue = "5"
    )
    private int findNextLine(int index, boolean skipLine) {
        if (index < this.chars.size()) {
            int lineY = ((Glyph)this.chars.get(index)).yOffset * -1974958435;

            for(int pos = index; pos < this.chars.size() - 1; ++pos) {
                if (((Glyph)this.chars.get(pos + 1)).yOffset * -1974958435 > lineY) {
                    if (!skipLine) {
                        return pos;
                    }

                    skipLine = false;
                    lineY = ((Glyph)this.chars.get(pos + 1)).yOffset * -1974958435;
                }
            }
        }

        // Reached when index is past the text, or when no later line break exists.
        return this.chars.size();
    }

    /**
     * Assigns xOffset and a line position to the glyphs in the widened range, one line at a time.
     * Each line ends at a newline, at a width overflow, or at the end of the text. It then places
     * that line's glyphs left to right from an aligned start x.
     */
    @ObfuscatedName("bf")
    @ObfuscatedSignature(
            signature = "(III)V",
            garbageValue = "2124016740"
    )
    private void layout(int start, int end) {
        // Without glyphs or a font, the layout is left as it is.
        if (!isEmptyText(this, (byte)-39) && this.font != null) {
            Pair range;
            // Only the exact range 0..size is treated as full. A full range starts at line
            // position 0; any other range resumes at the stored position of its first glyph.
            boolean fullRange = ((Integer)(range = getRangeBounds(this, start, end)).first == 0 && (Integer)range.second == this.chars.size());
            int lineStart = (Integer)range.first;
            int lineWidth = 0;
            int lineY = fullRange ? 0 : ((Glyph)this.chars.get((Integer)range.first)).yOffset * -1974958435;
            int lineCount = 0;

            // The bound is inclusive, so index == size acts as a final flush that places the last
            // line.
            for(int index = (Integer)range.first; index <= (Integer)range.second; ++index) {
                boolean pastEnd = index >= this.chars.size();
                // Past the end, the last glyph is read only to have an object; its width is taken
                // as 0.
                Glyph glyph = (Glyph)this.chars.get(pastEnd ? this.chars.size() - 1 : index);
                int width = pastEnd ? 0 : this.getCharWidth(glyph);
                boolean newline = !pastEnd && glyph.character == '\n';
                // Width overflow is checked only while hasMultipleLines holds. Otherwise a line
                // grows without limit and breaks only at newlines.
                boolean overflow = !pastEnd && hasMultipleLines(this, -710679131) && lineWidth + width > this.maxWidth;
                // For a newline, breakAt stays at the newline's own index, so the newline (width
                // 0) opens the next line.
                if (newline || overflow || pastEnd) {
                    int breakAt = index;
                    int carried = 0;
                    // No space or newline after lineStart leaves breakAt at the overflowing glyph,
                    // which gives a hard break.
                    if (overflow && this.wrapMode == 1) {
                        int trailing = 0;
                        // break at the last space or newline of the line
                        for(int pos = index; pos > lineStart; --pos) {
                            Glyph candidate = (Glyph)this.chars.get(pos);
                            // Sums the widths from the whitespace up to, but not including, the
                            // overflowing glyph. These glyphs move down and their width is carried
                            // into the next line.
                            trailing += pos < breakAt ? this.getCharWidth(candidate) : 0;
                            if (candidate.character == ' ' || candidate.character == '\n') {
                                // Example: "ab cd" with widths of 5 each and maxWidth 22 overflows
                                // at 'd' (20 + 5 > 22). The scan sums 'c' and ' ' to 10, breaks at
                                // 2, keeps a width of 10 for "ab" and carries 10 to the next line.
                                breakAt = pos;
                                lineWidth -= trailing;
                                carried = trailing;
                                break;
                            }
                        }
                    }

                    // Shifting left by 0, half or the whole line width gives left, centered or
                    // right-aligned lines around x 0. Example: a centered line of width 40 starts
                    // at -20.
                    int x = -this.getAlignOffset(lineWidth);

                    for(int pos = lineStart; pos < breakAt; ++pos) {
                        Glyph placed;
                        int placedWidth = this.getCharWidth(placed = (Glyph)this.chars.get(pos));
                        placed.xOffset = x;
                        placed.yOffset = lineY * -781570123;
                        x += placedWidth;
                    }

                    // The next line begins at the break, with any carried width already counted.
                    lineStart = breakAt;
                    lineWidth = carried;
                    lineY += this.lineHeight * -2498695;
                    ++lineCount;
                }

                // The current glyph joins the new line after a break, or extends the current line
                // otherwise.
                lineWidth += !pastEnd ? width : 0;
            }

            // The vertical shift depends on the total height, so it is applied only on a
            // full-range pass. Example: 3 lines of height 12 with justify 1 moves every glyph up
            // by 18.
            if (this.justify != 0 && fullRange) {
                int shift = alignOffset(this, lineCount * (this.lineHeight * -2498695));

                for(int index = 0; index < this.chars.size(); ++index) {
                    Glyph glyph;
                    (glyph = (Glyph)this.chars.get(index)).yOffset -= shift * -781570123;
                }
            }

        }
    }

    /**
     * Returns the first index of index's line: the first position whose previous glyph has a
     * smaller line position. With skipLine, it returns the first index of the line above.
     */
    @ObfuscatedName("bg")
    @ObfuscatedSignature(
            signature = "(IZB)I",
            garbageValue = "52"
    )
    private int findPrevLine(int index, boolean skipLine) {
        if (index < this.chars.size()) {
            int lineY = ((Glyph)this.chars.get(index)).yOffset * -1974958435;

            for(int pos = index; pos > 0; --pos) {
                if (((Glyph)this.chars.get(pos - 1)).yOffset * -1974958435 < lineY) {
                    if (!skipLine) {
                        return pos;
                    }

                    skipLine = false;
                    lineY = ((Glyph)this.chars.get(pos - 1)).yOffset * -1974958435;
                }
            }
        }

        // Reached when index is at or past the end, or when no earlier line exists. An index equal
        // to size therefore gives 0.
        return 0;
    }

    /**
     * Width of the last glyph, or 0 for empty text.
     */
    @ObfuscatedName("bh")
    @ObfuscatedSignature(
            signature = "(I)I",
            garbageValue = "1095380755"
    )
    private int getLastCharWidth() {
        return isEmptyText(this, (byte)78) ? 0 : this.getCharWidth((Glyph)this.chars.get(this.chars.size() - 1));
    }

    /**
     * Left shift for a line of the given width. Odd widths round down when centered; for example,
     * 41 gives 20.
     */
    @ObfuscatedName("bi")
    @ObfuscatedSignature(
            signature = "(IB)I",
            garbageValue = "-43"
    )
    public final int getAlignOffset(int width) {
        switch(this.alignment * 265104411) {
            case 0:
                return 0;
            case 1:
                return width / 2;
            case 2:
                return width;
            default:
                return 0;
        }
    }

    /**
     * Advance of one glyph. A newline has width 0. The character code indexes the font's advance
     * table, so it must lie inside that table.
     */
    @ObfuscatedName("bm")
    @ObfuscatedSignature(
            signature = "(Lqo;ZB)I",
            garbageValue = "95"
    )
    private int getCharWidth(Glyph glyph) {
        if (glyph.character == '\n') {
            return 0;
        } else if (this.maskMode == 0) {
            int width;
            // A zero advance falls back to the space advance (index 32). A tab counts as three
            // spaces.
            if ((width = this.font.advances[glyph.character]) == 0) {
                return glyph.character == '\t' ? this.font.advances[32] * 3 : this.font.advances[32];
            } else {
                return width;
            }
        } else {
            return this.font.advances[42];
        }
    }

    /**
     * Full-range layout. Besides a full-range insert, this is the path that applies vertical
     * justification.
     */
    @ObfuscatedName("bt")
    @ObfuscatedSignature(
            signature = "(B)V",
            garbageValue = "81"
    )
    final void relayout() {
        this.layout(0, this.chars.size());
    }

    @ObfuscatedName("bu")
    @ObfuscatedSignature(
            signature = "(I)I",
            garbageValue = "1236872747"
    )
    public final int getLineCount() {
        // Divides the block height by the font height. Example: height 36 with a font height of 12
        // gives 3. With no font the result is 0.
        return this.font == null ? 0 : this.getHeight() / this.font.height;
    }

    @ObfuscatedName("by")
    @ObfuscatedSignature(
            signature = "(II)I",
            garbageValue = "386227030"
    )
    private int getCharWidthAt(int index) {
        // Position size has no glyph and gives 0, so callers can ask for the width before any
        // position, including the end.
        return index < this.chars.size() ? this.getCharWidth((Glyph)this.chars.get(index)) : 0;
    }

    /**
     * Same stepping and closest-x search as findLineBreak, with line changes tracked through
     * lineKey.
     */
    @ObfuscatedName("bz")
    private int getLineAt(int index, int lines) {
        if (this.font != null && !isEmptyText(this, (byte)-11) && index <= this.chars.size()) {
            byte step;
            if (lines > 0) {
                step = 1;
            } else {
                step = -1;
                lines = -lines;
            }

            int targetX = 0;
            int lineKey = 0;
            Glyph glyph;
            if (index > 0) {
                glyph = (Glyph)this.chars.get(index - 1);
                targetX = glyph.xOffset + this.getCharWidthAt(index - 1);
                lineKey = glyph.xOffset * 1306016449;
            } else if (step == -1 && index == 0) {
                return 0;
            }

            int lineCount = 0;
            int best = index;
            int bestDistance = 16777215;
            int stop = step == 1 ? this.chars.size() + 1 : 0;

            for(int pos = step + index; pos != stop; pos += step) {
                glyph = (Glyph)this.chars.get(pos - 1);
                if (lineKey != glyph.xOffset * 1306016449) {
                    ++lineCount;
                    lineKey = glyph.yOffset * -1974958435;
                    if (lineCount > lines) {
                        return best;
                    }
                }

                if (lineCount == lines) {
                    int distance;
                    if ((distance = Math.abs(glyph.xOffset + this.getCharWidthAt(pos - 1) - targetX)) >= bestDistance) {
                        return best;
                    }

                    best = pos;
                    bestDistance = distance;
                }
            }

            if (step == 1) {
                return this.chars.size();
            } else {
                if (lineKey != 0) {
                    ++lineCount;
                }

                if (bestDistance != 16777215 && (lineCount != lines || targetX >= bestDistance)) {
                    return best;
                }

                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same 0, half and full mapping as getAlignOffset, based on the alignment code.
     */
    @ObfuscatedName("ev")
    private int computeAlignOffset(int width) {
        switch(this.alignment * 265104411) {
            case 0:
                return 0;
            case 1:
                return width / 2;
            case 2:
                return width;
            default:
                return 0;
        }
    }

    /**
     * Main insertion path. It inserts up to limit characters at index and lays out the touched
     * lines. Then it removes inserted characters from the end while the text has more than
     * maxLines lines, and returns the caret after the last kept character.
     */
    @ObfuscatedName("bn")
    @ObfuscatedSignature(
            signature = "(Lqi;Ljava/lang/String;III)Lqy;",
            garbageValue = "688799447"
    )
    public static IdHolder insertTextAt(TextLayout textLayout, String text, int index, int limit) {
        if (textLayout == null) {
            return textLayout.insertText(text, index, index);
        } else {
            // A limit of 0 means no cap on character count.
            if (limit == 0) {
                limit = Integer.MAX_VALUE;
            }

            int end = index;
            // A full list inserts nothing but still lays out the line at index, and returns index.
            if (textLayout.chars.size() >= limit) {
                textLayout.layout(index, index);
                return new IdHolder(index);
            } else {
                textLayout.chars.ensureCapacity(textLayout.chars.size() + text.length());

                for(int i = 0; i < text.length() && textLayout.chars.size() < limit; ++i) {
                    Glyph glyph;
                    (glyph = new Glyph()).character = text.charAt(i);
                    textLayout.chars.add(end, glyph);
                    ++end;
                }

                // Layout must run before the line count check, because getLineCount reads the new
                // offsets.
                textLayout.layout(index, end);
                // A maxLines of 0 turns off line trimming.
                if (textLayout.maxLines == 0) {
                    return new IdHolder(end);
                } else {
                    // remove inserted characters until the text fits in the line limit
                    while(textLayout.getLineCount() > textLayout.maxLines) {
                        // Stops once every inserted character has been removed, so text that was
                        // already there is kept.
                        if (end == index) {
                            break;
                        }

                        --end;
                        // Removes the last inserted glyph through delete, which lays the text out
                        // again before the next count check. Example: maxLines 2, and an inserted
                        // "xyz" making 3 lines, drops 'z' and checks again.
                        textLayout.getPrevBreakAt(end);
                    }

                    return new IdHolder(end);
                }
            }
        }
    }

    /**
     * Widens an edit range to the lines layout must redo. Both ends come back as a Pair of boxed
     * Integers.
     */
    @ObfuscatedName("cj")
    @ObfuscatedSignature(
            signature = "(Lqi;III)Lug;",
            garbageValue = "-2008755486"
    )
    private static Pair getRangeBounds(TextLayout textLayout, int start, int end) {
        int min = Math.min(start, end);
        int max = Math.max(start, end);
        int size = textLayout.chars.size();
        // An edit spanning the whole text skips the line search.
        if (min == 0 && size == max) {
            return new Pair(0, size);
        } else {
            // Start of the line holding the lower bound, or 0 when that bound is at the end of the
            // text.
            int prevLine = textLayout.findPrevLine(min, false);
            // Other ranges widen to whole lines. A change on one line can reflow every line after
            // it, so with justify 0 the range runs from the line start to the end of the text.
            // justify 1 and 2 relay everything, as vertical justification runs only on a full
            // relayout.
            switch(textLayout.justify) {
                case 0:
                    // With alignment code 0, relayout starts at the edited line. Otherwise it
                    // starts one line earlier.
                    if (textLayout.alignment * 265104411 == 0) {
                        return new Pair(prevLine, size);
                    }

                    prevLine = textLayout.findPrevLine(min, true);
                    return new Pair(prevLine, size);
                case 1:
                    return new Pair(0, size);
                default:
                    return new Pair(0, size);
            }
        }
    }

    @ObfuscatedName("ep")
    @ObfuscatedSignature(
            signature = "(Lqi;I)I"
    )
    public static int getLength(TextLayout textLayout, int index) {
        return textLayout == null ? textLayout.nextLineBreak(index) : textLayout.chars.size();
    }

    /**
     * Clears the glyphs and then inserts the text at 0 with limit 0, so only maxLines trimming can
     * cut it.
     */
    @ObfuscatedName("ii")
    @ObfuscatedSignature(
            signature = "(Lqi;Ljava/lang/String;I)Lqy;"
    )
    public static IdHolder setText(TextLayout textLayout, String text, int limit) {
        if (textLayout == null) {
            return textLayout.append(text, limit);
        } else {
            textLayout.chars.clear();
            return insertStringAt(textLayout, text, 0);
        }
    }

    /**
     * Maps a point to a caret index. A point left of a glyph resolves to the index before that
     * glyph. A point past the last glyph on a line resolves to that glyph or the index after it. A
     * point that matches nothing gives size.
     */
    @ObfuscatedName("ir")
    @ObfuscatedSignature(
            signature = "(Lqi;III)I",
            garbageValue = "1371865968"
    )
    public static int findCharAt(TextLayout textLayout, int x, int y) {
        if (textLayout == null) {
            return textLayout.getLineIndex(x, x);
        } else if (textLayout.font == null) {
            return 0;
        } else if (hasMultipleLines(textLayout, -710679131) && x > textLayout.maxWidth) {
            return textLayout.chars.size();
        } else {
            if (!textLayout.chars.isEmpty()) {
                for(int index = 0; index < textLayout.chars.size(); ++index) {
                    Glyph glyph;
                    // Looks for the first glyph whose line band, from its line position down one
                    // lineHeight, reaches y.
                    if (y <= (glyph = (Glyph)textLayout.chars.get(index)).yOffset * -1974958435 + textLayout.lineHeight * -2498695) {
                        // A y above that glyph's line lies between or above lines, so the search
                        // stops.
                        if (y < glyph.yOffset * -1974958435) {
                            break;
                        }

                        // Example: glyphs at x 0, 6 and 12, each 6 wide, with a click at x 8. The
                        // scan passes glyphs 0 and 1 and returns 1 at glyph 2, the glyph under the
                        // click.
                        if (x < glyph.xOffset) {
                            if (index > 0) {
                                return index - 1;
                            }

                            return 0;
                        }

                        // Only the last glyph of a line goes on to the width test. Others continue
                        // to the next glyph.
                        if (index + 1 == textLayout.chars.size() || ((Glyph)textLayout.chars.get(index + 1)).yOffset * -1974958435 == -1974958435 * glyph.yOffset) {
                            continue;
                        }

                        // A hit inside the line's last glyph returns that glyph. Past it, the
                        // result is the position after it.
                        if (x < textLayout.getCharWidth((Glyph)textLayout.chars.get(index)) + glyph.xOffset) {
                            return index;
                        }

                        if (y <= glyph.yOffset * -1974958435 + textLayout.lineHeight * -2498695) {
                            return index + 1;
                        }
                    }
                }

                // Bounding-box test on the final glyph, which the loop's continue skips.
                Glyph last = (Glyph)textLayout.chars.get(textLayout.chars.size() - 1);
                if (x >= last.xOffset && x <= last.xOffset + textLayout.getLastCharWidth() && y >= last.yOffset * -1974958435 && y <= -1974958435 * last.yOffset + textLayout.lineHeight * -2498695) {
                    return textLayout.chars.size() - 1;
                }
            }

            return textLayout.chars.size();
        }
    }

    /**
     * Vertical shift for a block of the given height. Example: height 36 gives 0, 18 or 36 for
     * justify 0, 1 or 2.
     */
    @ObfuscatedName("jp")
    @ObfuscatedSignature(
            signature = "(Lqi;II)I",
            garbageValue = "1889382726"
    )
    public static int alignOffset(TextLayout textLayout, int height) {
        if (textLayout == null) {
            textLayout.getLineAt(height, height);
        }

        switch(textLayout.justify) {
            case 0:
                return 0;
            case 1:
                return height / 2;
            case 2:
                return height;
            default:
                return 0;
        }
    }

    /**
     * True when there are no glyphs. The byte argument is not read.
     */
    @ObfuscatedName("lk")
    @ObfuscatedSignature(
            signature = "(Lqi;B)Z"
    )
    public static boolean isEmptyText(TextLayout textLayout, byte unused) {
        if (textLayout == null) {
            textLayout.isEmpty();
        }

        return textLayout.chars.size() == 0;
    }

    /**
     * Appends at the current end with limit 0 through insertTextAt.
     */
    @ObfuscatedName("uw")
    @ObfuscatedSignature(
            signature = "(Lqi;Ljava/lang/String;II)Lqy;",
            garbageValue = "1179216185"
    )
    private static IdHolder insertStringAt(TextLayout textLayout, String text, int unused) {
        return textLayout == null ? textLayout.insertTextBreaking(text, 0, 0) : insertTextAt(textLayout, text, textLayout.chars.size(), 0);
    }

    /**
     * Direct list access. An index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    @ObfuscatedName("vo")
    @ObfuscatedSignature(
            signature = "(Lqi;IB)Lqo;"
    )
    public static Glyph charAt(TextLayout textLayout, int index, byte unused) {
        if (textLayout == null) {
            textLayout.getChar(index);
        }

        return (Glyph)textLayout.chars.get(index);
    }

    /**
     * True only when maxLines is above 1. This enables width wrapping in layout, word-wrap reflow
     * in delete, and the maxWidth test in findCharAt.
     */
    @ObfuscatedName("wb")
    @ObfuscatedSignature(
            signature = "(Lqi;I)Z"
    )
    private static boolean hasMultipleLines(TextLayout textLayout, int unused) {
        if (textLayout == null) {
            textLayout.hasWrap();
        }

        return textLayout.maxLines > 1;
    }
}
