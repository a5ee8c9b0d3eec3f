package osrs;

/**
 * A loc in the scene that plays an animation, or whose variant a varbit picks: the scene keeps
 * it in place of a fixed model, with where it stands and the sequence it plays.
 */
public class LocModel extends Renderable {
   ClientSlot view;
   int id;
   /** The loc's shape type and orientation, its plane and tile in the view. */
   int type;
   int orientation;
   int plane;
   int x;
   int y;
   /** The sequence it plays (null for none) and its current frame. */
   AnimSequence sequence;
   int frame;

   /** A sequence passed in is played; else animationId's, from a random frame when randomFrame is set. */
   LocModel(ClientSlot view, int id, int type, int orientation, int plane, int x, int y, int animationId, boolean randomFrame, AnimSequence sequence) {
      this.view = view;
      this.id = id;
      this.type = type;
      this.orientation = orientation;
      this.plane = plane;
      this.x = x;
      this.y = y;
      // A sequence passed in wins. animationId is only looked up when none is given, and -1 leaves
      // the sequence null.
      if(sequence == null && animationId != -1) {
         sequence = AnimSequence.get(animationId);
      }

      this.sequence = sequence;
      if(randomFrame && sequence != null && sequence.frameLengths != null) {
         // Math.random() is below 1, so the frame is 0 to length - 1. Otherwise it stays 0.
         this.frame = (int)(Math.random() * (double)sequence.frameLengths.length);
      }
   }

   // The scene it was put in (WorldArea.addLocation sets it).
   CollisionMap model;


   // Script op 3202 (NodeRef) with its first value; no caller shows what it removes, so it does nothing.
   static void removeLocation(int id) {
   }
}
