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
   int childIndex;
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
}
