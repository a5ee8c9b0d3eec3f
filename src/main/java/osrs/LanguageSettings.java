package osrs;

/**
 * The client's language (ClientSettings.buildUrl puts it into urls as "/l=...").
 */
public class LanguageSettings {

   /**
    * It is 0 until set.
    */
   static int languageId;
}
