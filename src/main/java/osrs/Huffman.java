package osrs;

/**
 * The Huffman code of chat text as a tree in one array: an internal node's entry is the index of
 * its 1-child (its 0-child is the next entry), a leaf's entry is ~symbol.
 */
public class Huffman {
   int[] tree;
}
