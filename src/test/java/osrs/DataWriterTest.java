/*
 * Checks that DataWriter.setTileEntry writes an id and its data at one index of a WidgetDef's
 * entry arrays, leaving the other slots untouched, and that it throws when the arrays are absent.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class DataWriterTest {

   @Test
   public void setsTheIdAndDataAtOneIndex() {
      WidgetDef def = new WidgetDef();
      def.entryIds = new int[3];
      def.entryData = new int[3];
      DataWriter.setTileEntry(def, 1, 7, 9);
      assertArrayEquals(new int[]{0, 7, 0}, def.entryIds);
      assertArrayEquals(new int[]{0, 9, 0}, def.entryData);
   }

   @Test(expected = RuntimeException.class)
   public void withoutEntryArraysItThrows() {
      // A fresh WidgetDef has no entry arrays here, and the call ends in a RuntimeException.
      DataWriter.setTileEntry(new WidgetDef(), 0, 1, 2);
   }
}
