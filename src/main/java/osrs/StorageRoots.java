package osrs;

/** The folders searched for an existing cache folder, the user's home among them. */
public final class StorageRoots {
   /**
    * Unset until assigned, so any search of the roots must come after it is filled.
    */
   static String[] paths;
}
