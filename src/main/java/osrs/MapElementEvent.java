package osrs;

/**
 * A world map element event that scripts read (EffectSource ops 6697 to 6699): the element's id
 * and the two tiles it names. FlagComparator.current holds the one scripts read.
 */
public final class MapElementEvent {
   int elementId;
   /**
    * Both tiles are null until set; readers must allow for that.
    */
   WorldTile origin;
   WorldTile destination;
}
