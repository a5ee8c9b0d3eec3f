package osrs;

/**
 * The state of the interaction with the pending target widget; a new target starts it at 0
 * (LoadRequest.setPendingTarget).
 */
public final class Interaction {
   /**
    * It is static, so there is one state for the whole client, and it is 0 until set.
    */
   static int state;
}
