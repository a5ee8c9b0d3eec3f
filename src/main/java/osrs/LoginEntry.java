package osrs;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
 * The login screen's entry, where the player types the authenticator PIN the login asks for
 * (game state 11): a text field of six digits that the cycle's key events edit. Typed characters
 * pass its digit filter; backspace deletes the selection or the character before the caret; the
 * left and right arrows (96, 97) move the caret, with shift (81) held extending the selection;
 * control-C copies the selection; Enter hands the text to the login (TextInput.text,
 * PinLoginHandler.submitPin).
 */
final class LoginEntry {
   // The entry's field, made when the login first asks for a PIN.
   static TextField field;
   // Where control-C copies to: the system's clipboard, or without a display one of the client's own.
   static Clipboard clipboard = GraphicsEnvironment.isHeadless() ? new Clipboard("client") : Toolkit.getDefaultToolkit().getSystemClipboard();

   /** Each cycle (client.cycle): while the login asks for the PIN, the key events edit the entry. */
   static void update() {
      // In any other game state the field is left as it is and no key events are read here.
      if (client.field496 != 11) {
         return;
      }

      // The field is made once and kept for later PIN prompts. Its text is not cleared here.
      if (field == null) {
         field = new TextField();
         field.charFilter = 3;
         field.maxLines = 6 * 488615685;
         TextField.setActiveFlag(field, true, (byte)0);
         field.active = true;
      }

      // The font is set each cycle, so a font loaded after the field was made is still picked up.
      if (Fonts.defaultFont != null) {
         field.document.setFont(Fonts.defaultFont);
      }

      KeyboardBuffer keys = client.keyboardBuffer;
      while (keys.nextEvent()) {
         if (keys.keyCode == 96 || keys.keyCode == 97) {
            // The column is held at 0 on the left, and the right limit is left to moveCursor.
            // heldState[81] makes the move extend the selection.
            field.moveCursor(Math.max(0, field.column + (keys.keyCode == 96 ? -1 : 1)), keys.heldState[81]);
         } else if (keys.keyChar == '\b') {
            // With no selection, backspace first selects the character before the caret, so
            // clearSelection deletes it. At column 0 nothing is deleted.
            if (!field.hasSelection() && field.column > 0) {
               field.moveCursor(field.column - 1, true);
            }

            field.clearSelection();
         } else if (keys.keyChar == 3) {
            field.copyToClipboard(clipboard);
         } else if (keys.keyChar == '\n') {
            TextInput.text = field.document.getText();
            PinLoginHandler.submitPin();
            // The field is refilled from TextInput.text, so whatever submitPin leaves there is
            // what shows next.
            field.setText(TextInput.text);
         } else if (keys.keyChar >= ' ') {
            field.typeChar(keys.keyChar);
         }
      }
   }

   /** The entry in a box below the login screen's lines, with its caret (client.drawStatus). */
   static void draw(Font font, int x, int y) {
      if (client.field496 != 11 || field == null) {
         return;
      }

      String text = field.document.getText();
      Rasterizer2D.drawRect(x - 50, y, 100, font.height + 6, 0xffffff);
      // The text is drawn centred on x, so its left edge is worked out to place the caret.
      int left = x - font.stringWidth(text) / 2;
      font.drawCentered(text, x, y + 3 + font.ascent, 0xffffff, -1);
      // The column is held to the text length, so a caret past the end does not make substring
      // throw.
      Rasterizer2D.drawVerticalLine(left + font.stringWidth(text.substring(0, Math.min(field.column, text.length()))), y + 2, font.height + 2, 0xffff00);
   }
}
