/*
 * Keeps per-cell flags and costs for a width-by-height grid, two equally long coordinate queues
 * with a wrap mask, and an origin, with static accessors for each. A new grid's costs are 0 until
 * reset sets every cost to 99999999 and every flag to 0. The class also holds handleWidgetCommand,
 * which applies script opcodes 1300 to 1355 to a widget definition, or the same opcodes plus 1000
 * to a widget looked up by id, taking its arguments from ScriptStack's int and string stacks.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ky")
public final class PathGrid {
   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(Lky;I)[[I"
   )
   public static int[][] getCosts(PathGrid grid, int dummy) {
      return grid.costs;
   }

   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "(ILdm;ZI)I",
      garbageValue = "-1711907147"
   )
   static int handleWidgetCommand(int opcode, boolean useAlternate) {
      boolean multiKey = true;

      WidgetDef widget;
      if (opcode >= 2000) {
         opcode -= 1000;
         widget = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);
         multiKey = false;
      } else {
         widget = useAlternate ? DefaultWidgetTarget.target : HslConverter.activeWidget;
      }

      if (opcode == 1300) {
         int actionIndex;
         // Script action numbers are 1-based: 1 to 10 map to slots 0 to 9.
         if ((actionIndex = ScriptStack.intStack[--ClientState.resetCounter] - 1) >= 0 && actionIndex <= 9) {
            widget.setAction(actionIndex, ScriptStack.stringStack[--QueueNode.counter]);
            return 1;
         } else {
            // The string argument is still popped and dropped, so the string stack stays in step
            // when the index is out of range.
            QueueNode.counter--;
            return 1;
         }
      } else if (opcode == 1301) {
         // Both ints are popped at once; the deeper one is the parent id and the top one the child
         // id.
         ClientState.resetCounter -= 2;
         int parentId = ScriptStack.intStack[ClientState.resetCounter];
         int childId = ScriptStack.intStack[ClientState.resetCounter + 1];
         widget.spriteRef = WidgetLoader.instance.getChildDefinition(parentId, childId);
         return 1;
      } else if (opcode == 1302) {
         widget.hidden = ScriptStack.intStack[--ClientState.resetCounter] == 1;
         return 1;
      } else if (opcode == 1303) {
         widget.scrollX = ScriptStack.intStack[--ClientState.resetCounter];
         return 1;
      } else if (opcode == 1304) {
         widget.scrollY = ScriptStack.intStack[--ClientState.resetCounter];
         return 1;
      } else if (opcode == 1305) {
         widget.text = ScriptStack.stringStack[--QueueNode.counter];
         return 1;
      } else if (opcode == 1306) {
         widget.altText = ScriptStack.stringStack[--QueueNode.counter];
         return 1;
      } else if (opcode == 1307) {
         widget.label = null;
         widget.actions = null;
         return 1;
      } else if (opcode == 1308) {
         widget.flipped = ScriptStack.intStack[--ClientState.resetCounter] == 1;
         return 1;
      } else if (opcode == 1309) {
         --ClientState.resetCounter;
         return 1;
      } else if (opcode == 1310) {
         int actionIndex;
         if ((actionIndex = ScriptStack.intStack[--ClientState.resetCounter] - 1) >= 0 && actionIndex <= 9 && widget.actions != null) {
            widget.actions[actionIndex] = null;
            return 1;
         } else {
            return 1;
         }
      } else if (opcode == 1311) {
         // The sub index is on top of the int stack with the action number beneath it, and both
         // are 1-based.
         int subIndex = ScriptStack.intStack[--ClientState.resetCounter] - 1;
         int actionIndex;
         if ((actionIndex = ScriptStack.intStack[--ClientState.resetCounter] - 1) >= 0 && actionIndex <= 9 && subIndex >= 0) {
            WidgetDef.setSubAction(widget, actionIndex, subIndex, ScriptStack.stringStack[--QueueNode.counter]);
            return 1;
         } else {
            throw new RuntimeException();
         }
      } else if (opcode == 1312) {
         int value;
         // -1 and 1 to 10 each set modelIndex from a fixed formula; any other value leaves it
         // unchanged.
         if ((value = ScriptStack.intStack[--ClientState.resetCounter]) == -1) {
            widget.modelIndex = 319558396;
         } else if (value > 0 && value <= 10) {
            widget.modelIndex = (value - 1) * 79889599;
         }

         return 1;
      } else if (opcode != 1350) {
         if (opcode == 1351) {
            ClientState.resetCounter -= 2;
            // Slot 10, beyond the ten script action slots, gets a single key byte and modifier
            // byte; the ints are truncated to bytes.
            WidgetDef.setActionKeys(widget, 10, new byte[]{(byte)ScriptStack.intStack[ClientState.resetCounter]}, new byte[]{(byte)ScriptStack.intStack[ClientState.resetCounter + 1]});
            return 1;
         } else if (opcode == 1352) {
            // The 1-based action number is deepest, then the two values passed on to
            // setActionKeyTiming in stack order.
            ClientState.resetCounter -= 3;
            int actionIndex = ScriptStack.intStack[ClientState.resetCounter] - 1;
            int first = ScriptStack.intStack[ClientState.resetCounter + 1];
            int second = ScriptStack.intStack[ClientState.resetCounter + 2];
            if (actionIndex >= 0 && actionIndex <= 9) {
               WidgetDef.setActionKeyTiming(widget, actionIndex, first, second);
               return 1;
            } else {
               throw new RuntimeException();
            }
         } else if (opcode == 1353) {
            // Java evaluates arguments left to right, so the top int becomes the first value and
            // the one beneath it the second.
            WidgetDef.setActionKeyTiming(widget, 10, ScriptStack.intStack[--ClientState.resetCounter], ScriptStack.intStack[--ClientState.resetCounter]);
            return 1;
         } else if (opcode == 1354) {
            --ClientState.resetCounter;
            int actionIndex;
            if ((actionIndex = ScriptStack.intStack[ClientState.resetCounter] - 1) >= 0 && actionIndex <= 9) {
               WidgetDef.clearActionKeys(widget, actionIndex);
               return 1;
            } else {
               throw new RuntimeException();
            }
         } else if (opcode == 1355) {
            WidgetDef.clearActionKeys(widget, 10);
            return 1;
         } else {
            return 2;
         }
      } else {
         Object keys = null;
         Object modifiers = null;
         int index;
         if (multiKey) {
            // Ten ints, five key and modifier pairs, are removed as one block and read from the
            // deepest up.
            ClientState.resetCounter -= 10;

            // count the leading pairs whose first value is non-negative
            for(index = 0; index < 10 && ScriptStack.intStack[index + ClientState.resetCounter] >= 0; index += 2) {
            }

            // For example with pairs (13,0), (27,1), (-1,0) the loop stops at index 4, so two-byte
            // arrays are filled from the last pair back: keys 13, 27 and modifiers 0, 1. If the
            // first key is negative, keys and modifiers stay null.
            if (index > 0) {
               keys = new byte[index / 2];
               modifiers = new byte[index / 2];
               index -= 2;

               while(index >= 0) {
                  ((byte[])keys)[index / 2] = (byte)ScriptStack.intStack[index + ClientState.resetCounter];
                  ((byte[])modifiers)[index / 2] = (byte)ScriptStack.intStack[index + ClientState.resetCounter + 1];
                  index -= 2;
               }
            }
         } else {
            ClientState.resetCounter -= 2;
            keys = new byte[]{(byte)ScriptStack.intStack[ClientState.resetCounter]};
            modifiers = new byte[]{(byte)ScriptStack.intStack[ClientState.resetCounter + 1]};
         }

         // The 1-based action number lies beneath the key values, so it is popped last.
         if ((index = ScriptStack.intStack[--ClientState.resetCounter] - 1) >= 0 && index <= 9) {
            WidgetDef.setActionKeys(widget, index, (byte[])keys, (byte[])modifiers);
            return 1;
         } else {
            throw new RuntimeException();
         }
      }
   }

   PathGrid(int width, int height) {
      this.flags = new int[width][height];
      this.costs = new int[width][height];
      // For a 104 by 104 grid the request is 10816 / 4 = 2704 entries. queueMask is the length
      // minus one, which wraps an index with & when BitUtil.nextPowerOfTwo yields a power of two.
      int queueSize = BitUtil.nextPowerOfTwo(width * height / 4);
      // Both queues get the same length, so one index and queueMask serve both.
      this.yQueue = new int[queueSize];
      this.xQueue = new int[queueSize];
      this.queueMask = queueSize - 1;
   }

   @ObfuscatedName("ml")
   @ObfuscatedSignature(
      signature = "(Lky;I)I"
   )
   public static int getQueueMask(PathGrid grid, int dummy) {
      return grid.queueMask;
   }

   @ObfuscatedName("ah")
   void setOrigin(int x, int y) {
      this.originX = x;
      this.originY = y;
   }

   @ObfuscatedName("qq")
   @ObfuscatedSignature(
      signature = "(Lky;I)I"
   )
   public static int getSize(PathGrid grid, int dummy) {
      // Gives the first dimension only, the width passed to the constructor; the height is
      // flags[0].length.
      return grid.flags.length;
   }

   @ObfuscatedName("qy")
   @ObfuscatedSignature(
      signature = "(Lky;III)V",
      garbageValue = "-976996248"
   )
   public static void setOrigin(PathGrid grid, int x, int y) {
      grid.setOrigin(x, y);
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1612101914"
   )
   final void reset() {
      for(int x = 0; x < this.flags.length; ++x) {
         for(int y = 0; y < this.flags[x].length; ++y) {
            this.flags[x][y] = 0;
            this.costs[x][y] = 99999999;
         }
      }

   }

   @ObfuscatedName("ah")
   final int[][] costs;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = 298514173
   )
   private int queueMask;
   @ObfuscatedName("ad")
   final int[] xQueue;
   @ObfuscatedName("an")
   final int[] yQueue;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -2011681545
   )
   int originY;
   @ObfuscatedName("ay")
   final int[][] flags;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -1936066213
   )
   int originX;
   @ObfuscatedName("ds")
   static boolean dirty;

   // PathFinder's instance forms of the getters above.
   final int getSize() {
      return getSize(this, 0);
   }

   final int[][] getCosts() {
      return getCosts(this, 0);
   }

   final int getQueueMask() {
      return getQueueMask(this, 0);
   }
}
