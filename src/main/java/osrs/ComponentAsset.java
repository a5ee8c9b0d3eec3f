package osrs;

/**
 * An asset (an image) of a ConfigComponent: its request on the NetTask; RemoteConfig.refreshState
 * waits until every request is done.
 */
final class ComponentAsset {

   /**
    * Set by ConfigComponent.parse when it submits each asset's url.
    */
   UrlRequest request;
}
