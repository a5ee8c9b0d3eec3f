package osrs;

/**
 * The item definition loader under the name first-commit callers use (BitWidths.forId).
 */
public final class ItemDefinitions {

   static BitWidths get(int id) {
      // It only forwards, so both names give the same definition.
      return BitWidths.forId(id);
   }
}
