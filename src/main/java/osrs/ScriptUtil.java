/*
 * Holds two client services. getCacheFile finds a file under CacheRoot.baseDir, proves it can be
 * read and written, and remembers it in CacheRoot.fileCache. executeStringOp runs the script
 * string opcodes 4100–4124 against shared stacks: strings live in ScriptStack.stringStack, with
 * QueueNode.counter as the stack pointer, and ints live in ScriptStack.intStack, with
 * ClientState.resetCounter as the pointer. Each opcode pops its operands and pushes its result
 * through those pointers, so any misread count shifts every later operand. setGamma maps a 0–100
 * brightness level to a gamma factor.
 */
package osrs;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fi")
public final class ScriptUtil {

    @ObfuscatedName("kr")
    @ObfuscatedSignature(signature = "[Lvf;")
    static Sprite[] fontTable;

    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "(Ljava/lang/String;B)Ljava/io/File;", garbageValue = "7")
    static File getCacheFile(String name) {
        if (!CacheRoot.enabled) {
            throw new RuntimeException("");
        } else {
            // A file found in the cache is returned at once, without checking the disk again.
            File cached = (File) CacheRoot.fileCache.get(name);
            if (cached != null) {
                return cached;
            } else {
                File file = new File(CacheRoot.baseDir, name);
                RandomAccessFile access = null;

                try {
                    // The parent directory is not created; if it is missing, the method fails.
                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        throw new RuntimeException("");
                    } else {
                        access = new RandomAccessFile(file, "rw");
                        // Reading the first byte and writing it back proves read-write access
                        // without changing an existing byte. On an empty file, read returns -1,
                        // and write stores one byte with all bits set.
                        int first = access.read();
                        access.seek(0L);
                        access.write(first);
                        access.seek(0L);
                        access.close();
                        // The file is cached only after the check succeeds, so a failed name is
                        // tried again on the next call.
                        CacheRoot.fileCache.put(name, file);
                        return file;
                    }
                } catch (Exception exception) {
                    try {
                        if (access != null) {
                            access.close();
                        }
                    } catch (Exception closeException) {
                        ;
                    }

                    throw new RuntimeException();
                }
            }
        }
    }

    @ObfuscatedName("do")
    @ObfuscatedSignature(signature = "[Lvi;")
    static ObjectCache[] cacheFiles;

    @ObfuscatedName("bt")
    @ObfuscatedSignature(signature = "(ILdm;ZI)I", garbageValue = "1156609576")
    static int executeStringOp(int opcode) {
        if ((opcode == 4100)) {
            // The string pointer is popped before the int pointer, and the result is pushed by
            // pre-incrementing and writing at pointer - 1.
            String s = ScriptStack.stringStack[--QueueNode.counter];
            int i = ScriptStack.intStack[--ClientState.resetCounter];
            ScriptStack.stringStack[++QueueNode.counter - 1] = s + i;
            return 1;
        } else if ((opcode == 4101)) {
            // Two strings are popped at once: s is the deeper one, pushed first, and s1 the top
            // one, so the result is s followed by s1.
            QueueNode.counter -= 2;
            String s = ScriptStack.stringStack[QueueNode.counter];
            String s1 = ScriptStack.stringStack[QueueNode.counter + 1];
            ScriptStack.stringStack[++QueueNode.counter - 1] = s + s1;
            return 1;
        } else if ((opcode == 4102)) {
            String s = ScriptStack.stringStack[--QueueNode.counter];
            int i = ScriptStack.intStack[--ClientState.resetCounter];
            ScriptStack.stringStack[++QueueNode.counter - 1] = s + VarpKind.formatValue(i, true);
            return 1;
        } else if ((opcode == 4103)) {
            String s = ScriptStack.stringStack[--QueueNode.counter];
            ScriptStack.stringStack[++QueueNode.counter - 1] = s.toLowerCase();
            return 1;
        } else if ((opcode == 4104)) {
            int i = ScriptStack.intStack[--ClientState.resetCounter];
            // The int is a day count from a fixed base, multiplied by the milliseconds in a day.
            long l = (11745L + i) * 86400000L;
            ScriptStack.calendar.setTime(new Date(l));
            // Calendar fields 5, 2 and 1 are day of month, 0-based month and year. The month
            // indexes monthNames, giving text like day-month-year.
            int k = ScriptStack.calendar.get(5);
            int i1 = ScriptStack.calendar.get(2);
            int j1 = ScriptStack.calendar.get(1);
            ScriptStack.stringStack[++QueueNode.counter - 1] = k + "-" + ScriptStack.monthNames[i1] + "-" + j1;
            return 1;
        } else if ((opcode == 4105)) {
            QueueNode.counter -= 2;
            String s = ScriptStack.stringStack[QueueNode.counter];
            String s1 = ScriptStack.stringStack[QueueNode.counter + 1];
            // s is pushed when there is no composition or when gender is 0.
            if ((GameState.localPlayer.composition != null) && (GameState.localPlayer.composition.gender != 0)) {
                ScriptStack.stringStack[++QueueNode.counter - 1] = s1;
            } else {
                ScriptStack.stringStack[++QueueNode.counter - 1] = s;
            }
            return 1;
        } else if ((opcode == 4106)) {
            int i = ScriptStack.intStack[--ClientState.resetCounter];
            ScriptStack.stringStack[++QueueNode.counter - 1] = Integer.toString(i);
            return 1;
        } else if ((opcode == 4107)) {
            QueueNode.counter -= 2;
            int[] intStack = ScriptStack.intStack;
            // The result slot is reserved before the comparison runs, and each exit writes into
            // intStack[i].
            int i = ClientState.resetCounter++;
            CharSequence left = ScriptStack.stringStack[QueueNode.counter];
            CharSequence right = ScriptStack.stringStack[QueueNode.counter + 1];
            Collation collation = ClientState.cacheHolder;
            int leftLength = left.length();
            int rightLength = right.length();
            char leftPending = 0;
            char rightPending = 0;
            int leftPos = 0;
            int rightPos = 0;
            int result;
            // compare both strings character by character using the collation weights
            while (true) {
                // A side counts as used up only when its position reaches the length and nothing
                // is pending, since a non-zero pending char keeps pos - pending below the length.
                if (leftPos - leftPending >= leftLength && rightPos - rightPending >= rightLength) {
                    int common = Math.min(leftLength, rightLength);
                    // When the main pass finds no difference, this pass compares raw characters
                    // ignoring case. It runs from the end when the collation is Collation.REVERSE.
                    for (int k = 0; k < common; ++k) {
                        int leftIndex;
                        int rightIndex;
                        if (collation == Collation.REVERSE) {
                            leftIndex = leftLength - 1 - k;
                            rightIndex = rightLength - 1 - k;
                        } else {
                            rightIndex = k;
                            leftIndex = k;
                        }

                        char leftChar = left.charAt(leftIndex);
                        char rightChar = right.charAt(rightIndex);
                        if (leftChar != rightChar
                                && Character.toUpperCase(leftChar) != Character.toUpperCase(rightChar)) {
                            leftChar = Character.toLowerCase(leftChar);
                            rightChar = Character.toLowerCase(rightChar);
                            if (leftChar != rightChar) {
                                result = CollationKeys.primaryWeight(leftChar, collation)
                                        - CollationKeys.primaryWeight(rightChar, collation);
                                intStack[i] = IntMath.toSign(result);
                                return 1;
                            }
                        }
                    }

                    // A length difference decides only its sign, and equal lengths fall through to
                    // a case-sensitive pass by primary weight.
                    int lengthDiff = leftLength - rightLength;
                    if (lengthDiff == 0) {
                        for (int k = 0; k < common; ++k) {
                            char leftChar = left.charAt(k);
                            char rightChar = right.charAt(k);
                            if (leftChar != rightChar) {
                                result = CollationKeys.primaryWeight(leftChar, collation)
                                        - CollationKeys.primaryWeight(rightChar, collation);
                                intStack[i] = IntMath.toSign(result);
                                return 1;
                            }
                        }

                        result = 0;
                        break;
                    }

                    result = lengthDiff;
                    break;
                }

                // If only one side runs out, the shorter string sorts first: left gives -1 and
                // right gives 1.
                if (leftPos - leftPending >= leftLength) {
                    result = -1;
                    break;
                }

                if (rightPos - rightPending >= rightLength) {
                    result = 1;
                    break;
                }

                // A pending char from the last fold is used before the next char is read.
                char leftChar;
                if (leftPending != 0) {
                    leftChar = leftPending;
                } else {
                    leftChar = left.charAt(leftPos++);
                }

                char rightChar;
                if (rightPending != 0) {
                    rightChar = rightPending;
                } else {
                    rightChar = right.charAt(rightPos++);
                }

                // The fold of each char becomes the pending char for the next step, and the
                // comparison itself uses the normalized char.
                leftPending = CaseFold.fold(leftChar);
                rightPending = CaseFold.fold(rightChar);
                leftChar = CollationKeys.normalize(leftChar, collation);
                rightChar = CollationKeys.normalize(rightChar, collation);
                if (leftChar != rightChar && Character.toUpperCase(leftChar) != Character.toUpperCase(rightChar)) {
                    leftChar = Character.toLowerCase(leftChar);
                    rightChar = Character.toLowerCase(rightChar);
                    if (leftChar != rightChar) {
                        result = CollationKeys.primaryWeight(leftChar, collation)
                                - CollationKeys.primaryWeight(rightChar, collation);
                        break;
                    }
                }
            }

            intStack[i] = IntMath.toSign(result);
            return 1;
        } else if ((opcode == 4108)) {
            String s = ScriptStack.stringStack[--QueueNode.counter];
            ClientState.resetCounter -= 2;
            int i1 = ScriptStack.intStack[ClientState.resetCounter];
            int j1 = ScriptStack.intStack[ClientState.resetCounter + 1];
            // The font is decoded anew from file j1 of the archive on every call, and i1 is passed
            // through as the width argument.
            byte[] fileData = ArchiveLoader.archiveStore.getFileData(j1, 0);
            Font fontStore = new Font(fileData);
            ScriptStack.intStack[++ClientState.resetCounter - 1] = Font.lineCount(fontStore, s, i1);
            return 1;
        } else if ((opcode == 4109)) {
            String s = ScriptStack.stringStack[--QueueNode.counter];
            ClientState.resetCounter -= 2;
            int i1 = ScriptStack.intStack[ClientState.resetCounter];
            int j1 = ScriptStack.intStack[ClientState.resetCounter + 1];
            byte[] fileData = ArchiveLoader.archiveStore.getFileData(j1, 0);
            Font fontStore = new Font(fileData);
            ScriptStack.intStack[++ClientState.resetCounter - 1] = fontStore.stringWidth(s, i1);
            return 1;
        } else if ((opcode == 4110)) {
            QueueNode.counter -= 2;
            String s = ScriptStack.stringStack[QueueNode.counter];
            String s1 = ScriptStack.stringStack[QueueNode.counter + 1];
            // The int is popped after both strings, and only exactly 1 selects s.
            if ((ScriptStack.intStack[--ClientState.resetCounter] == 1)) {
                ScriptStack.stringStack[++QueueNode.counter - 1] = s;
            } else {
                ScriptStack.stringStack[++QueueNode.counter - 1] = s1;
            }
            return 1;
        } else if ((opcode == 4111)) {
            String s = ScriptStack.stringStack[--QueueNode.counter];
            ScriptStack.stringStack[++QueueNode.counter - 1] = Font.escapeText(s);
            return 1;
        } else if ((opcode == 4112)) {
            String s = ScriptStack.stringStack[--QueueNode.counter];
            int i = ScriptStack.intStack[--ClientState.resetCounter];
            ScriptStack.stringStack[++QueueNode.counter - 1] = s + (char) i;
            return 1;
        } else if ((opcode == 4113)) {
            int i = ScriptStack.intStack[--ClientState.resetCounter];
            char c = (char) i;
            boolean flag = false;
            // Accepts printable ASCII, U+00A0–U+00FF and five further listed code points, and
            // pushes 1 or 0.
            if ((((c >= ' ') && (c <= '~')) || ((c >= '\u00A0') && (c <= '\u00FF')) || (c == '\u20AC') || (c == '\u0152') || (c == '\u2014') || (c == '\u0153') || (c == '\u0178'))) {
                flag = true;
            }
            ScriptStack.intStack[++ClientState.resetCounter - 1] = flag ? 1 : 0;
            return 1;
        } else if ((opcode == 4114)) {
            int i = ScriptStack.intStack[--ClientState.resetCounter];
            ScriptStack.intStack[++ClientState.resetCounter - 1] = ClanUpdate.isLetter((char) i) ? 1 : 0;
            return 1;
        } else if ((opcode == 4115)) {
            int i = ScriptStack.intStack[--ClientState.resetCounter];
            ScriptStack.intStack[++ClientState.resetCounter - 1] = DigitChars.test((char) i) ? 1 : 0;
            return 1;
        } else if ((opcode == 4116)) {
            int i = ScriptStack.intStack[--ClientState.resetCounter];
            ScriptStack.intStack[++ClientState.resetCounter - 1] = SpaceChars.test((char) i) ? 1 : 0;
            return 1;
        } else if ((opcode == 4117)) {
            String s = ScriptStack.stringStack[--QueueNode.counter];
            if ((s != null)) {
                ScriptStack.intStack[++ClientState.resetCounter - 1] = s.length();
            } else {
                // A null string is treated as length 0.
                ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
            }
            return 1;
        } else if ((opcode == 4118)) {
            String s = ScriptStack.stringStack[--QueueNode.counter];
            ClientState.resetCounter -= 2;
            int i1 = ScriptStack.intStack[ClientState.resetCounter];
            int j1 = ScriptStack.intStack[ClientState.resetCounter + 1];
            // substring throws StringIndexOutOfBoundsException when i1 or j1 is out of range.
            ScriptStack.stringStack[++QueueNode.counter - 1] = s.substring(i1, j1);
            return 1;
        } else if ((opcode == 4119)) {
            String s = ScriptStack.stringStack[--QueueNode.counter];
            StringBuilder stringbuilder = new StringBuilder(s.length());
            boolean flag1 = false;
            // Everything from a '<' to the next '>' is dropped, tags included, so "a<b>c" becomes
            // "ac". An unclosed '<' drops the rest of the string, and a stray '>' is dropped on
            // its own.
            for (int i1 = 0; i1 < s.length(); i1++) {
                char c2 = s.charAt(i1);
                if (c2 == '<') {
                    flag1 = true;
                } else if (c2 == '>') {
                    flag1 = false;
                } else if (!flag1) {
                    stringbuilder.append(c2);
                }
            }
            ScriptStack.stringStack[++QueueNode.counter - 1] = stringbuilder.toString();
            return 1;
        } else if ((opcode == 4120)) {
            String s = ScriptStack.stringStack[--QueueNode.counter];
            int i = ScriptStack.intStack[--ClientState.resetCounter];
            // Pushes -1 when the character is absent.
            ScriptStack.intStack[++ClientState.resetCounter - 1] = s.indexOf(i);
            return 1;
        } else if ((opcode == 4121)) {
            QueueNode.counter -= 2;
            String s = ScriptStack.stringStack[QueueNode.counter];
            String s1 = ScriptStack.stringStack[QueueNode.counter + 1];
            int i = ScriptStack.intStack[--ClientState.resetCounter];
            // The search starts at index i and pushes -1 when s1 is not found.
            ScriptStack.intStack[++ClientState.resetCounter - 1] = s.indexOf(s1, i);
            return 1;
        } else if ((opcode == 4122)) {
            String s = ScriptStack.stringStack[--QueueNode.counter];
            ScriptStack.stringStack[++QueueNode.counter - 1] = s.toUpperCase();
            return 1;
        } else if ((opcode == 4123)) {
            QueueNode.counter -= 3;
            String s = ScriptStack.stringStack[QueueNode.counter];
            String s1 = ScriptStack.stringStack[QueueNode.counter + 1];
            String s2 = ScriptStack.stringStack[QueueNode.counter + 2];
            // With no composition, the third string is pushed.
            if ((GameState.localPlayer.composition == null)) {
                ScriptStack.stringStack[++QueueNode.counter - 1] = s2;
                return 1;
            }
            // Pronoun 0 selects s, 1 selects s1, and any other value selects s2.
            switch (GameState.localPlayer.composition.pronoun) {
                case 0:
                    ScriptStack.stringStack[++QueueNode.counter - 1] = s;
                    break;
                case 1:
                    ScriptStack.stringStack[++QueueNode.counter - 1] = s1;
                    break;
                default:
                    ScriptStack.stringStack[++QueueNode.counter - 1] = s2;
                    break;
            }
            return 1;
        } else if ((opcode == 4124)) {
            // Pushes -1 when there is no composition.
            ScriptStack.intStack[++ClientState.resetCounter - 1] = (GameState.localPlayer.composition != null ? GameState.localPlayer.composition.pronoun : -1);
            return 1;
        } else {
            return 2;
        }
    }

    @ObfuscatedName("mj")
    @ObfuscatedSignature(signature = "(IB)V", garbageValue = "-95")
    static final void setGamma(int level) {
        // The level is clamped to 0–100 first, so larger or negative inputs act like the limits.
        level = Math.max(Math.min(level, 100), 0);
        int inverted = 100 - level;
        // Level 0 gives 1.0, level 50 gives 0.75 and level 100 gives 0.5, so a higher level means
        // a lower factor.
        float gamma = 0.5F + inverted / 200.0F;
        Overlays.applyGamma(gamma);
    }
}
