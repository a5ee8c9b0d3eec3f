package osrs;

/**
 * A path that the tween's progress moves along, giving a position in x, y and height.
 */
public abstract class Shape2 extends Tween2 {
   Shape2(int duration, int easing) {
      super(duration, easing);
   }

   public abstract int getX();

   public abstract int getY();

   public abstract int getSweep();
}
