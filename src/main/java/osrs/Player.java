package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A player in the scene and the movement animations it plays, copied from its movementTemplate.
 */
@ObfuscatedName("eq")
public class Player {
   /** Where the movement animations are copied from. */
   MovementTemplate movementTemplate;
   int idleSequence;
   int turnLeftSequence;
   int turnRightSequence;
   int walkSequence;
   int walkBackSequence;
   int walkLeftSequence;
   int walkRightSequence;
   int runSequence;
   int runBackSequence;
   int runLeftSequence;
   int runRightSequence;
   int crawlSequence;
   int crawlBackSequence;
   int crawlLeftSequence;
   int crawlRightSequence;
   int idleRotateLeftSequence;
   int idleRotateRightSequence;
   // Update state that SortableComparator.readEntityUpdates reads from the update blocks.
   Animation2 definition;
   int graphic;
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
   int animId;
   int frame;
   int frameCycle;
   int frameDelay;
   int frameStep;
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
   int destX;
   int destY;
   int rotation;
   /** While Actor.updating is set, bit 2 records an animation change instead of an event. */
   int pendingFlags;
   /** Numbers the model-replacement blocks (mask 16384), post-incremented. */
   static long seqCounterA;
   /** Numbers the alternate model-replacement blocks (mask 32768), post-incremented. */
   static long seqCounterB;

   final void setDefinition(Animation2 definition) {
      this.definition = definition;
   }

   // Whether the npc can be drawn: it has its definition (StopWatch.addVisibleEntities).
   final boolean isReady() {
      return this.definition != null;
   }
}
