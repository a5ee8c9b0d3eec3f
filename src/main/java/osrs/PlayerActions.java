package osrs;

/**
 * RegionLoader op 3101's name for playing an animation on an actor (Animations.play).
 */
public final class PlayerActions {
   static void perform(Actor actor, int sequence, int delay) {
      // The sequence and delay are passed on unchanged.
      Animations.play(actor, sequence, delay);
   }
}
