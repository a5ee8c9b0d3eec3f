/*
 * Carries one boolean slot update: read takes an index and a flag from a Buffer, and apply later
 * writes that flag into an EntityHolder's booleanValues array, so read must run first. The same
 * class also holds static client helpers: a fixed list of VarpKind constants, a setter for
 * Overlay.archive, and the frame routine drawEntityLabels. That routine first draws every actor's
 * overlays, holding back two chosen actors so they are drawn last. It then walks the text labels
 * held in client's parallel arrays, nudges each one upward clear of earlier labels, and draws it
 * with a chosen colour effect and motion effect.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fh")
public final class BoolVarpSync extends StateUpdate {
    @ObfuscatedName("ja")
    @ObfuscatedSignature(signature = "Ldz;")
    static ClientSlot activeSlot;

    @ObfuscatedName("ah")
    private boolean enabled;
    @ObfuscatedName("ay")
    @ObfuscatedGetter(intValue = -1733568859)
    private int index;
    @ObfuscatedSignature(signature = "Lfv;")
    private AnimSequence2 reader;

    @ObfuscatedSignature(signature = "(Lfv;)V")
    BoolVarpSync(AnimSequence2 reader) {
        this.reader = reader;
        // The -1 means no index has been read yet; apply uses the index directly as an array
        // subscript, so calling apply before read throws ArrayIndexOutOfBoundsException.
        this.index = -1;
    }

    @Override
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "(Lgq;B)V", garbageValue = "0")
    final void apply(EntityHolder varpTarget) {
        int index = this.index;
        boolean enabled = this.enabled;
        if (varpTarget.booleanValues[index] != enabled) {
            varpTarget.booleanValues[index] = enabled;
        }
    }

    @Override
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(Lvy;I)V", garbageValue = "-1355269794")
    final void read(Buffer buffer) {
        // The index is read before the flag, and the stream order must match this.
        this.index = buffer.readIndex();
        // The flag is true only when readFlag returns exactly 1; any other value, including 0,
        // stores false.
        this.enabled = Buffer.readFlag(buffer) == 1;
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(I)[Lod;", garbageValue = "1838023813")
    public static VarpKind[] getSupportedTypes() {
        return new VarpKind[]{VarpKind.FIRST, VarpKind.SECOND, VarpKind.THIRD, VarpKind.FOURTH, VarpKind.FIFTH,
                VarpKind.SIXTH, VarpKind.SEVENTH, VarpKind.EIGHTH, VarpKind.NINTH, VarpKind.TENTH, VarpKind.ELEVENTH,
                VarpKind.TWELFTH, VarpKind.THIRTEENTH, VarpKind.FOURTEENTH, VarpKind.FIFTEENTH, VarpKind.SIXTEENTH,
                VarpKind.SEVENTEENTH, VarpKind.EIGHTEENTH};
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(Lpq;I)V", garbageValue = "798078430")
    public static void setCacheProvider(CacheIndex diskIndex) {
        // Replaces any earlier value in the shared static field, so every later reader of
        // Overlay.archive sees this index.
        Overlay.archive = diskIndex;
    }

    @ObfuscatedName("jm")
    @ObfuscatedSignature(signature = "(Ldz;IIIIB)V", garbageValue = "10")
    static final void drawEntityLabels(ClientSlot slot, int x, int y, int width, int height) {
        // Resets the label count before any overlay drawing; the label loop below reads entries 0
        // to client.field628 - 1 of the parallel label arrays.
        client.field628 = 0;
        boolean drawLocalLast = false;
        int localIndex = -1;
        int ownIndex = -1;
        int playerCount = client.playerSlots.activeCount;
        int[] playerIndices = client.playerSlots.activeIndices;

        // The first playerCount positions come from client.playerSlots and resolve through
        // slot.npcs, and the rest resolve through slot.playerIndices into slot.players. For
        // example, with playerCount 3 and slot.playerCount 2, positions 0–2 use
        // playerIndices[0..2] and positions 3–4 use slot.playerIndices[0] and [1].
        for (int index = 0; index < playerCount + slot.playerCount; ++index) {
            Actor actor;
            if (index < playerCount) {
                actor = slot.npcs[playerIndices[index]];
                // This test runs before the local-player test, so a matching entry is always held
                // back here and drawn after every other actor, keeping its original loop position.
                if (playerIndices[index] == client.field674) {
                    drawLocalLast = true;
                    localIndex = index;
                    continue;
                }

                // The local player is held back too, but is drawn again only when client.field662
                // is true; otherwise its overlays are left out for this frame.
                if (actor == GameState.localPlayer) {
                    ownIndex = index;
                    continue;
                }
            } else {
                actor = slot.players[slot.playerIndices[index - playerCount]];
            }

            ObjectType.drawActorOverlays(slot, actor, index, x, y, width, height);
        }

        if (client.field662 && ownIndex != -1) {
            ObjectType.drawActorOverlays(slot, GameState.localPlayer, ownIndex, x, y, width, height);
        }

        if (drawLocalLast) {
            ObjectType.drawActorOverlays(slot, slot.npcs[client.field674], localIndex, x, y, width, height);
        }

        // Labels are handled in order, so each one is only compared with labels already placed
        // before it.
        for (int label = 0; label < client.field628; ++label) {
            int labelX = client.field631[label];
            int labelY = client.field723[label];
            int halfWidth = client.field501[label];
            int labelHeight = client.field633[label];
            // labelX is the centre, halfWidth half the box width, and the box spans from labelY -
            // labelHeight up to labelY.
            boolean moved = true;

            // push this label above earlier labels it overlaps
            while (moved) {
                // Each move strictly lowers labelY, because the test requires the other label's
                // top to be above labelY, so the loop ends once no earlier box overlaps.
                moved = false;

                for (int other = 0; other < label; ++other) {
                    // The boxes are tested with a 2-pixel vertical margin. For example, an earlier
                    // label with y 100 and height 12 has its top at 88. A new label at y 95 that
                    // overlaps it horizontally moves to 88, and on the next pass 88 < 88 fails, so
                    // it stays there.
                    if (labelY + 2 > client.field723[other] - client.field633[other]
                            && labelY - labelHeight < client.field723[other] + 2
                            && labelX - halfWidth < client.field631[other] + client.field501[other]
                            && labelX + halfWidth > client.field631[other] - client.field501[other]
                            && client.field723[other] - client.field633[other] < labelY) {
                        labelY = client.field723[other] - client.field633[other];
                        moved = true;
                    }
                }
            }

            client.actorScreenX = client.field631[label];
            // The moved y is written back so later labels are tested against where this one is
            // actually drawn.
            client.field723[label] = labelY;
            client.actorScreenY = labelY;
            String text = client.field641[label];
            // When client.field715 is non-zero, every effect below is skipped and the text is
            // drawn plain with a fixed colour.
            if (client.field715 == 0) {
                // This default stays in place when field635 matches none of the cases below, or
                // when a fading case gets an age of 150 or more.
                int color = 16776960;
                // Values 0–5 pick a colour from the client.field775 table.
                if (client.field635[label] < 6) {
                    color = client.field775[client.field635[label]];
                }

                if (client.field635[label] == 6) {
                    // Cases 6–8 switch colour every 10 ticks of client.field642: remainders 0–9
                    // use the first value and 10–19 use the second.
                    color = client.field642 % 20 < 10 ? 16711680 : 16776960;
                }

                if (client.field635[label] == 7) {
                    color = client.field642 % 20 < 10 ? 255 : 65535;
                }

                if (client.field635[label] == 8) {
                    color = client.field642 % 20 < 10 ? 45056 : 8454016;
                }

                if (client.field635[label] == 9) {
                    // The age runs 0–149 as field649 counts down, in three phases of 50. For
                    // example, age 10 gives 16711680 + 12800, and age 60 gives 16776960 - 3276800.
                    int age = 150 - client.field649[label];
                    if (age < 50) {
                        color = 16711680 + age * 1280;
                    } else if (age < 100) {
                        color = 16776960 - (age - 50) * 327680;
                    } else if (age < 150) {
                        color = (age - 100) * 5 + 65280;
                    }
                }

                if (client.field635[label] == 10) {
                    int age = 150 - client.field649[label];
                    if (age < 50) {
                        // The step sizes differ from case 9, so each phase moves different bits of
                        // the packed value.
                        color = 16711680 + age * 5;
                    } else if (age < 100) {
                        color = 16711935 - (age - 50) * 327680;
                    } else if (age < 150) {
                        color = 255 + (age - 100) * 327680 - (age - 100) * 5;
                    }
                }

                if (client.field635[label] == 11) {
                    int age = 150 - client.field649[label];
                    if (age < 50) {
                        color = 16777215 - age * 327685;
                    } else if (age < 100) {
                        color = 65280 + (age - 50) * 327685;
                    } else if (age < 150) {
                        color = 16777215 - (age - 100) * 327680;
                    }
                }

                // The per-character colours are built only once, on the first frame that sees a
                // null entry, and reused on later frames.
                if (client.field635[label] == 12 && client.field688[label] == null) {
                    int length = text.length();
                    client.field688[label] = new int[length];

                    for (int charIndex = 0; charIndex < length; ++charIndex) {
                        // The hue spreads 0–63 across the text. With length 8, character 4 gets
                        // hue 32, so the palette index is 32 << 10 with the constant low bits set.
                        int hue = (int)(64.0F * ((float)charIndex / length));
                        int colorIndex = hue << 10 | 0x380 | 0x40;
                        client.field688[label][charIndex] = ClientScriptOps.paletteRgb[colorIndex];
                    }
                }

                // field591 chooses the motion: 0 static, 1 wave, 2 two-axis wave, 3 fading shake,
                // 4 scroll, 5 slide. Any other value draws nothing.
                if (client.field591[label] == 0) {
                    Fonts.defaultFont.drawString(text, client.actorScreenX + x, y + client.actorScreenY, color, 0,
                            client.field688[label]);
                }

                if (client.field591[label] == 1) {
                    Font.drawWaveText(Fonts.defaultFont, text, client.actorScreenX + x, y + client.actorScreenY, color, 0,
                            client.field642, client.field688[label]);
                }

                if (client.field591[label] == 2) {
                    Font font = Fonts.defaultFont;
                    int textX = client.actorScreenX + x;
                    int textY = y + client.actorScreenY;
                    int tick = client.field642;
                    int[] colors = client.field688[label];
                    // A null text draws nothing here, although other effects pass it on unchecked.
                    if (text != null) {
                        Font.setColors(color, 0);
                        int[] fittedColors = null;
                        if (colors != null) {
                            fittedColors = Font.fitColors(colors, text.length());
                        }

                        int[] xOffsets = new int[text.length()];
                        int[] yOffsets = new int[text.length()];
                        for (int charIndex = 0; charIndex < text.length(); ++charIndex) {
                            // Each offset is a sine scaled by 5 and cast to int, so it lies in
                            // -5..5. The phase advances by 0.2 per tick and differs per character,
                            // which makes the text ripple.
                            xOffsets[charIndex] = (int) (Math.sin(charIndex / 5.0 + tick / 5.0) * 5.0);
                            yOffsets[charIndex] = (int) (Math.sin(charIndex / 3.0 + tick / 5.0) * 5.0);
                        }

                        // Subtracting half the string width centres the text on the label x.
                        Font.drawWithOffsets(font, text, textX - font.stringWidth(text) / 2, textY, fittedColors,
                                xOffsets, yOffsets);
                    }
                }

                if (client.field591[label] == 3) {
                    Font font = Fonts.defaultFont;
                    int textX = client.actorScreenX + x;
                    int textY = y + client.actorScreenY;
                    int tick = client.field642;
                    int age = 150 - client.field649[label];
                    int[] colors = client.field688[label];
                    if (text != null) {
                        Font.setColors(color, 0);
                        int[] fittedColors = null;
                        if (colors != null) {
                            fittedColors = Font.fitColors(colors, text.length());
                        }

                        // the shake fades out as the label ages
                        double amplitude = 7.0 - age / 8.0;
                        if (amplitude < 0.0) {
                            amplitude = 0.0;
                        }

                        int[] yOffsets = new int[text.length()];
                        for (int charIndex = 0; charIndex < text.length(); ++charIndex) {
                            yOffsets[charIndex] = (int) (Math.sin(charIndex / 1.5 + tick) * amplitude);
                        }

                        Font.drawWithOffsets(font, text, textX - font.stringWidth(text) / 2, textY, fittedColors,
                                null, yOffsets);
                    }
                }

                if (client.field591[label] == 4) {
                    // The scroll grows from 0 to the text width plus 100 over the label's life.
                    // For width 60 at age 75 it is 75 * 160 / 150 = 80, so the text starts 30
                    // pixels left of centre.
                    int scroll = (150 - client.field649[label]) * (Fonts.defaultFont.stringWidth(text) + 100) / 150;
                    // The text is clipped to a 100-pixel window around the label x. The
                    // restoreClip call after drawing puts back the full viewport; without it,
                    // every later draw would stay clipped.
                    Rasterizer.setClip(client.actorScreenX + x - 50, y, client.actorScreenX + x + 50, y + height);
                    Font.drawStringAt(Fonts.defaultFont, text, client.actorScreenX + x + 50 - scroll, y + client.actorScreenY,
                            color, 0, client.field688[label]);
                    Rasterizer.restoreClip(x, y, width + x, y + height);
                }

                if (client.field591[label] == 5) {
                    int age = 150 - client.field649[label];
                    int shift = 0;
                    // The shift runs -25..-1 for the first 25 ticks of age, is 0 in the middle,
                    // and runs 1..24 after age 125. The text therefore slides down into the clip
                    // band and later down out of it.
                    if (age < 25) {
                        shift = age - 25;
                    } else if (age > 125) {
                        shift = age - 125;
                    }

                    // The clip band runs from the font ascent above the label's baseline to 5
                    // pixels below it, so a shifted line is hidden outside that band.
                    Rasterizer.setClip(x, y + client.actorScreenY - Fonts.defaultFont.ascent - 1, width + x,
                            y + client.actorScreenY + 5);
                    Fonts.defaultFont.drawString(text, client.actorScreenX + x, shift + y + client.actorScreenY, color, 0,
                            client.field688[label]);
                    Rasterizer.restoreClip(x, y, width + x, y + height);
                }
            } else {
                Fonts.defaultFont.drawStringPlain(text, client.actorScreenX + x, y + client.actorScreenY, 16776960, 0);
            }
        }

    }
}
