package osrs;

/**
 * An entry of the grand exchange history list (EntryList) as ArchiveUtil orders it: by sortKey,
 * lowest first. Its owner adds what EntryList decodes.
 */
public class SortableEntry {
   long sortKey;


   // Reads an entry of EntryList's packet: its sort key. The flag byte and the list version the
   // list passes are not used by this plainest read.
   SortableEntry(BitPacketBuffer buffer, byte flag, int version) {
      // Consumes exactly 8 bytes (one long), whatever flag and version are.
      this.sortKey = buffer.readLong();
   }
}
