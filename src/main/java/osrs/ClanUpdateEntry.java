package osrs;

/**
 * One entry of a ClanUpdate: it reads its own payload and applies it to the clan channel.
 */
public abstract class ClanUpdateEntry extends HashNode {

   // Applies the entry to the channel.
   abstract void apply(ClanChannel channel);

   // Reads the entry's payload.
   abstract void read(Buffer buffer);
}
