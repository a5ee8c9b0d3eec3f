package osrs;

/**
 * The movement animations a player copies: idle, turns, walk, run and crawl in each direction.
 */
public class MovementTemplate {
   /**
    * Animation sequence ids, one per movement. No default is set here, so each starts at 0.
    */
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
