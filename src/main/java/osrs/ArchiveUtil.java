/*
 * Decodes a compiled script blob into a ChatCommands object and orders SortableEntry objects by
 * sortKey. The decoder reads a 2-byte trailer at the end of the blob, then a fixed 12-byte header
 * and the switch tables placed before that trailer. It then returns to offset 0 for the name and
 * the opcode stream, which ends where the header begins. getDefaults builds a fresh one-element
 * array holding MenuBuilder2.DEFAULT.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pb")
final class ArchiveUtil implements Comparator {

    /**
     * Both arguments must be SortableEntry, or the casts throw ClassCastException. The result is
     * -1, 0 or 1: sort keys 3 and 5 give -1, equal keys give 0, and anything else gives 1.
     */
    @Override
    public final int compare(Object thisObj, Object otherObj) {
        SortableEntry mine = (SortableEntry) thisObj;
        SortableEntry other = (SortableEntry) otherObj;
        SortableEntry _this = mine;
        return mine.sortKey < other.sortKey ? -1 : (other.sortKey == _this.sortKey ? 0 : 1);
    }

    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Layout from the end of the blob: the last 2 bytes give the byte length of the table section,
     * which sits just before them. The 12-byte header (int count plus four unsigned shorts) sits
     * before the table section. Example: a 100-byte blob with length 20 gives head = 100 - 2 - 20
     * - 12 = 66. The header spans 66..77, the tables 78..97 and the trailer 98..99.
     */
    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature = "([BB)Ldm;", garbageValue = "67")
    static ChatCommands decodeIndex(byte[] executionBlob) {
        ChatCommands commands = new ChatCommands();

        Buffer buffer;
        (buffer = new Buffer(executionBlob)).offset = buffer.array.length - 2;

        int length = buffer.readUnsignedShort();
        int head = buffer.array.length - 2 - length - 12;
        buffer.offset = head;

        int count = buffer.readInt();
        commands.intVarCount = buffer.readUShort();
        commands.stringVarCount = buffer.readUShort();

        commands.intParamCount = buffer.readUShort();

        int iterations;
        commands.stringParamCount = buffer.readUShort();

        // Each table is a size followed by that many int key/value pairs. The bucket count is size
        // rounded up to a power of two, or 1 when size is 0.
        if ((iterations = Buffer.readSmart(buffer)) > 0) {
            commands.components = ChatCommands.newComponentArray(iterations);

            for (int i = 0; i < iterations; ++i) {
                int size = buffer.readUnsignedShort();
                NodeHashTable table = new NodeHashTable(size > 0 ? BitUtil.nextPowerOfTwo(size) : 1);
                commands.components[i] = table;

                while (size-- > 0) {
                    int key = buffer.readInt();
                    int value = buffer.readInt();
                    table.addNodeToBucket(new IntNode(value), key);
                }
            }
        }

        // The name and opcodes are read from the start; everything before head belongs to them.
        buffer.offset = 0;

        commands.name = buffer.readNullableString();

        commands.instructions = new int[count];
        commands.intOperands = new int[count];
        commands.stringOperands = new String[count];

        int operation;
        // The instruction index also counts the decoded opcodes, and the arrays are sized from the
        // header's count.
        for (iterations = 0; buffer.offset < head; commands.instructions[iterations++] = operation) {
            operation = buffer.readUnsignedShort();

            // The opcode chooses the operand width. Opcode 3 takes a string. Opcodes below 100
            // other than 21, 38 and 39 take a 4-byte int, so opcode 5 reads an int. Opcode 38 or
            // 150 reads a smart.
            if (operation == 3) {
                commands.stringOperands[iterations] = buffer.readString();

            } else if (operation < 100 && operation != 21 && operation != 38 && operation != 39) {
                commands.intOperands[iterations] = buffer.readInt();

            } else {
                commands.intOperands[iterations] = Buffer.readSmart(buffer);
            }
        }

        return commands;
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(I)[Lae;", garbageValue = "-787562554")
    public static MenuBuilder2[] getDefaults() {
        return new MenuBuilder2[]{MenuBuilder2.DEFAULT};
    }
}
