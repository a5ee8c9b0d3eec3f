/*
 * Checks that a struct's param reads fall back to the param definition's defaults until a value is
 * stored, and that each param refuses the other type with a fixed message. The definitions are put
 * straight into ParamDefinition.cache under their ids, so reads need no archive.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ParamCompositionTest {

   /**
    * Registers param 900 as a string param defaulting to "none" and 901 as an int param defaulting
    * to 5; the cache is a static field, and each test puts the same two keys again.
    */
   private static ParamComposition struct() {
      ParamDefinition name = new ParamDefinition();
      name.stringParam = true;
      name.stringDefault = "none";
      ParamDefinition.cache.put(name, 900L);
      ParamDefinition level = new ParamDefinition();
      level.intDefault = 5;
      ParamDefinition.cache.put(level, 901L);
      return new ParamComposition();
   }

   @Test
   public void paramsReadStoredValuesElseTheDefinitionDefaults() {
      ParamComposition struct = struct();
      // Nothing is stored in the new struct yet, so both values come from the definitions.
      assertEquals("none", struct.getStringValue(900));
      assertEquals(5, struct.getIntValue(901));

      struct.setValue(900, "Sword");
      struct.setValue(901, 40);
      assertEquals("Sword", struct.getStringValue(900));
      assertEquals(40, struct.getIntValue(901));
      assertEquals("Sword", ParamComposition.getStringValueOr(struct, 900, "-"));
      // Param 902 is neither stored nor registered here, so the given fallback is returned.
      assertEquals("-", ParamComposition.getStringValueOr(struct, 902, "-"));
   }

   @Test
   public void aValueOfTheOtherTypeIsRejected() {
      ParamComposition struct = struct();
      // Each mismatch must throw IllegalArgumentException; fail is reached only if the call
      // returns.
      try {
         struct.setValue(900, 1);
         fail();
      } catch(IllegalArgumentException e) {
         assertEquals("trying to put int into string param", e.getMessage());
      }

      try {
         struct.setValue(901, "x");
         fail();
      } catch(IllegalArgumentException e) {
         assertEquals("trying to put string into int param", e.getMessage());
      }

      try {
         // The struct is new, so the type check on a read happens even with no value stored.
         struct.getIntValue(900);
         fail();
      } catch(IllegalArgumentException e) {
         assertEquals("trying to get int from string param", e.getMessage());
      }

      try {
         struct.getStringValue(901);
         fail();
      } catch(IllegalArgumentException e) {
         assertEquals("trying to get string from int param", e.getMessage());
      }
   }
}
