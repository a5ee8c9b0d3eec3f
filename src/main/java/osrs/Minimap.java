package osrs;

/**
 * The minimap image of the scene, 512 by 512 (EffectSource.releaseEntry redraws it).
 */
final class Minimap {
   /**
    * Created when the class loads, so it exists before the first redraw.
    */
   static Sprite sprite = SpriteDecoder.blank(512, 512);
}
