package osrs;

/**
 * The clan channel the clan channel script ops read (DefinitionCache2 ops 3852 to 3861; ops 3850
 * and 3851 select it). Other areas add the statics they call under this name.
 */
public final class GameCleanup {
   /**
    * This is null until something sets it, so ops that read it before then have no channel.
    */
   static ClanChannel widgetLoader;
}
