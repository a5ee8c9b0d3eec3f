package osrs;

/**
 * The ambient sound of a loc in the scene: its plane, its footprint in scene units, the sound's
 * tint, height and offset from the loc definition, and the two streams playing it (null until
 * started). LocationState adds one when a loc with a sound is placed and stops the matching one
 * when it is removed.
 */
public final class AmbientSound extends HashNode {
   /** The sounds of the scene's locs. */
   static NodeDeque activeSounds = new NodeDeque();
   int plane;
   int startX;
   int startY;
   int endX;
   int endY;
   int tint;
   int height;
   int offsetZ;
   RawPcmStream primaryStream;
   RawPcmStream secondaryStream;

   /**
    * Adds the sound of a loc placed at tile x, y turned by orientation, with the bounds and values
    * LocationState matches on removal (a transformed definition's values when it has one).
    */
   static void add(int plane, int x, int y, LocDefinition def, int orientation) {
      AmbientSound sound = new AmbientSound();
      // Orientations 1 and 3 swap the footprint's width and depth.
      int sizeX = orientation == 1 || orientation == 3 ? def.sizeY : def.sizeX;
      int sizeY = orientation == 1 || orientation == 3 ? def.sizeX : def.sizeY;
      // A transform that resolves to null falls back to the base definition.
      LocDefinition source = def.transforms != null && def.transform() != null ? def.transform() : def;
      sound.plane = plane;
      sound.startX = x << 7;
      sound.startY = y << 7;
      // The shift binds looser than +, so this is (x + sizeX) * 128: a loc two tiles wide at x 10
      // ends at 1536.
      sound.endX = sizeX + x << 7;
      sound.endY = y + sizeY << 7;
      sound.tint = source.tint;
      sound.height = source.height << 7;
      sound.offsetZ = source.offsetZ * -1741851776;
      activeSounds.linkLast(sound);
   }
}
