package osrs;

/**
 * Takes key events: a press and a release by key code, a typed character. Each returns whether
 * the event was taken.
 */
public interface KeyHandler {
   boolean keyPressed(int key);

   boolean keyReleased(int key);

   /**
    * Unlike the other two, this takes a character rather than a key code.
    */
   boolean keyTyped(char typed);
}
