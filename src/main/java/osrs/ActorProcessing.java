package osrs;

/**
 * The per-call actor work that follows its facing update (FacingMode.updateFacing).
 */
final class ActorProcessing {

   /**
    * The sequence chosen this call starts playing, so the next call sees it unchanged; overhead
    * text counts down its cycles and goes when they run out.
    */
   static void process(Actor actor) {
      actor.currentSeq = actor.targetSeq;
      if(actor.overheadCycle > 0 && --actor.overheadCycle == 0) {
         actor.overheadText = null;
      }
   }
}
