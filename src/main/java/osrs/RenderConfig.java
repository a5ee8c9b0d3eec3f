package osrs;

/**
 * The client's render configuration: the tile render settings.
 */
public class RenderConfig {

   /**
    * Final, so the config keeps this one TileRender for its whole life.
    */
   final TileRender tileRender = new TileRender();
}
