/*
 * Keeps two per-instance tables of input modes, one indexed by keycode (112 entries) and one by
 * keychar (192 entries), each entry starting at 3. The setters store a value only after range
 * checks that print a message and fail on bad input, and the getters return 0 for an out-of-range
 * key. handleScriptOp serves script ops 2600 to 2634 that read widget properties, among them 2633
 * and 2634, which look up a mode in a widget's KeyboardState.
 */
package osrs;

import java.util.Arrays;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bh")
public final class KeyboardState {
   @ObfuscatedName("uz")
   @ObfuscatedGetter(
      intValue = 393762101
   )
   static int counter;
   /**
    * Mode per keycode, indexed 0 to 111.
    */
   @ObfuscatedName("ae")
   int[] keyModes = new int[112];
   /**
    * Mode per keychar, indexed 0 to 191.
    */
   @ObfuscatedName("ax")
   int[] charModes = new int[192];

   public KeyboardState() {
      // 3 is the highest value the mode checks accept (0 to 3), so a fresh instance reports mode 3
      // for every valid key and char until setKeyMode or setCharMode changes it.
      Arrays.fill(this.keyModes, 3);
      Arrays.fill(this.charModes, 3);
   }

   @ObfuscatedName("ac")
   private static boolean validateKeychar(char keychar) {
      // A char is unsigned in Java, so the lower test always holds and only the bound of 192 can
      // fail: 'A' (65) passes, while 200 prints the message and fails.
      if (keychar >= 0 && keychar < 192) {
         return true;
      } else {
         System.out.println("Invalid keychar: " + keychar);
         return false;
      }
   }

   @ObfuscatedName("ae")
   public static boolean isValidMode(int mode) {
      // Same range test and message as checkMode, in a public method.
      if (mode >= 0 && mode < 4) {
         return true;
      } else {
         System.out.println("Invalid mode: " + mode);
         return false;
      }
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(CI)I",
      garbageValue = "-1717637674"
   )
   public final int getCharMode(char keychar) {
      // Returns 0 both for a stored mode of 0 and for a keychar of 192 or more, so the caller
      // can't tell the two cases apart.
      return checkKeychar(this, keychar, -1312420747) ? this.charModes[keychar] : 0;
   }

   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "508341188"
   )
   static boolean isValidKeycode(int keycode) {
      // Keycodes must fit keyModes, so anything negative or from 112 up prints a message and
      // fails.
      if (keycode >= 0 && keycode < 112) {
         return true;
      } else {
         System.out.println("Invalid keycode: " + keycode);
         return false;
      }
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "1650627396"
   )
   private static boolean checkMode(int mode) {
      if (mode >= 0 && mode < 4) {
         return true;
      } else {
         System.out.println("Invalid mode: " + mode);
         return false;
      }
   }

   @ObfuscatedName("ax")
   public static boolean isValidKeychar(char keychar) {
      // Same bound of 192 and message as validateKeychar, in a public method.
      if (keychar >= 0 && keychar < 192) {
         return true;
      } else {
         System.out.println("Invalid keychar: " + keychar);
         return false;
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "862757942"
   )
   public final void setKeyMode(int keycode, int mode) {
      // An invalid keycode or mode leaves the table as it was; because && short-circuits, a bad
      // keycode prints only its own message and the mode is not checked.
      if (isValidKeycode(keycode) && checkMode(mode)) {
         this.keyModes[keycode] = mode;
      }

   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(II)I",
      garbageValue = "693442515"
   )
   public final int getKeyMode(int keycode) {
      // An out-of-range keycode reads as 0 instead of throwing.
      return isValidKeycode(keycode) ? this.keyModes[keycode] : 0;
   }

   @ObfuscatedName("ar")
   @ObfuscatedSignature(
      signature = "(ILdm;ZI)I",
      garbageValue = "-1394724390"
   )
   static int handleScriptOp(int opcode) {
      // Every op first pops a widget id from the int stack. resetCounter is the int stack's depth
      // and QueueNode.counter the string stack's; a push increments the depth and then writes at
      // depth minus 1.
      WidgetDef widget = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);
      // Ops 2600 to 2614 push one field straight from the widget definition; 2614 turns the hidden
      // flag into 1 or 0.
      if (opcode == 2600) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.x;
         return 1;
      } else if (opcode == 2601) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.y;
         return 1;
      } else if (opcode == 2602) {
         ScriptStack.stringStack[++QueueNode.counter - 1] = widget.name;
         return 1;
      } else if (opcode == 2603) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.width;
         return 1;
      } else if (opcode == 2604) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.height;
         return 1;
      } else if (opcode == 2605) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.scrollX;
         return 1;
      } else if (opcode == 2606) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.scrollY;
         return 1;
      } else if (opcode == 2607) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.scrollWidth;
         return 1;
      } else if (opcode == 2608) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.scrollHeight;
         return 1;
      } else if (opcode == 2609) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.modelAngleX;
         return 1;
      } else if (opcode == 2610) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.fontId;
         return 1;
      } else if (opcode == 2611) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.transparency;
         return 1;
      } else if (opcode == 2612) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.borderType;
         return 1;
      } else if (opcode == 2613) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.spriteId;
         return 1;
      } else if (opcode == 2614) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.hidden ? 1 : 0;
         return 1;
      } else {
         WidgetAlignment position;
         TextField animation;
         // From 2617 on, each op reads a part of the widget that may be absent (alignment, text
         // field or keyboard state); when it is null, 0 or an empty string is pushed, so the stack
         // ends at the same depth as on success.
         if (opcode == 2617) {
            position = widget.getAlignment();
            ScriptStack.intStack[++ClientState.resetCounter - 1] = position != null ? position.horizontal : 0;
            return 1;
         }

         if (opcode == 2618) {
            position = widget.getAlignment();
            ScriptStack.intStack[++ClientState.resetCounter - 1] = position != null ? position.vertical : 0;
            return 1;
         } else if (opcode == 2619) {
            animation = widget.getTextField();
            ScriptStack.stringStack[++QueueNode.counter - 1] = animation != null ? animation.inputBuffer.getText() : "";
            return 1;
         } else if (opcode == 2620) {
            position = widget.getAlignment();
            ScriptStack.intStack[++ClientState.resetCounter - 1] = position != null ? position.lineSpacing : 0;
            return 1;
         } else if (opcode == 2621) {
            animation = widget.getTextField();
            ScriptStack.intStack[++ClientState.resetCounter - 1] = animation != null ? animation.getMaxWidth() : 0;
            return 1;
         } else if (opcode == 2622) {
            animation = widget.getTextField();
            ScriptStack.intStack[++ClientState.resetCounter - 1] = animation != null ? animation.getLineLimit() : 0;
            return 1;
         } else if (opcode == 2623) {
            animation = widget.getTextField();
            ScriptStack.intStack[++ClientState.resetCounter - 1] = animation != null ? TextField.getMaxLines(animation, 798169057) : 0;
            return 1;
         } else if (opcode == 2624) {
            animation = widget.getTextField();
            ScriptStack.intStack[++ClientState.resetCounter - 1] = animation != null && animation.selectable ? 1 : 0;
            return 1;
         } else if (opcode != 2625) {
            if (opcode == 2626) {
               animation = widget.getTextField();
               ScriptStack.stringStack[++QueueNode.counter - 1] = animation != null ? animation.getCurrentLine().getText() : "";
               return 1;
            } else if (opcode == 2627) {
               animation = widget.getTextField();
               // Pushes the smaller of row and column, then the larger: row 7 and column 3 push 3
               // and then 7. With no text field, both values are 0.
               int start = animation != null ? animation.row : 0;
               int end = animation != null ? animation.column : 0;
               ScriptStack.intStack[++ClientState.resetCounter - 1] = Math.min(start, end);
               ScriptStack.intStack[++ClientState.resetCounter - 1] = Math.max(start, end);
               return 1;
            } else if (opcode == 2628) {
               animation = widget.getTextField();
               ScriptStack.intStack[++ClientState.resetCounter - 1] = animation != null ? animation.column : 0;
               return 1;
            } else if (opcode == 2629) {
               animation = widget.getTextField();
               ScriptStack.intStack[++ClientState.resetCounter - 1] = animation != null ? TextField.getLastIndex(animation, 1893713742) : 0;
               return 1;
            } else if (opcode == 2630) {
               animation = widget.getTextField();
               ScriptStack.intStack[++ClientState.resetCounter - 1] = animation != null ? animation.selectionAnchor : 0;
               return 1;
            } else if (opcode == 2631) {
               animation = widget.getTextField();
               ScriptStack.intStack[++ClientState.resetCounter - 1] = animation != null ? animation.charFilter : 0;
               return 1;
            } else if (opcode == 2632) {
               animation = widget.getTextField();
               ScriptStack.intStack[++ClientState.resetCounter - 1] = animation != null ? TextField.getFirstRow(animation, -1831508539) : 0;
               return 1;
            } else {
               KeyboardState keyboardState;
               // 2633 and 2634 don't push: the key argument sits just under the popped widget id,
               // and its slot at resetCounter-1 is overwritten with the mode, so two inputs leave
               // one output.
               if (opcode == 2633) {
                  keyboardState = widget.getKeyboardState();
                  ScriptStack.intStack[ClientState.resetCounter - 1] = keyboardState != null ? keyboardState.getKeyMode(ScriptStack.intStack[ClientState.resetCounter - 1]) : 0;
                  return 1;
               } else if (opcode == 2634) {
                  keyboardState = widget.getKeyboardState();
                  // The int is cast to char, keeping its low 16 bits, before getCharMode checks it
                  // against 192.
                  ScriptStack.intStack[ClientState.resetCounter - 1] = keyboardState != null ? keyboardState.getCharMode((char)ScriptStack.intStack[ClientState.resetCounter - 1]) : 0;
                  return 1;
               } else {
                  // 2615, 2616 and any opcode outside 2600 to 2634 end here and return 2, with the
                  // widget id already popped; 1 means the op was handled.
                  return 2;
               }
            }
         } else {
            animation = widget.getTextField();
            ScriptStack.intStack[++ClientState.resetCounter - 1] = animation != null && TextField.isActive(animation, -1507779107) ? 1 : 0;
            return 1;
         }
      }
   }

   @ObfuscatedName("bu")
   @ObfuscatedSignature(
      signature = "(Lbh;CII)V",
      garbageValue = "-1952351037"
   )
   public static void setCharMode(KeyboardState state, char keychar, int mode) {
      if (state == null) {
         char copiedChar = keychar;
         KeyboardState copiedState = state;
         if (checkKeychar(state, copiedChar, -1927505323) && isValidKeycode(mode)) {
            copiedState.keyModes[copiedChar] = mode;
         }
      }

      // The mode is stored in charModes only when the keychar is below 192 and the mode is 0 to 3;
      // an invalid keychar stops the test before the mode is checked, so at most one message
      // prints.
      if (checkKeychar(state, keychar, -1927505323) && checkMode(mode)) {
         state.charModes[keychar] = mode;
      }

   }

   @ObfuscatedName("tk")
   @ObfuscatedSignature(
      signature = "(Lbh;CI)Z"
   )
   public static boolean checkKeychar(KeyboardState state, char keychar, int dummy) {
      // The result depends only on keychar; a null state just runs the same check once more, which
      // prints the message twice for an invalid keychar.
      if (state == null) {
         validateKeychar(keychar);
      }

      if (keychar >= 0 && keychar < 192) {
         return true;
      } else {
         System.out.println("Invalid keychar: " + keychar);
         return false;
      }
   }
}
