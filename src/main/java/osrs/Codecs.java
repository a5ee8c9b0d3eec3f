package osrs;

public final class Codecs {
   /** The code HuffmanStringDecoder.readHuffmanString decodes chat text with. */
   static Huffman huffman;
}
