package osrs;

/**
 * A drawing target: width * height int pixels and an optional depth buffer, which init binds as
 * Rasterizer2D's target; subclasses show it on screen.
 */
public abstract class BaseBuffer {
   public int width;
   public int height;
   public int[] pixels;
   public float[] depth;

   /** Makes this buffer the one Rasterizer2D draws into. */
   final void init() {
      Rasterizer2D.bindTarget(this.pixels, this.width, this.height, this.depth);
   }

   public abstract void draw2(int x, int y);

   public abstract void drawRegion(int x, int y, int width, int height);
}
