package osrs;

/**
 * Opens a link from a script (RegionLoader.executeClientCommand, op 3113) in the desktop's browser.
 */
public final class LinkHandler {
   static void open(String url) {
      try {
         java.awt.Desktop.getDesktop().browse(new java.net.URI(url));
      } catch (Exception e) {
         client.field569.warn("cannot open link {}", url, e);
      }
   }
}
