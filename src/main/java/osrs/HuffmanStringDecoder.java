/*
 * Decodes a Huffman-compressed string from a Buffer using the shared tree in Codecs.huffman.
 * readHuffmanString first reads the decoded length, then walks the tree over the bytes that follow
 * until that many bytes have been produced. It then moves the buffer's offset past the bytes it
 * used and turns the result into a String. The five int fields are set only by the constructor;
 * the static decoder does not read them.
 */
package osrs;

import java.util.Iterator;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kx")
public final class HuffmanStringDecoder {
    @ObfuscatedName("ad")
    @ObfuscatedGetter(intValue = -1467658147)
    public int offsetX = 0;
    @ObfuscatedName("ah")
    @ObfuscatedGetter(intValue = 940153151)
    public int sizeX = 1;
    @ObfuscatedName("ao")
    @ObfuscatedGetter(intValue = 1384611761)
    public int offsetY = 0;
    @ObfuscatedName("ay")
    @ObfuscatedGetter(intValue = 565345345)
    public int offsetZ = 0;
    @ObfuscatedName("az")
    @ObfuscatedGetter(intValue = 1837690773)
    public int sizeZ = 0;
    @ObfuscatedName("wl")
    static Iterator queueIterator;

    HuffmanStringDecoder(int offsetZ, int sizeX, int sizeZ, int offsetY, int offsetX) {
        this.offsetZ = offsetZ;
        this.sizeX = sizeX;
        this.sizeZ = sizeZ;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
    }

    @ObfuscatedName("az")
    @ObfuscatedSignature(
            signature = "(Lvy;I)Ljava/lang/String;",
            garbageValue = "2012062527"
    )
    public static String readHuffmanString(Buffer buffer) {
        try {
            int length;
            // The prefix is the decoded byte count, not the compressed size; values above 32767
            // are capped, so at most 32767 bytes are produced.
            if ((length = buffer.readSmart()) > 32767) {
                length = 32767;
            }

            byte[] decoded = new byte[length];
            int startOffset = buffer.offset;
            Huffman codec = Codecs.huffman;
            byte[] source = buffer.array;
            int inputStart = buffer.offset;
            byte[] target = decoded;
            byte[] bytes = source;
            Huffman huffman = codec;
            int outIndex = 0;
            int consumed;
            // A length of 0 reads no input and leaves the offset just after the length prefix.
            if (length != 0) {
                int node = 0;
                int limit = length;
                int inputIndex = inputStart;

                // walks the tree bit by bit, most significant bit first
                while (true) {
                    byte current;
                    // A negative byte has its top bit set, so this tests bit 7; the seven tests
                    // that follow cover bits 6 down to 0.
                    if ((current = bytes[inputIndex]) < 0) {
                        // Each tree entry is either a jump target or a leaf. A set bit follows the
                        // index stored at the node, and a clear bit moves to node + 1.
                        node = huffman.tree[node];
                    } else {
                        ++node;
                    }

                    int symbol;
                    // A negative entry is a leaf whose symbol is its bitwise complement, so -66
                    // gives 65; the walk then restarts at the root, node 0.
                    if ((symbol = huffman.tree[node]) < 0) {
                        target[outIndex++] = (byte)(~symbol);
                        // Decoding stops as soon as limit bytes are written, and any bits left in
                        // the current byte stay unread.
                        if (outIndex >= limit) {
                            break;
                        }

                        node = 0;
                    }

                    if ((current & 64) != 0) {
                        node = huffman.tree[node];
                    } else {
                        ++node;
                    }

                    if ((symbol = huffman.tree[node]) < 0) {
                        target[outIndex++] = (byte)(~symbol);
                        if (outIndex >= limit) {
                            break;
                        }

                        node = 0;
                    }

                    if ((current & 32) != 0) {
                        node = huffman.tree[node];
                    } else {
                        ++node;
                    }

                    if ((symbol = huffman.tree[node]) < 0) {
                        target[outIndex++] = (byte)(~symbol);
                        if (outIndex >= limit) {
                            break;
                        }

                        node = 0;
                    }

                    if ((current & 16) != 0) {
                        node = huffman.tree[node];
                    } else {
                        ++node;
                    }

                    if ((symbol = huffman.tree[node]) < 0) {
                        target[outIndex++] = (byte)(~symbol);
                        if (outIndex >= limit) {
                            break;
                        }

                        node = 0;
                    }

                    if ((current & 8) != 0) {
                        node = huffman.tree[node];
                    } else {
                        ++node;
                    }

                    if ((symbol = huffman.tree[node]) < 0) {
                        target[outIndex++] = (byte)(~symbol);
                        if (outIndex >= limit) {
                            break;
                        }

                        node = 0;
                    }

                    if ((current & 4) != 0) {
                        node = huffman.tree[node];
                    } else {
                        ++node;
                    }

                    if ((symbol = huffman.tree[node]) < 0) {
                        target[outIndex++] = (byte)(~symbol);
                        if (outIndex >= limit) {
                            break;
                        }

                        node = 0;
                    }

                    if ((current & 2) != 0) {
                        node = huffman.tree[node];
                    } else {
                        ++node;
                    }

                    if ((symbol = huffman.tree[node]) < 0) {
                        target[outIndex++] = (byte)(~symbol);
                        if (outIndex >= limit) {
                            break;
                        }

                        node = 0;
                    }

                    if ((current & 1) != 0) {
                        node = huffman.tree[node];
                    } else {
                        ++node;
                    }

                    if ((symbol = huffman.tree[node]) < 0) {
                        target[outIndex++] = (byte)(~symbol);
                        if (outIndex >= limit) {
                            break;
                        }

                        node = 0;
                    }

                    // All eight bits of this byte were used without filling the output, so
                    // decoding continues with the next input byte.
                    ++inputIndex;
                }

                // The byte where decoding stopped counts as consumed even if only some of its bits
                // were used. Stopping in the third input byte gives inputIndex = inputStart + 2,
                // so consumed = 3.
                consumed = inputIndex + 1 - inputStart;
            } else {
                consumed = 0;
            }

            buffer.offset = startOffset + consumed;
            return DetailOrderComparator.bytesToString(decoded, 0, length);
        } catch (Exception e) {
            return "Cabbage";
        }
    }
}
