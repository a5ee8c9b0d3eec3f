package osrs;

/**
 * Launches a type 11 widget's remote content (ScriptWidgetOps op 1152): keeps the session and the
 * name of the component last launched. Nothing reads them yet.
 */
final class RemoteLauncher {

   static ClientSetting session;
   static String name;

   /**
    * Each launch replaces both values, so only the latest session and name are kept.
    */
   static void launch(ClientSetting session, String name, int unused) {
      RemoteLauncher.session = session;
      RemoteLauncher.name = name;
   }
}
