package osrs;

/**
 * A cache of the definitions of one kind by id, 0 to count - 1 (DefinitionCache2 is one);
 * iterating it gives each definition in id order.
 */
public abstract class CacheBase implements Iterable {
   final CacheSource source;
   final Collation loader;
   // the number of definitions
   final int count;

   CacheBase(CacheSource source, Collation loader, int count) {
      this.source = source;
      this.loader = loader;
      this.count = count;
   }

   /**
    * Called with ids from 0 to count - 1, the range that iteration walks.
    */
   protected abstract ParamNode getDefinition(int id);
}
