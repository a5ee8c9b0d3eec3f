package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A player in the scene and the movement animations it plays, copied from its movementTemplate.
 */
@ObfuscatedName("eq")
public class Player extends Actor {
   /** Where the movement animations are copied from. */
   MovementTemplate movementTemplate;
   // Update state that SortableComparator.readEntityUpdates reads from the update blocks.
   Animation2 definition;
   int animation;
   int animationCycles;
   int modelA;
   int modelB;
   int modelC;
   int modelD;
   int modelE;
   int modelF;
   int modelG;
   int modelH;
   int modelI;
   int modelJ;
   int modelK;
   int modelL;
   int modelM;
   int modelN;
   int modelO;
   int hitStart;
   int hitEnd;
   int hitType;
   int hitValue;
   int hitTypeAlt;
   byte hitFlag;
   int spanOffset;
   int spanLength;
   int boundsX1;
   int boundsY1;
   int boundsX2;
   int boundsY2;
   int timeStart;
   int timeEnd;
   int timeSpan;
   int[] originX;
   int[] originY;
   int deltaBits;
   AnimationData animationData;
   AnimationData altAnimationData;
   HeadIconSet headIcons;
   boolean forceFlag;
   int rotation;
   /** Numbers the model-replacement blocks (mask 16384), post-incremented. */
   static long seqCounterA;
   /** Numbers the alternate model-replacement blocks (mask 32768), post-incremented. */
   static long seqCounterB;

   final void setDefinition(Animation2 definition) {
      this.definition = definition;
      // Both fields hold the one object, so a new definition also changes the movement animations.
      this.movementTemplate = definition;
   }

   // Whether the npc can be drawn: it has its definition (StopWatch.addVisibleEntities).
   final boolean isReady() {
      // An npc without a definition is not drawn.
      return this.definition != null;
   }

   /** The definition's id (SortableComparator: ids 8615-8622 raise no animation event). */
   final int getId() {
      // Needs a definition; call it only when isReady is true.
      return this.definition.id;
   }
   /** Zero head icon bits: it shows none. */
   static void clearHeadIcons(Player player, int unused) {
      player.headIcons = null;
   }
   /** The move type it steps with, by its byte code (FacingMode). */
   FacingMode moveType;

   static void setMoveState(Player player, byte code, int unused) {
      player.moveType = (FacingMode)ParamComposition.findByIndex(FacingMode.values, code);
   }

   /** The sprite archive groups of its head icons by slot (-1 empty), or null with no icons (ObjectType draws them). */
   static int[] getHeadIconArchiveIds(Player player, int unused) {
      // Returns the set's own array, so changing it changes the icons.
      return player.headIcons == null?null:player.headIcons.ids;
   }

   /** The sprite indices of its head icons by slot (-1 empty), or null with no icons. */
   static short[] getHeadIconSpriteIds(Player player, short unused) {
      return player.headIcons == null?null:player.headIcons.indices;
   }
}
