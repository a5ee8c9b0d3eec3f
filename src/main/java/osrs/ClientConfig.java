package osrs;

/**
 * The client's connection settings (client.clientConfig): whether requests go over a secure
 * connection (the HttpTask SkeletonStore.logout makes uses it) and whether they were applied.
 */
final class ClientConfig {
   boolean requestTarget;
   boolean applied;

   void apply(int unused) {
      // Only marks the settings applied; requestTarget stays as it was.
      this.applied = true;
   }
}
