package osrs;

/**
 * The Huffman code of chat text as a tree in one array: an internal node's entry is the index of
 * its 1-child (its 0-child is the next entry), a leaf's entry is ~symbol.
 */
public class Huffman {
   int[] tree;

   // Each byte's code (its last lengths[b] bits) and length, set with the tree from the cache's lengths.
   int[] codes;
   int[] lengths;

   /**
    * The code whose lengths the cache holds (one byte per byte value, the length of its code in
    * bits). Each byte gets the next code of its length in order of length, then of byte value, and
    * the tree is laid out from them in code order.
    */
   Huffman(byte[] codeLengths) {
      this.codes = new int[256];
      this.lengths = new int[256];
      Integer[] order = new Integer[256];
      for(int b = 0; b < 256; ++b) {
         order[b] = b;
         // The mask reads the signed byte as 0..255.
         this.lengths[b] = codeLengths[b] & 255;
      }

      // Ties are broken by byte value, so bytes with the same length get consecutive codes in byte
      // order.
      java.util.Arrays.sort(order, (a, b) -> this.lengths[a] != this.lengths[b] ? this.lengths[a] - this.lengths[b] : a - b);
      int code = 0;
      for(int i = 0, last = 0; i < 256; last = this.lengths[order[i++]], ++code) {
         // Shifting by the rise in length keeps the codes prefix-free. For example, lengths 2, 2
         // and 3 alone give 00, 01, then 100.
         code <<= this.lengths[order[i]] - last;
         this.codes[order[i]] = code;
      }

      // The array has 512 entries, since a full tree with 256 leaves has 511 nodes.
      this.tree = new int[512];
      this.layTree(order, 0, 256, 0, 0);
   }

   // Lays out the node of the codes order[from..to) that share their first depth bits from index
   // at, then its 0-child after it and its 1-child after that; returns the next free index.
   private int layTree(Integer[] order, int from, int to, int depth, int at) {
      // A single code that ends at this depth becomes a leaf. An empty range becomes a leaf of ~0,
      // which decodes as byte 0.
      if(to - from == 1 && this.lengths[order[from]] == depth || from == to) {
         this.tree[at] = from == to ? ~0 : ~order[from];
         return at + 1;
      }

      int split = from;
      // The codes are sorted, so those with a 0 at this depth's bit come first, and split is where
      // the 1s start.
      while(split < to && (this.codes[order[split]] >>> this.lengths[order[split]] - depth - 1 & 1) == 0) {
         ++split;
      }

      // The 0-child is laid out right after this node, so only the 1-child's index needs to be
      // stored.
      int next = this.layTree(order, from, split, depth + 1, at + 1);
      this.tree[at] = next;
      return this.layTree(order, split, to, depth + 1, next);
   }

   /**
    * Writes the codes of len bytes of src from srcOff into out from outOff, most significant bit
    * first, and returns the number of bytes written (the last one padded with 0 bits).
    */
   int encode(byte[] src, int srcOff, int len, byte[] out, int outOff) {
      // bit counts bits from the start of out, so outOff in bytes is multiplied by 8.
      long bit = (long)outOff << 3;
      for(int i = srcOff; i < srcOff + len; ++i) {
         int symbol = src[i] & 255;
         for(int b = this.lengths[symbol] - 1; b >= 0; --b, ++bit) {
            int index = (int)(bit >> 3);
            if((bit & 7L) == 0L) {
               // Each output byte is cleared when it is first touched, so out does not need to be
               // zeroed beforehand and bytes past the end are left alone.
               out[index] = 0;
            }

            if((this.codes[symbol] >>> b & 1) != 0) {
               // Shifting 128 right by the bit position puts the code's first bit in the top bit
               // of the byte.
               out[index] = (byte)(out[index] | 128 >> (int)(bit & 7L));
            }
         }
      }

      // The count rounds up, so for example 9 bits written give 2 bytes.
      return (int)((bit + 7L >> 3) - outOff);
   }
}
