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
}
