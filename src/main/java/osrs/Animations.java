package osrs;

/**
 * Starts an actor's animation from an update block, by the rules of the sequence definitions.
 */
public final class Animations {

   /**
    * Replaying the animation that plays restarts its frames (restart mode 1) or only its frame
    * step (mode 2). Another one replaces it when either is -1 or its priority is at least as high;
    * its change is posted (markAnimationDirty).
    */
   static void play(Actor actor, int sequence, int delay) {
      // Replaying -1 falls through to the replace branch and posts a change again.
      if(sequence == actor.animId && sequence != -1) {
         int mode = AnimSequence.get(sequence).restartMode;
         if(mode == 1) {
            actor.frame = 0;
            actor.frameCycle = 0;
            actor.frameDelay = delay;
            actor.frameStep = 0;
         }

         // Mode 2 keeps the frame and resets only frameStep; any other mode changes nothing.
         if(mode == 2) {
            actor.frameStep = 0;
         }
      } else if(sequence == -1 || actor.animId == -1 || AnimSequence.get(sequence).priority >= AnimSequence.get(actor.animId).priority) {
         actor.animId = sequence;
         actor.markAnimationDirty();

         actor.frame = 0;
         actor.frameCycle = 0;
         actor.frameDelay = delay;
         actor.frameStep = 0;
      }
   }
}
