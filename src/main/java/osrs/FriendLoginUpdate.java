package osrs;

/**
 * A friend who logged in (world > 0) or out (world 0), at time in seconds; announced in chat and
 * unlinked once it is five seconds old.
 */
public final class FriendLoginUpdate extends HashNode {

   long time;
   String name;
   /**
    * World 0 means a logout; a world above 0 is the one the friend logged into.
    */
   int world;
}
