/*
 * Holds a comparator that orders SortEntry objects by their detail's order value, plus two static
 * helpers that share no state with it. One helper decodes a byte range into a string. The other
 * recomputes a widget's x and y from its parent's size. That same helper updates a type-12
 * widget's text field view, and queues a WidgetEvent on client.field763 when notify is set, a
 * listener exists and the position changed.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pt")
final class DetailOrderComparator implements Comparator {

    /**
     * Yields -1, 0 or 1 by comparison rather than subtraction, so order values of opposite sign
     * cannot overflow the result.
     */
    @Override
    public final int compare(Object first, Object second) {
        SortEntry left = (SortEntry) first;
        SortEntry right = (SortEntry) second;
        return left.detail.order < right.detail.order ? -1 : (right.detail.order == left.detail.order ? 0 : 1);
    }

    @Override
    public final boolean equals(Object other) {
        return super.equals(other);
    }

    @ObfuscatedName("ao")
    @ObfuscatedSignature(
            signature = "([BIII)Ljava/lang/String;",
            garbageValue = "512362012"
    )
    public static String bytesToString(byte[] bytes, int offset, int length) {
        char[] chars = new char[length];
        int count = 0;

        for (int index = 0; index < length; ++index) {
            int value = bytes[index + offset] & 255;
            if (value != 0) {
                // Bytes 128..159 map through the Windows-1252 table, unmapped ones become '?'
                if (value >= 128 && value < 160) {
                    char mapped = Cp1252Table.chars[value - 128];
                    if (mapped == 0) {
                        mapped = '?';
                    }

                    value = mapped;
                }

                // Bytes 1..127 and 160..255 become the char of the same value.
                chars[count++] = (char) value;
            }
        }

        return new String(chars, 0, count);
    }

    @ObfuscatedName("mf")
    @ObfuscatedSignature(signature = "(Lna;IIZI)V",
            garbageValue = "452329856")
    static void updateWidget(WidgetDef widget, int parentWidth, int parentHeight, boolean notify) {
        int oldX = widget.x;
        int oldY = widget.y * -1528330031;
        if (widget.xMode == 0) {
            widget.x = widget.xOffset;
        } else if (widget.xMode == 1) {
            widget.x = parentWidth - widget.xOffset;
        } else if (widget.xMode == 2) {
            widget.x = parentWidth * widget.xOffset >> 14;
        }

        if (widget.yMode == 0) {
            widget.y = widget.yOffset * 2037764145;
        } else if (widget.yMode == 1) {
            widget.y = (parentHeight - widget.yOffset) * 2037764145;
        } else if (widget.yMode == 2) {
            widget.y = (parentHeight * widget.yOffset >> 14) * 2037764145;
        }

        // Mode 4 runs after both plain modes, so x is derived from the new y; if both modes are 4,
        // y is then derived from that new x.
        if (widget.xMode == 4) {
            widget.x = widget.y * widget.yRatio * -1528330031 / widget.xRatio;
        }

        if (widget.yMode == 4) {
            widget.y = widget.x * widget.xRatio / widget.yRatio * 2037764145;
        }

        if (widget.id == 1337) {
            client.field741 = widget;
        }

        // For type 12, the text field's view size is set from the widget's x and y, and
        // setScrollPosition is called again with the current scroll values.
        if (widget.type == 12) {
            TextField layout = widget.getTextField();
            int x = widget.x;
            int y = widget.y * -1528330031;
            boolean moved = layout.viewWidth != x || y != layout.viewHeight;
            layout.viewWidth = x;
            layout.viewHeight = y;
            boolean changed = moved | layout.setScrollPosition(layout.scrollX * -170108995, layout.scrollY);
        }

        // Compares against the position saved on entry, so an event is queued only when x or y
        // changed.
        if (notify && widget.listener != null && (oldX != widget.x || oldY != widget.y * -1528330031)) {
            WidgetEvent event = new WidgetEvent();
            event.source = widget;
            event.args = widget.listener;
            client.field763.addLast(event);
        }

    }
}
