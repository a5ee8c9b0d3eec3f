/*
 * The types hold no fields, so one differs from another only by reference identity; each is made
 * once, when the class is initialised.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Fourteen fixed map element types; BlendMode.values lists them in declaration order.
 */
@ObfuscatedName("mr")
public final class MapElementType {
   /**
    * Static initialisers run top to bottom, so these instances are created in the order they are
    * declared here.
    */
   static final MapElementType typeZero = new MapElementType();
   static final MapElementType typeOne = new MapElementType();
   static final MapElementType typeTwo = new MapElementType();
   static final MapElementType typeThree = new MapElementType();
   static final MapElementType typeFour = new MapElementType();
   static final MapElementType typeFive = new MapElementType();
   static final MapElementType typeSix = new MapElementType();
   static final MapElementType typeSeven = new MapElementType();
   static final MapElementType typeEight = new MapElementType();
   static final MapElementType typeNine = new MapElementType();
   static final MapElementType typeTen = new MapElementType();
   static final MapElementType typeEleven = new MapElementType();
   static final MapElementType typeTwelve = new MapElementType();
   static final MapElementType typeThirteen = new MapElementType();

   /**
    * Private, so no type beyond these fourteen can be created outside this class.
    */
   private MapElementType() {}
}
