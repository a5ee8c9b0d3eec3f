package osrs;

/**
 * A step-by-step move of a Movement: setup takes the start and the step's target, advance places
 * the state for a time and says when the move is done, and offset shifts both ends.
 */
public abstract class Tween {
   /**
    * Returns true once the move is done; time is counted as setup's time is.
    */
   abstract boolean advance(Movement state, int time);

   abstract void setup(Movement state, TweenStep step, int time);

   abstract void offset(int dx, int dy);
}
