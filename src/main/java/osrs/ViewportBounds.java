/*
 * Stores a rectangle's left, top, width and height with a WorldMapManager host, and carries static
 * helpers: a decoder from a base-37 long to a display name, an opener that passes a URL to the
 * running client's callbacks, and handleClientCommand for a set of script opcodes between 6500 and
 * 6527. That handler pops arguments from and pushes results onto ScriptStack's int and string
 * stacks, whose sizes are ClientState.resetCounter and QueueNode.counter. It returns 1 for opcodes
 * it handles and 2 otherwise.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("la")
public final class ViewportBounds {
   @ObfuscatedSignature(
      signature = "Lln;"
   )
   private WorldMapManager host;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -247160933
   )
   int left;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 1752729869
   )
   int top;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 969059261
   )
   int width;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -1455202723
   )
   int height;

   @ObfuscatedSignature(
      signature = "(Lln;)V"
   )
   ViewportBounds(WorldMapManager host) {
      this.host = host;
   }

   @ObfuscatedName("az")
   public static String decodeBase37Name(long encoded) {
      // Zero, negative values and anything at or above the upper limit give null.
      if (encoded <= 0L || encoded >= 6582952005840035281L) {
         return null;
      } else if (encoded % 37L == 0L) {
         return null;
      } else {
         int length = 0;

         // Counts base-37 digits to size the builder; 1446 = 1*1369 + 2*37 + 3 takes three
         // divisions to reach 0.
         for(long remaining = encoded; 0L != remaining; remaining /= 37L) {
            ++length;
         }

         StringBuilder builder = new StringBuilder(length);

         while(encoded != 0L) {
            long previous = encoded;
            encoded /= 37L;
            char c;
            // previous - encoded * 37 equals previous % 37, the lowest digit, so for 1446 the
            // digits come out 3, 2, 1 and chars[3], chars[2], chars[1] are appended. Because
            // digits arrive last-first, the character already at the end of the builder is the one
            // that follows the underscore once the string is reversed; 160 is the code point used
            // in its place.
            if ((c = Base37Alphabet.chars[(int)(previous - encoded * 37L)]) == '_') {
               // an underscore capitalises the following character and becomes a non-breaking space
               int last = builder.length() - 1;
               builder.setCharAt(last, Character.toUpperCase(builder.charAt(last)));
               c = 160;
            }

            builder.append(c);
         }

         // Reversing restores reading order, chars[1], chars[2], chars[3] in the example, and then
         // the first character is capitalised.
         builder.reverse();
         builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
         return builder.toString();
      }
   }

   @ObfuscatedName("ba")
   @ObfuscatedSignature(
      signature = "(ILdm;ZI)I",
      garbageValue = "2120766497"
   )
   static int handleClientCommand(int opcode) {
      if (opcode == 6500) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = PlayerEntity.isReady() ? 1 : 0;
         return 1;
      } else if (opcode == 6501) {
         // Records go out as id, count, name, weight, flags, description: four ints on the int
         // stack and two strings on the string stack.
         SortItem current = ScreenMode.getCurrentLayout();
         if (current != null) {
            ScriptStack.intStack[++ClientState.resetCounter - 1] = current.id;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = current.count;
            ScriptStack.stringStack[++QueueNode.counter - 1] = current.name;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = current.weight;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = current.flags;
            ScriptStack.stringStack[++QueueNode.counter - 1] = current.description;
         } else {
            // When there is no record, -1, 0, "", 0, 0, "" are pushed, so scripts pop the same six
            // values either way.
            ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.stringStack[++QueueNode.counter - 1] = "";
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.stringStack[++QueueNode.counter - 1] = "";
         }

         return 1;
      } else if (opcode == 6502) {
         // Polls without resetting SortItem.readPos, unlike 6501.
         SortItem next = ObjectQueue.pollQueue();
         if (next != null) {
            ScriptStack.intStack[++ClientState.resetCounter - 1] = next.id;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = next.count;
            ScriptStack.stringStack[++QueueNode.counter - 1] = next.name;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = next.weight;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = next.flags;
            ScriptStack.stringStack[++QueueNode.counter - 1] = next.description;
         } else {
            ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.stringStack[++QueueNode.counter - 1] = "";
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.stringStack[++QueueNode.counter - 1] = "";
         }

         return 1;
      } else if (opcode == 6506) {
         int id = ScriptStack.intStack[--ClientState.resetCounter];
         SortItem found = null;

         // A linear scan of the first itemCount entries; the first item whose id matches is used.
         for(int i = 0; i < SortItem.itemCount; ++i) {
            if (id == SortItem.items[i].id) {
               found = SortItem.items[i];
               break;
            }
         }

         if (found != null) {
            ScriptStack.intStack[++ClientState.resetCounter - 1] = found.id;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = found.count;
            ScriptStack.stringStack[++QueueNode.counter - 1] = found.name;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = found.weight;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = found.flags;
            ScriptStack.stringStack[++QueueNode.counter - 1] = found.description;
         } else {
            ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.stringStack[++QueueNode.counter - 1] = "";
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.stringStack[++QueueNode.counter - 1] = "";
         }

         return 1;
      } else if (opcode == 6507) {
         // Pops four ints, deepest first: primary key, primary ascending flag, secondary key,
         // secondary ascending flag; a flag is true only when exactly 1.
         ClientState.resetCounter -= 4;
         int primaryKey = ScriptStack.intStack[ClientState.resetCounter];
         boolean primaryAscending = ScriptStack.intStack[ClientState.resetCounter + 1] == 1;
         int secondaryKey = ScriptStack.intStack[ClientState.resetCounter + 2];
         boolean secondaryAscending = ScriptStack.intStack[ClientState.resetCounter + 3] == 1;
         int secondary = secondaryKey;
         boolean ascending = primaryAscending;
         int primary = primaryKey;
         // The sort is skipped entirely when there is no items array.
         if (SortItem.items != null) {
            PacketType.quickSort(0, SortItem.items.length - 1, primary, ascending, secondary, secondaryAscending);
         }

         return 1;
      } else if (opcode != 6511) {
         if (opcode == 6512) {
            // Any value other than 1 clears the flag.
            client.field686 = ScriptStack.intStack[--ClientState.resetCounter] == 1;
            return 1;
         } else if (opcode == 6513) {
            // Opcodes 6513 to 6516 pop an owner id and a param id, the param id on top. The
            // param's definition decides whether the result goes to the string stack or the int
            // stack, and its stringDefault or intDefault is passed as the fallback. Here the owner
            // comes from ActorDefinitionLoader.load and the value is read through Animation2.
            ClientState.resetCounter -= 2;
            int definitionId = ScriptStack.intStack[ClientState.resetCounter];
            int paramId;
            ParamDefinition param;
            if ((param = OverlayMode.loadModel(paramId = ScriptStack.intStack[ClientState.resetCounter + 1])).isString()) {
               ScriptStack.stringStack[++QueueNode.counter - 1] = Animation2.getStringParam(ActorDefinitionLoader.load(definitionId), paramId, param.stringDefault);
            } else {
               ScriptStack.intStack[++ClientState.resetCounter - 1] = Animation2.getIntParam(ActorDefinitionLoader.load(definitionId), paramId, param.intDefault);
            }

            return 1;
         } else if (opcode == 6514) {
            ClientState.resetCounter -= 2;
            int locId = ScriptStack.intStack[ClientState.resetCounter];
            int paramId;
            ParamDefinition param;
            if ((param = OverlayMode.loadModel(paramId = ScriptStack.intStack[ClientState.resetCounter + 1])).isString()) {
               String[] strings = ScriptStack.stringStack;
               int slot = ++QueueNode.counter - 1;
               // 6514 reads the params map of the loc definition from
               // ComponentLoader.loadLocDefinition.
               LocDefinition loc = ComponentLoader.loadLocDefinition(locId);
               String fallback = param.stringDefault;
               int key = paramId;
               LocDefinition locCopy = loc;
               strings[slot] = WidgetText.getStringOrDefault(loc.params, key, fallback);
            } else {
               int[] ints = ScriptStack.intStack;
               int slot = ++ClientState.resetCounter - 1;
               LocDefinition loc = ComponentLoader.loadLocDefinition(locId);
               int fallback = param.intDefault;
               int key = paramId;
               ints[slot] = CanvasWrapper.getValueOrDefault(loc.params, key, fallback);
            }

            return 1;
         } else if (opcode == 6515) {
            // 6515 follows the same pattern with the definition from BitOps.loadBitWidths.
            ClientState.resetCounter -= 2;
            int definitionId = ScriptStack.intStack[ClientState.resetCounter];
            int paramId;
            ParamDefinition param;
            if ((param = OverlayMode.loadModel(paramId = ScriptStack.intStack[ClientState.resetCounter + 1])).isString()) {
               String[] strings = ScriptStack.stringStack;
               int slot = ++QueueNode.counter - 1;
               BitWidths definition = BitOps.loadBitWidths(definitionId);
               String fallback = param.stringDefault;
               int key = paramId;
               BitWidths definitionCopy = definition;
               strings[slot] = WidgetText.getStringOrDefault(definition.params, key, fallback);
            } else {
               int[] ints = ScriptStack.intStack;
               int slot = ++ClientState.resetCounter - 1;
               BitWidths definition = BitOps.loadBitWidths(definitionId);
               int fallback = param.intDefault;
               int key = paramId;
               ints[slot] = CanvasWrapper.getValueOrDefault(definition.params, key, fallback);
            }

            return 1;
         } else if (opcode == 6516) {
            // 6516 follows the same pattern on the struct from
            // ItemContainerData.loadStructComposition; its string branch reads through
            // ParamComposition.getStringValueOr.
            ClientState.resetCounter -= 2;
            int structId = ScriptStack.intStack[ClientState.resetCounter];
            int paramId;
            ParamDefinition param;
            if ((param = OverlayMode.loadModel(paramId = ScriptStack.intStack[ClientState.resetCounter + 1])).isString()) {
               ScriptStack.stringStack[++QueueNode.counter - 1] = ParamComposition.getStringValueOr(ItemContainerData.loadStructComposition(structId), paramId, param.stringDefault);
            } else {
               int[] ints = ScriptStack.intStack;
               int slot = ++ClientState.resetCounter - 1;
               ParamComposition struct = ItemContainerData.loadStructComposition(structId);
               int fallback = param.intDefault;
               int key = paramId;
               ints[slot] = CanvasWrapper.getValueOrDefault(struct.params, key, fallback);
            }

            return 1;
         } else if (opcode == 6518) {
            ScriptStack.intStack[++ClientState.resetCounter - 1] = client.field492 ? 1 : 0;
            return 1;
         } else if (opcode == 6519) {
            ScriptStack.intStack[++ClientState.resetCounter - 1] = client.field488;
            return 1;
         } else if (opcode == 6520) {
            // 6520 and 6521 take and push nothing.
            return 1;
         } else if (opcode == 6521) {
            return 1;
         } else if (opcode == 6522) {
            // 6522 and 6523 discard one string and one int argument without reading them.
            --QueueNode.counter;
            --ClientState.resetCounter;
            return 1;
         } else if (opcode == 6523) {
            --QueueNode.counter;
            --ClientState.resetCounter;
            return 1;
         } else if (opcode == 6524) {
            // 6524 to 6527 take no arguments and each push one int: -1, 1, 1, then
            // client.field477.
            ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
            return 1;
         } else if (opcode == 6525) {
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 1;
            return 1;
         } else if (opcode == 6526) {
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 1;
            return 1;
         } else if (opcode == 6527) {
            ScriptStack.intStack[++ClientState.resetCounter - 1] = client.field477;
            return 1;
         } else {
            return 2;
         }
      } else {
         int index;
         // 6511 picks the item by position instead of by id; a position outside 0 to itemCount - 1
         // gets the empty record.
         if ((index = ScriptStack.intStack[--ClientState.resetCounter]) >= 0 && index < SortItem.itemCount) {
            SortItem item = SortItem.items[index];
            ScriptStack.intStack[++ClientState.resetCounter - 1] = item.id;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = item.count;
            ScriptStack.stringStack[++QueueNode.counter - 1] = item.name;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = item.weight;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = item.flags;
            ScriptStack.stringStack[++QueueNode.counter - 1] = item.description;
         } else {
            ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.stringStack[++QueueNode.counter - 1] = "";
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            ScriptStack.stringStack[++QueueNode.counter - 1] = "";
         }

         return 1;
      }
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;ZZI)V",
      garbageValue = "-1654093091"
   )
   public static void openUrl2(String url) {
      try {
         // Any exception from the callbacks is logged with the URL through client.field569 and not
         // rethrown.
         client.runningClient.getCallbacks().openUrl(url);
      } catch (Exception e) {
         client.field569.error("unable to open url {}", url, e);
      }

   }
}
