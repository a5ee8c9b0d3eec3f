package osrs;

/** The reflection checks the server has asked for and the client has not yet answered. */
public class PendingClocks {

   /**
    * Created at class load, empty.
    */
   public static LinkedNodeList list = new LinkedNodeList();
}
