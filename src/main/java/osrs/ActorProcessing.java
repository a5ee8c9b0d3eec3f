package osrs;

/**
 * The per-call actor work that follows its facing update (FacingMode.updateFacing).
 */
final class ActorProcessing {

   /**
    * The sequence chosen this call starts playing; overhead text counts down its cycles and goes
    * when they run out; then the actor takes a step along its path (step).
    */
   static void process(Actor actor) {
      // Takes the sequence picked on the previous call; step then picks the one for the next call.
      actor.currentSeq = actor.targetSeq;
      // Only a positive count runs down; a count of 0 leaves the text until something else clears
      // it.
      if(actor.overheadCycle > 0 && --actor.overheadCycle == 0) {
         actor.overheadText = null;
      }

      step(actor);
   }

   /**
    * Moves the actor toward its oldest queued step (pathX/pathY[pathSteps - 1]) at the speed of
    * that step's move type, facing the way it goes with the move type's sequence; a step reached
    * leaves the path. With no step queued it plays its idle sequence; moving tells which.
    */
   static void step(Actor actor) {
      actor.moving = actor.pathSteps > 0;
      if(actor.pathSteps == 0) {
         actor.targetSeq = actor.idleSequence;
         return;
      }

      int step = actor.pathSteps - 1;
      int deltaX = actor.pathX[step] * 128 + 64 - actor.sceneX;
      int deltaY = actor.pathY[step] * 128 + 64 - actor.sceneY;
      // A step with no move type is walked.
      int code = actor.pathTypes[step] == null ? 1 : actor.pathTypes[step].getId();
      int speed = speed(code);
      if(deltaX != 0 || deltaY != 0) {
         // The angle the facing code turns to for a point this far ahead (FacingMode.updateFacing).
         actor.targetAngle = (int)(Math.atan2((double)-deltaX, (double)-deltaY) * 325.94932345220167D) & 2047;
      }

      actor.targetSeq = code == 0 ? actor.crawlSequence : code == 2 ? actor.runSequence : actor.walkSequence;
      // Each axis is clamped on its own, so a diagonal step moves up to speed along both axes.
      actor.sceneX += Math.max(-speed, Math.min(speed, deltaX));
      actor.sceneY += Math.max(-speed, Math.min(speed, deltaY));
      // The step counts as reached once both remaining deltas fit in one move.
      if(Math.abs(deltaX) <= speed && Math.abs(deltaY) <= speed) {
         --actor.pathSteps;
      }
   }

   /**
    * Scene units a cycle for a move type's code: 0 (crawl) half a tile a game tick, 2 (run) two
    * tiles, any other a tile, rounded up so a step ends within its tick.
    */
   static int speed(int code) {
      int halfTiles = code == 0 ? 1 : code == 2 ? 4 : 2;
      // Ceiling division. Example: a walk is 128 units, and with 30 cycles a tick (128 + 29) / 30
      // gives 5 a cycle.
      return (halfTiles * 64 + client.CYCLES_PER_TICK - 1) / client.CYCLES_PER_TICK;
   }
}
