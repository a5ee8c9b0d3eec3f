package osrs;

/**
 * The affiliate the client was started for (ClientSettings.buildUrl puts it into urls as "/a=...").
 */
public class AffiliateSettings {

   /**
    * Holds 0 until the client sets it at start.
    */
   static int affiliateId;
}
