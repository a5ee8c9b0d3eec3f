package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * An interface component's definition.
 */
@ObfuscatedName("na")
public class WidgetDef {
   // Per-index entry ids and data, set in pairs by DataWriter.setTileEntry.
   int[] entryIds;
   int[] entryData;
   // Members the widget script ops (ScriptWidgetOps) read and set.
   int id;
   // -1 for a widget of the cache; a dynamic child's index in its parent's children (DefinitionLoader.getChildDefinition).
   int childIndex = -1;
   int type;
   int width;
   int height;
   int scrollX;
   int scrollY;
   int scrollWidth;
   int scrollHeight;
   int color;
   boolean filled;
   int transparency;
   int lineWidth;
   int spriteId;
   int spriteAngle;
   boolean spriteTiling;
   int spriteShadow;
   boolean spriteFlipV;
   boolean spriteFlipH;
   int modelType;
   int modelId;
   int modelOffsetX;
   int modelOffsetY;
   int modelAngleX;
   int modelAngleY;
   int modelAngleZ;
   int modelZoom;
   int sequenceId;
   int modelFrame;
   int modelFrameCycle;
   boolean modelOrthographic;
   boolean modelTransparent;
   String text;
   String label;
   String placeholderText;
   int fontId;
   int textXAlignment;
   int textYAlignment;
   int textLineHeight;
   boolean textShadowed;
   int outline;
   int fillColor;
   int fillGradientColor;
   int fillTransparency;
   Variant2 fillMode;
   boolean lineDirection;
   // Members the client script ops (ClientScriptOps) read.
   int x;
   int y;
   int borderType;
   int borderThickness;
   boolean hidden;
   Variant2 variant;
   int[][] varpTriggers;
   int[] varpValues;
   int conditionCount;
   boolean tooltipEnabled;
   String tooltipLabel;
   String tooltipTarget;
   // Members the script ops in NodeRef read: the parent's uid (-1 for none), the parent
   // component pushed when there is a parent, and the texture id.
   int parentUid;
   int parentComponent;
   int textureId;



   // The widget's right-click actions, one-based in scripts (ScriptType op 2801).
   String[] actions;

   // The widget's own click flags, used when the server set none (WidgetIds.getFlags).
   int flags;

   // Menu data of the widget (MenuUtils.addMenuEntries): the name its old-style buttons show, the
   // name its options act on, whether it offers options at all, the option its spell action sits
   // at (read as primaryIndex * 1920625471), each option's sub-options, the text its spell action
   // shows (WidgetText.getText), and the script listeners its option clicks (NetTask) and spell
   // clicks (ClientScriptOps op 58) run.
   String name;

   String subject;

   boolean hasOptions;

   int primaryIndex;

   String[][] extraOptions;

   String spellActionName;

   Object[] actionListener;

   Object[] clickListener;


   public int getHeight() {
      return this.height;
   }

   // Set by the widget script ops 1300-1355 (PathGrid.handleWidgetCommand): the widget op 1301 names by parent and child, the alternate text, whether the widget is flipped, the model index (stored times 79889599, -1 as 319558396), and per action slot (0-9, 10 for the widget itself) the keys and modifiers that trigger it and their two timing values.
   WidgetDef spriteRef;
   String altText;
   boolean flipped;
   int modelIndex;
   byte[][] actionKeys;
   byte[][] actionKeyModifiers;
   int[] actionKeyDelays;
   int[] actionKeyIntervals;

   // Sets action index, growing the actions array to hold it.
   void setAction(int index, String action) {
      // The array grows only to index + 1, so setting index 4 on two actions leaves 2 and 3 null.
      if(this.actions == null || this.actions.length <= index) {
         String[] grown = new String[index + 1];
         if(this.actions != null) {
            // Existing actions keep their positions.
            System.arraycopy(this.actions, 0, grown, 0, this.actions.length);
         }

         this.actions = grown;
      }

      this.actions[index] = action;
   }

   // Sets sub-option subIndex of action actionIndex (0-9), growing the arrays to hold it.
   static void setSubAction(WidgetDef widget, int actionIndex, int subIndex, String text) {
      if(widget.extraOptions == null) {
         // There are ten slots, one per action, and each slot grows on its own.
         widget.extraOptions = new String[10][];
      }

      // An actionIndex outside 0 to 9 throws here.
      String[] subOptions = widget.extraOptions[actionIndex];
      if(subOptions == null || subOptions.length <= subIndex) {
         String[] grown = new String[subIndex + 1];
         if(subOptions != null) {
            System.arraycopy(subOptions, 0, grown, 0, subOptions.length);
         }

         widget.extraOptions[actionIndex] = subOptions = grown;
      }

      subOptions[subIndex] = text;
   }

   static void setActionKeys(WidgetDef widget, int slot, byte[] keys, byte[] modifiers) {
      if(widget.actionKeys == null) {
         // Both arrays are made together, so clearActionKeys checks only one of them.
         widget.actionKeys = new byte[11][];
         widget.actionKeyModifiers = new byte[11][];
      }

      widget.actionKeys[slot] = keys;
      widget.actionKeyModifiers[slot] = modifiers;
   }

   static void setActionKeyTiming(WidgetDef widget, int slot, int delay, int interval) {
      if(widget.actionKeyDelays == null) {
         // Delays and intervals are made together, as the key arrays are.
         widget.actionKeyDelays = new int[11];
         widget.actionKeyIntervals = new int[11];
      }

      widget.actionKeyDelays[slot] = delay;
      widget.actionKeyIntervals[slot] = interval;
   }

   static void clearActionKeys(WidgetDef widget, int slot) {
      // There is nothing to clear before any keys were set.
      if(widget.actionKeys != null) {
         widget.actionKeys[slot] = null;
         widget.actionKeyModifiers[slot] = null;
      }
   }

   // How x and y follow the parent's size (DetailOrderComparator.updateWidget): mode 0 offset from the left/top, 1 from the right/bottom, 2 offset as a fraction of the parent (16384 = all of it), 4 from the other axis by yRatio/xRatio.
   int xMode;
   int xOffset;
   int yMode;
   int yOffset;
   int xRatio;
   int yRatio;

   // The script (id and arguments) run when the widget's position changes (DetailOrderComparator.updateWidget).
   Object[] listener;

   // The flag the widget's primary and earlier options are added to the menu with (MenuUtils).
   boolean textStyle;

   // A type 11 widget's script params (name to int value) and remote values, made together on first use (ScriptWidgetOps ops 1130, 1132, 1151).
   java.util.HashMap remoteParams;

   java.util.HashMap remoteValues;

   void createRemoteMaps() {
      // Both maps are replaced together, so calling this again drops earlier entries.
      this.remoteParams = new java.util.HashMap();
      this.remoteValues = new java.util.HashMap();
   }

   // Where a type 11 widget's remote content sits inside it (ScriptWidgetOps op 1131).
   int remoteOffsetX;

   int remoteOffsetY;

   static void setRemoteOffset(WidgetDef widget, int x, int y) {
      widget.remoteOffsetX = x;
      widget.remoteOffsetY = y;
   }

   // Whether the widget is enabled (FileIndexEntry.isEnabled).
   boolean enabled;

   // Whether the widget is hidden (NodeRef script ops 1707 and 2707).
   boolean isHidden() {
      return this.hidden;
   }

   // The widget's own child widgets by child index, null when it has none (DefinitionLoader.getChildDefinition).
   WidgetDef[] children;

   /**
    * A script listener: u8 count (0 for none, giving null), then per argument a u8 kind (0 an i32
    * as Integer, 1 a string) and the value; the first is the script id.
    */
   static Object[] readListener(Buffer buffer) {
      int count = buffer.readUByte();
      // A count of 0 gives null rather than an empty array.
      if(count == 0) {
         return null;
      }

      Object[] listener = new Object[count];
      for(int i = 0; i < count; ++i) {
         // Any kind byte other than 0 reads a string.
         listener[i] = buffer.readUByte() == 0 ? (Object)Integer.valueOf(buffer.readInt()) : buffer.readString();
      }

      return listener;
   }

   // The widget that stands in for this one when WidgetLookup has none (ItemContainerData.resolveReplacement); null for none.
   WidgetDef replacement;

   // A type 12 widget's text field, null for others (ClientScriptOps, ScriptWidgetOps).
   TextField textField;
   TextField getTextField() {
      return this.textField;
   }
   // The widget's key and char modes, null when it has none (ClientScriptOps, KeyboardState).
   KeyboardState keyboardState;
   KeyboardState getKeyboardState() {
      return this.keyboardState;
   }
   // A type 11 widget's remote config (ScriptWidgetOps loads it; MapArchiveType op 1709 reads its values).
   RemoteConfig remoteConfig;

   /** Its width and height in pixels (host API; SceneTile tests the minimap click against them). */
   public int getWidth() {
      return this.width;
   }
   static RemoteConfig getRemoteConfig(WidgetDef widget, int unused) {
      return widget.remoteConfig;
   }
   // The widget's text alignment, null when it has none (ClientScriptOps, ScriptWidgetOps).
   WidgetAlignment alignment;
   WidgetAlignment getAlignment() {
      return this.alignment;
   }

   /** Its value scripts (CS1), each a list of opcode words (AnimSequence.runValueScript). */
   int[][] valueScripts;

   /** The items in its slots as id + 1 (0 empty), and their quantities (AnimSequence.runValueScript). */
   int[] itemIds;

   /** Quantities of the items in itemIds. */
   int[] itemQuantities;

   /** What part of the game it shows (MINIMAP the minimap, whose clicks walk; MenuUtils.processMenu); 0 none. */
   int contentType;
   static final int MINIMAP = 1;

   /** The click mask getClickMask kept, once made. */
   PairedIntArrays clickMask;

   /**
    * Its clickable shape, from its sprite (spriteId in source): by row, where the sprite's first
    * drawn pixel is (yCoords; -1 for a row with none) and how far its last is from it (xCoords).
    * Null without the sprite; kept for later calls when keep is set.
    */
   PairedIntArrays getClickMask(CacheIndex source, boolean keep) {
      // A kept mask is returned whatever source or keep is passed now.
      if(this.clickMask != null) {
         return this.clickMask;
      }

      Sprite sprite = ChatLineList.loadSprite(source, this.spriteId, 0);
      if(sprite == null) {
         return null;
      }

      // The arrays span the full sprite with its offsets, so rows outside the trimmed pixels stay
      // -1.
      int[] starts = new int[sprite.height];
      int[] spans = new int[sprite.height];
      java.util.Arrays.fill(starts, -1);

      for(int row = 0; row < sprite.subHeight; ++row) {
         int first = -1;
         for(int column = 0; column < sprite.subWidth; ++column) {
            // A pixel of 0 counts as empty.
            if(sprite.pixels[row * sprite.subWidth + column] != 0) {
               if(first == -1) {
                  first = column;
               }

               // These are written on every drawn pixel, so the last write wins: pixels at 2 and 7
               // give start 2 and span 5, before offsets.
               starts[row + sprite.yOffset] = first + sprite.xOffset;
               spans[row + sprite.yOffset] = column - first;
            }
         }
      }

      PairedIntArrays mask = new PairedIntArrays(sprite.width, sprite.height, spans, starts);
      // Without keep, a new mask is built on every call.
      if(keep) {
         this.clickMask = mask;
      }

      return mask;
   }
   /**
    * Reads a component record of the newer format: a -1 byte, then the fields readFields reads.
    */
   void decodeNewFormat(Buffer buffer) {
      // The leading byte is read and dropped without being checked.
      buffer.readUByte();
      this.readFields(buffer);
   }
   /** Reads a component record of the older format: the fields readFields reads, with no marker. */
   void decodeOldFormat(Buffer buffer) {
      this.readFields(buffer);
   }
   /** Reads the component's extra record: its name (DefinitionLoader keys the group by it). */
   void decodeExtra(Buffer buffer) {
      // readFields also sets name, so whichever runs last wins.
      this.name = buffer.readString();
   }
   /**
    * Reads a component's fields (DefinitionLoader.loadGroup): u8 type; s8 xMode, yMode; s16
    * xOffset, yOffset; u16 xRatio, yRatio, width, height; i32 parentUid (-1 none); u8 hidden (1).
    * Then by type: 0 u16 scrollWidth, scrollHeight; 3 i32 color, u8 filled, u8 transparency; 4 u16
    * fontId (65535 none), string text, u8 textLineHeight, textXAlignment, textYAlignment,
    * textShadowed, i32 color; 5 i32 spriteId, u16 spriteAngle, u8 spriteTiling, transparency,
    * outline, i32 spriteShadow, u8 spriteFlipV, spriteFlipH, u16 contentType; 6 u8 modelType, u16 modelId (65535
    * none), s16 modelOffsetX, modelOffsetY, u16 modelAngleX, modelAngleY, modelAngleZ, modelZoom,
    * sequenceId (65535 none), u8 modelOrthographic; 9 u8 lineWidth, i32 color, u8 lineDirection;
    * 12 nothing (it gets a text field, key modes and an alignment). Last: i32 flags, string name,
    * u8 action count and the actions, string spellActionName, and the action, click and position
    * listeners (see readListener). Booleans are 1 for true.
    */
   void readFields(Buffer buffer) {
      // type picks the fields read below, and types without a branch read only the common fields.
      this.type = buffer.readUByte();
      this.xMode = buffer.readByte();
      this.yMode = buffer.readByte();
      this.xOffset = buffer.readShort();
      this.yOffset = buffer.readShort();
      this.xRatio = buffer.readUShort();
      this.yRatio = buffer.readUShort();
      this.width = buffer.readUShort();
      this.height = buffer.readUShort();
      this.parentUid = buffer.readInt();
      // Only 1 means hidden; any other byte shows the widget.
      this.hidden = buffer.readUByte() == 1;
      if(this.type == 0) {
         this.scrollWidth = buffer.readUShort();
         this.scrollHeight = buffer.readUShort();
      } else if(this.type == 3) {
         this.color = buffer.readInt();
         this.filled = buffer.readUByte() == 1;
         this.transparency = buffer.readUByte();
      } else if(this.type == 4) {
         this.fontId = buffer.readUShort();
         // 65535 is the unsigned form of -1 and maps to none, as for modelId and sequenceId.
         if(this.fontId == 65535) {
            this.fontId = -1;
         }

         this.text = buffer.readString();
         this.textLineHeight = buffer.readUByte();
         this.textXAlignment = buffer.readUByte();
         this.textYAlignment = buffer.readUByte();
         this.textShadowed = buffer.readUByte() == 1;
         this.color = buffer.readInt();
      } else if(this.type == 5) {
         this.spriteId = buffer.readInt();
         this.spriteAngle = buffer.readUShort();
         this.spriteTiling = buffer.readUByte() == 1;
         this.transparency = buffer.readUByte();
         this.outline = buffer.readUByte();
         this.spriteShadow = buffer.readInt();
         this.spriteFlipV = buffer.readUByte() == 1;
         this.spriteFlipH = buffer.readUByte() == 1;
         // Only sprite widgets carry contentType in the record; others keep 0.
         this.contentType = buffer.readUShort();
      } else if(this.type == 6) {
         this.modelType = buffer.readUByte();
         this.modelId = buffer.readUShort();
         if(this.modelId == 65535) {
            this.modelId = -1;
         }

         this.modelOffsetX = buffer.readShort();
         this.modelOffsetY = buffer.readShort();
         this.modelAngleX = buffer.readUShort();
         this.modelAngleY = buffer.readUShort();
         this.modelAngleZ = buffer.readUShort();
         this.modelZoom = buffer.readUShort();
         this.sequenceId = buffer.readUShort();
         if(this.sequenceId == 65535) {
            this.sequenceId = -1;
         }

         this.modelOrthographic = buffer.readUByte() == 1;
      } else if(this.type == 9) {
         this.lineWidth = buffer.readUByte();
         this.color = buffer.readInt();
         this.lineDirection = buffer.readUByte() == 1;
      } else if(this.type == 12) {
         this.textField = new TextField();
         this.keyboardState = new KeyboardState();
         this.alignment = new WidgetAlignment();
      }

      // This common tail is read for every type.
      this.flags = buffer.readInt();
      this.name = buffer.readString();
      // The action count is one byte, so there are at most 255 actions.
      this.actions = new String[buffer.readUByte()];
      for(int i = 0; i < this.actions.length; ++i) {
         this.actions[i] = buffer.readString();
      }
      // A widget with actions offers them on the menu (MenuUtils.addMenuEntries).
      this.hasOptions = this.actions.length > 0;

      this.spellActionName = buffer.readString();
      // The order is fixed as action, click, then position listener, and each may be null.
      this.actionListener = readListener(buffer);
      this.clickListener = readListener(buffer);
      this.listener = readListener(buffer);
   }
   // Whether the widget's remote config is ready (state 2; MapArchiveType op 1709).
   boolean isActive() {
      return RemoteConfig.getState(this.remoteConfig) == 2;
   }
}
