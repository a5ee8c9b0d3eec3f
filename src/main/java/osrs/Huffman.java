package osrs;

/**
 * The Huffman code of chat text as a tree in one array: an internal node's entry is the index of
 * its 1-child (its 0-child is the next entry), a leaf's entry is ~symbol.
 */
public class Huffman {
   int[] tree;

   // Each byte's code (its last lengths[b] bits) and length, read off the tree on the first encode.
   int[] codes;
   int[] lengths;

   // Records the codes of the leaves under node, whose own code is the last length bits of code.
   void readCodes(int node, int code, int length) {
      if(this.tree[node] < 0) {
         this.codes[~this.tree[node]] = code;
         this.lengths[~this.tree[node]] = length;
      } else {
         this.readCodes(node + 1, code << 1, length + 1);
         if(this.tree[node] > node) {
            this.readCodes(this.tree[node], code << 1 | 1, length + 1);
         }
      }
   }
}
