package osrs;

/**
 * Varbit values under the name first-commit callers use (Varbit.getVarbit).
 */
public final class Varbits {

   static int get(int id) {
      // This delegates and reads the live varp values on every call.
      return Varbit.getVarbit(id);
   }
}
