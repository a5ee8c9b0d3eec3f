package osrs;

/**
 * What the rasteriser knows of textures (Rasteriser.textureContext).
 */
final class TextureContext {
   /**
    * One loader per context, made with it and never replaced.
    */
   final TextureLoader textureLoader = new TextureLoader();
}
