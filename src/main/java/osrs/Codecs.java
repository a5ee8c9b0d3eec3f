package osrs;

public final class Codecs {
   /** The code HuffmanStringDecoder.readHuffmanString decodes chat text with. */
   static Huffman huffman;

   /**
    * Reads the chat text's code from the binary archive (the group "huffman") once the archive's
    * index is in; the client's cycle asks until it is loaded.
    */
   static void loadWhenReady(CacheIndex binary) {
      byte[] lengths;
      // The order of checks matters: loadFileByName runs only while huffman is unset and the
      // archive's groups are in. A null file leaves it for the next call.
      if(huffman == null && binary != null && binary.loadedGroups != null && (lengths = binary.loadFileByName("huffman", "")) != null) {
         huffman = new Huffman(lengths);
      }
   }
}
