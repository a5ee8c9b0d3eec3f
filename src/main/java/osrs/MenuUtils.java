package osrs;

import java.util.regex.Pattern;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qg")
public final class MenuUtils {

   static {
      // The compiled pattern is not kept in a field; the statement runs only when the class
      // initializes.
      Pattern.compile("^\\D*(\\d+)\\D*$");
   }

   // Same scheme as String.hashCode(): hash * 31 + character.
   @ObfuscatedName("at")
   @ObfuscatedSignature(signature = "(Ljava/lang/CharSequence;I)I", garbageValue = "1866255552")
   public static int hashString(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for(int index = 0; index < length; ++index) {
         // (hash << 5) - hash equals hash * 31. Overflow wraps, so long input can give any int,
         // including negatives. Empty input gives 0, and "ab" gives 97 * 31 + 98 = 3105.
         hash = (hash << 5) - hash + sequence.charAt(index);
      }

      return hash;
   }

   @ObfuscatedName("mv")
   @ObfuscatedSignature(signature = "(Lna;I)V", garbageValue = "-1747181726")
   static final void addMenuEntries(WidgetDef widget) {
      if(widget.type == 1) {
         MenuActions.addMenuEntry(widget.name, "", 24, 0, 0, widget.id, widget.parentUid);
      }

      String text;
      if(widget.type == 2 && !client.field510 && (text = WidgetText.getText(widget)) != null) {
         MenuActions.addMenuEntry(text, WorldViewStore.colorTag(65280) + widget.tooltipTarget, 25, 0, -1, widget.id, widget.parentUid);
      }

      if(widget.type == 3) {
         MenuActions.addMenuEntry("Close", "", 26, 0, 0, widget.id);
      }

      if(widget.type == 4) {
         MenuActions.addMenuEntry(widget.name, "", 28, 0, 0, widget.id);
      }

      if(widget.type == 5) {
         MenuActions.addMenuEntry(widget.name, "", 29, 0, 0, widget.id);
      }

      if(widget.type == 6 && client.field717 == null) {
         MenuActions.addMenuEntry(widget.name, "", 30, 0, -1, widget.id);
      }

      if(widget.hasOptions) {
         int optionIndex;
         if(client.field510) {
            // The entry needs a valid key name and bit 32 of the flags. If either check fails,
            // nothing is added.
            if(Strings.isBitSet21(WidgetIds.getFlags(widget)) && (SelectionState.flags & 32) == 32) {
               MenuActions.addMenuEntry(client.field704, client.field705 + " -> " + widget.subject, 58, 0, widget.childIndex, widget.id, widget.parentUid);
               return;
            }
         } else {
            // Options are walked from 9 down to 0, so entries are added in reverse order. Options
            // above index 9 are never shown.
            for(optionIndex = 9; optionIndex >= 0; --optionIndex) {
               String label;
               if(optionIndex == widget.primaryIndex * 1920625471 && (label = WidgetText.getText(widget)) != null) {
                  MenuActions.addMenuEntry(label, widget.subject, 25, 0, widget.childIndex, widget.id, widget.parentUid);
               }

               String option;
               // An option is kept only if it is present and not blank, and either the key allows
               // this index or actionOverride is set. A null options array drops every option.
               if(!WidgetOps.isOptionEnabled(WidgetIds.getFlags(widget), optionIndex) && widget.actionListener == null || widget.actions == null || widget.actions.length <= optionIndex || widget.actions[optionIndex] == null || widget.actions[optionIndex].trim().length() == 0) {
                  option = null;
               } else {
                  option = widget.actions[optionIndex];
               }

               if(option != null) {
                  int opcode;
                  int entryIndex;
                  // Options after the primary index use opcode 1007 with no text style. The
                  // primary option and earlier ones use opcode 57. Both pass the option number as
                  // optionIndex + 1, so it is 1-based.
                  if(optionIndex > widget.primaryIndex * 1920625471) {
                     opcode = 1007;
                     entryIndex = MenuActions.addMenuEntry(option, widget.subject, 1007, optionIndex + 1, widget.childIndex, widget.id, widget.parentUid);
                  } else {
                     opcode = 57;
                     entryIndex = MenuActions.addMenuEntry(option, widget.subject, 57, optionIndex + 1, widget.childIndex, widget.id, widget.parentUid, widget.textStyle, -1);
                  }

                  if(widget.extraOptions != null && optionIndex < widget.extraOptions.length && widget.extraOptions[optionIndex] != null) {
                     String[] subOptions;
                     int lastSubOption = (subOptions = widget.extraOptions[optionIndex]).length - 1;

                     // Sub-options are also walked backward. Null or empty ones are skipped but
                     // still keep their own number in the packing.
                     for(int subIndex = lastSubOption; subIndex >= 0; --subIndex) {
                        // Sub-option number in the high half, option number in the low half.
                        int packedIndex = subIndex + 1 << 16 | optionIndex + 1;
                        // Example: sub-option 0 of option 2 packs to 1 << 16 | 3 = 65539, because
                        // + binds before << and <<.
                        if(subOptions[subIndex] != null && !subOptions[subIndex].isEmpty()) {
                           FontIds.addSubEntry(entryIndex, subOptions[subIndex], "", opcode, packedIndex, widget.childIndex, widget.id, widget.parentUid, -1);
                        }
                     }
                  }
               }
            }

            // Checked once after all options, so Continue is added after the option entries.
            if(MiscUtils.isOdd(WidgetIds.getFlags(widget))) {
               MenuActions.addMenuEntry("Continue", "", 30, 0, widget.childIndex, widget.id);
            }

         }
      }
   }

   // The open menu's rows are ROW pixels high, the top entry (the last added) first, from where
   // the right click opened it (menuX, menuY).
   static final int ROW = 15;
   static int menuX;
   static int menuY;

   // Each cycle once logged in (client.cycle, after the mouse poll: ItemComparator holds the
   // cycle's mouse and press). While shut, the menu is built afresh for what is under the mouse:
   // the scene's entities the renderer found there (MenuBuilder.addMenuOptions) and the widgets of
   // the open interface (client.field710) that hold the mouse (addMenuEntries); its minimap widget
   // (content type WidgetDef.MINIMAP) offers no entries but takes the cycle's wheel and a click in
   // its mask (SceneTile.handleMinimapInput: a left click walks there). A right click opens
   // a menu that has entries at the click. A left click chooses an entry, the one in the row under
   // the click while the menu is open, else the top one; its action runs
   // (ClientScriptOps.handleMenuAction: the host's event, the entry's callback, the packet) and the
   // menu shuts.
   static void processMenu() {
      Menu menu = client.rightClickMenu;
      int x = ItemComparator.lastEventType;
      int y = ItemComparator.lastClickY;
      if(!client.menuOpen) {
         int mouseX = ItemComparator.lastModifiers * -637324015;
         int mouseY = ItemComparator.lastButton;
         ProjectedTile.clearPending();
         MenuBuilder.addMenuOptions(mouseX, mouseY, 0, 0);
         if(client.field710 != -1 && WidgetLoader.instance.isLoaded(client.field710)) {
            for(WidgetDef widget : WidgetLoader.instance.definitions[client.field710]) {
               if(widget != null && !widget.hidden && widget.contentType == WidgetDef.MINIMAP) {
                  int[] place = place(widget);
                  SceneTile.handleMinimapInput(widget, place[0], place[1]);
               } else if(widget != null && !widget.hidden && holds(widget, mouseX, mouseY)) {
                  addMenuEntries(widget);
               }
            }
         }

         // Read after the minimap, which keeps a right click in its mask for itself.
         if(ItemComparator.lastClickX == 2 && menu.count > 0) {
            client.menuOpen = true;
            menuX = x;
            menuY = y;
            return;
         }
      }

      if(ItemComparator.lastClickX == 1) {
         int index = client.menuOpen ? menu.count - 1 - Math.floorDiv(y - menuY, ROW) : menu.count - 1;
         if(index >= 0 && index < menu.count && (!client.menuOpen || x >= menuX)) {
            ClientScriptOps.handleMenuAction(menu.param0s[index], menu.param1s[index], menu.actions[index], menu.identifiers[index], menu.itemIds[index], menu.slots[index], menu.options[index], menu.targets[index], x, y);
         }

         ProjectedTile.clearPending();
      }
   }

   // The widget's place on screen, left and top: its own and its parents' positions added up (y
   // is kept times 2037764145, as DetailOrderComparator stores it).
   static int[] place(WidgetDef widget) {
      int[] place = new int[2];
      for(WidgetDef part = widget; part != null; part = WidgetDefs.get(part)) {
         place[0] += part.x;
         place[1] += part.y * -1528330031;
      }

      return place;
   }

   // Whether the point is on the widget.
   static boolean holds(WidgetDef widget, int x, int y) {
      int[] place = place(widget);
      return x >= place[0] && y >= place[1] && x < place[0] + widget.getWidth() && y < place[1] + widget.getHeight();
   }
}
