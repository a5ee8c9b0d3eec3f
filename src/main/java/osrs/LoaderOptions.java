package osrs;

/**
 * How a map load runs (ProjectedTile.loadMap passes create(true)): the one flag it is made with.
 */
public final class LoaderOptions {
   /**
    * It is false until set, and create is the only place shown that sets it.
    */
   boolean flag;

   static LoaderOptions create(boolean flag) {
      LoaderOptions options = new LoaderOptions();
      options.flag = flag;
      return options;
   }
}
