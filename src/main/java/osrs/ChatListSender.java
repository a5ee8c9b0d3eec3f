package osrs;

/**
 * Holders under the names first-commit callers use: defaultType, an archive whose value
 * WebMessages.registerHandlers writes into a packet (nothing sets it yet), and the song list that
 * MenuEntryBuilder sends here (send, H4).
 */
final class ChatListSender {

   static EffectSource defaultType;

   // The song list MenuEntryBuilder.buildMenuEntries hands over instead of playing it while client.useChatSender is set, and its fade timings in load's order; nothing reads them yet.
   static java.util.ArrayList songs;

   static int[] timings;

   static void send(java.util.ArrayList songs, int fadeOutDelay, int fadeOutDuration, int fadeInDelay, int fadeInDuration) {
      ChatListSender.songs = songs;
      // The order is fade-out delay, fade-out duration, fade-in delay, fade-in duration; each call
      // replaces the old array.
      timings = new int[]{fadeOutDelay, fadeOutDuration, fadeInDelay, fadeInDuration};
   }
}
