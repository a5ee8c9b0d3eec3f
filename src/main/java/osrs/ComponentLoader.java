package osrs;

/**
 * The loc definition loader under the names first-commit callers use; each is LocDefinition.get.
 */
public final class ComponentLoader {

   /**
    * Every alias returns LocDefinition.get's result unchanged, so all five names behave the same.
    */
   static LocDefinition getLocDefinition(int id) {
      return LocDefinition.get(id);
   }

   static LocDefinition getDefinition(int id) {
      return LocDefinition.get(id);
   }

   static LocDefinition loadLocDefinition(int id) {
      return LocDefinition.get(id);
   }

   static LocDefinition loadLoc(int id) {
      return LocDefinition.get(id);
   }

   static LocDefinition get(int id) {
      return LocDefinition.get(id);
   }
}
