/*
 * Defines a closed set of id-carrying instances, built once in the static block behind a private
 * constructor, and draws the overlays above an actor on screen. The drawing method stacks overhead
 * text, health bars, an NPC name, icons and markers upward from a projected anchor, keeping a
 * running offset so each item sits above the one before. It then draws up to four hitsplats. Each
 * group first calls Overlays.positionActor and then reads its anchor from client.actorScreenX and
 * client.actorScreenY.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("og")
public final class ObjectType implements Codec
{
	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	public static final ObjectType ID_8;
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	public static final ObjectType ID_9;
	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	public static final ObjectType ID_5;
	/**
	 * The number this instance stands for, fixed at construction and returned by getId.
	 */
	@ObfuscatedName("ap")
	@ObfuscatedGetter(
		intValue = -1012690403
	)
	public final int id;
	@ObfuscatedName("ai")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	public static final ObjectType ID_10;
	@ObfuscatedName("am")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	static final ObjectType ID_22;
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	public static final ObjectType ID_4;
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	public static final ObjectType ID_3;
	@ObfuscatedName("ar")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	public static final ObjectType ID_11;
	@ObfuscatedName("at")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	public static final ObjectType ID_7;
	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	public static final ObjectType ID_6;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	public static final ObjectType ID_0;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Log;"
	)
	public static final ObjectType ID_2;
	@ObfuscatedName("br")
	static String text;

	/**
	 * Builds the instances once, when the class is loaded; since the constructor is private, no
	 * other code can add more.
	 */
	static
	{
		new ObjectType(16);
		ID_8 = new ObjectType(8);
		ID_9 = new ObjectType(9);
		ID_5 = new ObjectType(5);
		new ObjectType(15);
		new ObjectType(20);
		new ObjectType(1);
		ID_10 = new ObjectType(10);
		new ObjectType(17);
		new ObjectType(18);
		ID_22 = new ObjectType(22);
		ID_4 = new ObjectType(4);
		ID_3 = new ObjectType(3);
		new ObjectType(14);
		ID_11 = new ObjectType(11);
		new ObjectType(13);
		ID_7 = new ObjectType(7);
		new ObjectType(12);
		new ObjectType(19);
		new ObjectType(21);
		ID_6 = new ObjectType(6);
		ID_0 = new ObjectType(0);
		ID_2 = new ObjectType(2);
	}

	@ObfuscatedSignature(
		signature = "(II)V",
		garbageValue = "0"
	)
	private ObjectType(int id) {
		this.id = id;
	}

	/**
	 * Returns the id given at construction, as the Codec contract requires.
	 */
	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(B)I",
		garbageValue = "118"
	)
	public final int getId() {
		return this.id;
	}

	/**
	 * Draws all overlays for one actor, clipped to the view rectangle at viewX, viewY with the
	 * given width and height. An index below client.playerSlots.activeCount takes the NPC path,
	 * and any other index takes the Player path. Nothing is drawn if the actor is not visible, is
	 * null or inactive, or is a Player whose definition resolves to null.
	 */
	@ObfuscatedName("jn")
	@ObfuscatedSignature(
		signature = "(Ldz;Lda;IIIIII)V"
	)
	static final void drawActorOverlays(ClientSlot renderer, Actor actor, int index, int viewX, int viewY, int viewWidth, int viewHeight) {
		if (CollisionMap.isActorVisible(actor, true)) {
			if (actor != null && actor.isActive()) {
				if (actor instanceof Player) {
					Animation2 definition = ((Player)actor).definition;
					// A definition with transforms is swapped for its resolved form, and a null
					// result ends the method before anything is drawn.
					if (definition.transforms != null) {
						definition = definition.transform();
					}

					if (definition == null) {
						return;
					}
				}

				int activeCount = client.playerSlots.activeCount;
				int[] activeIndices = client.playerSlots.activeIndices;
				boolean isNpc;
				// On the Player path, index - activeCount is the position used in
				// renderer.playerIndices.
				if (index < activeCount) {
					isNpc = true;
				} else {
					isNpc = false;
				}

				// offsetY is how far above the anchor the next stacked item goes. Each drawn item
				// adds its height and gap to it, so later items sit higher. It stays at -2 only
				// when no text was queued and no health bar was processed.
				int offsetY = -2;
				// The text shows for any Player path actor. On the NPC path it also needs
				// chatHidden false, and either field795 equal to 4, or autoChat false with
				// field795 being 0 or 3, or 1 with isFriend true.
				if (client.method1968(1) && actor.overheadText != null && (!isNpc || !actor.chatHidden && (client.field795 == 4 || !actor.autoChat && (client.field795 == 0 || client.field795 == 3 || client.field795 == 1 && ((Npc)actor).isFriend())))) {
					Overlays.positionActor(renderer, actor, actor.getDefaultHeight());
					// The text is queued here, not drawn: its half width, height, anchor with y
					// moved down 2, color, effect, cycle, colors and string go into the client's
					// parallel arrays at slot field628. The entry is dropped when field628 has
					// reached field792, and only a queued entry lifts the stack by 12.
					if (client.actorScreenX >= 0 && client.field628 < client.field792) {
						client.field501[client.field628] = Fonts.defaultFont.stringWidth(actor.overheadText) / 2;
						client.field633[client.field628] = Fonts.defaultFont.height;
						client.field631[client.field628] = client.actorScreenX;
						client.field723[client.field628] = client.actorScreenY + 2;
						client.field635[client.field628] = actor.overheadColor;
						client.field591[client.field628] = actor.overheadEffect;
						client.field649[client.field628] = actor.overheadCycle;
						client.field688[client.field628] = actor.overheadColors;
						client.field641[client.field628] = actor.overheadText;
						++client.field628;
						offsetY += 12;
					}
				}

				if (client.method1968(1073741824) && !actor.healthBars.isEmptyList()) {
					Overlays.positionActor(renderer, actor, actor.getDefaultHeight() + 15);
					for (QueueNode node = (QueueNode)LinkedNodeList.nextFrom(actor.healthBars, null); node != null; node = (QueueNode)actor.healthBars.next()) {
						Hitsplat update;
						// A node with no update for this cycle is not drawn, and is removed from
						// the list once its own nodes list is empty.
						if ((update = node.getUpdate(client.gameCycle)) == null) {
							QueueNode current = node;
							if (node.nodes.isEmptyList()) {
								HashNode.remove(node);
							}
						} else {
							HealthBarDefinition barDefinition = node.context;
							Sprite backgroundSprite = barDefinition.getBackgroundSprite();
							Sprite fillSprite = barDefinition.getFillSprite();
							int padding = 0;
							int barWidth;
							// With both sprites, padding is spriteIndex on each side if twice it
							// is under the fill sprite's width, and barWidth is what remains. A
							// 30-pixel sprite with spriteIndex 2 gives padding 2 and barWidth 26;
							// spriteIndex 15 gives padding 0 and barWidth 30. Without sprites,
							// barWidth is spriteId.
							if (backgroundSprite != null && fillSprite != null) {
								if (barDefinition.spriteIndex << 1 < fillSprite.width) {
									padding = barDefinition.spriteIndex;
								}

								barWidth = fillSprite.width - (padding << 1);
							} else {
								barWidth = barDefinition.spriteId;
							}

							int alpha = 255;
							int elapsed = client.gameCycle - update.startCycle;
							// spriteId acts as the full-health value, so barWidth 26, health 15
							// and spriteId 30 give 13 pixels.
							int healthWidth = barWidth * update.health / barDefinition.spriteId;
							int fillWidth;
							// While the change is running, the fill moves linearly from the
							// previous width toward the new one, with elapsed rounded down to a
							// multiple of flag. A flag of 0 holds the old width until the change
							// ends. With previous 26, new 13, duration 10, flag 2 and elapsed 5,
							// the stepped time is 4, 4*(-13)/10 is -5, and the fill is 21.
							if (update.duration > elapsed) {
								int steppedElapsed;
								if (barDefinition.flag == 0) {
									steppedElapsed = 0;
								} else {
									int step = barDefinition.flag;
									steppedElapsed = step * (elapsed / step);
								}

								int previousWidth = barWidth * update.previousHealth / barDefinition.spriteId;
								fillWidth = steppedElapsed * (healthWidth - previousWidth) / update.duration + previousWidth;
							} else {
								fillWidth = healthWidth;
								int remaining = update.duration + barDefinition.duration - elapsed;
								if (barDefinition.spriteMode >= 0) {
									alpha = (remaining << 8) / (barDefinition.duration - barDefinition.spriteMode);
								}
							}

							// Any positive health shows at least one pixel, even when rounding
							// gives zero.
							if (update.health > 0 && fillWidth <= 0) {
								fillWidth = 1;
							}

							if (backgroundSprite != null && fillSprite != null) {
								int clipWidth;
								// The clip starts at the sprite's left edge, so it covers the left
								// padding plus the fill. A full bar also includes the right
								// padding, so the sprite's right end shows.
								if (barWidth == fillWidth) {
									clipWidth = fillWidth + (padding << 1);
								} else {
									clipWidth = fillWidth + padding;
								}

								int spriteHeight = backgroundSprite.height;
								// offsetY grows before barY is computed, so the bar's top sits
								// offsetY above the anchor and its bottom rests on the previous
								// item.
								offsetY += spriteHeight;
								// The bar is centered on the anchor, and the sprite starts padding
								// pixels further left because its image includes the padding.
								int barX = viewX + client.actorScreenX - (barWidth >> 1);
								int barY = viewY + client.actorScreenY - offsetY;
								int spriteX = barX - padding;
								if (alpha >= 0 && alpha < 255) {
									Sprite.drawTransparent(backgroundSprite, spriteX, barY, alpha);
									// The background is drawn whole, and the narrowed clip lets
									// only clipWidth of the fill sprite show.
									Rasterizer2D.intersectClip(spriteX, barY, clipWidth + spriteX, barY + spriteHeight);
									Sprite.drawTransparent(fillSprite, spriteX, barY, alpha);
								} else {
									Sprite.draw(backgroundSprite, spriteX, barY);
									Rasterizer2D.intersectClip(spriteX, barY, spriteX + clipWidth, spriteHeight + barY);
									Sprite.draw(fillSprite, spriteX, barY);
								}

								// Restores the clip to the full view so later overlays are not cut
								// to this bar.
								Rasterizer2D.setClip(viewX, viewY, viewX + viewWidth, viewY + viewHeight);
							} else {
								// Without sprites, the bar is two rectangles 5 pixels high:
								// fillWidth in one color, then the rest of barWidth in another.
								offsetY += 5;
								if (client.actorScreenX >= 0) {
									int barX = viewX + client.actorScreenX - (barWidth >> 1);
									int barY = viewY + client.actorScreenY - offsetY;
									Rasterizer2D.fillRect(barX, barY, fillWidth, 5, 65280);
									Rasterizer2D.fillRect(fillWidth + barX, barY, barWidth - fillWidth, 5, 16711680);
								}
							}

							offsetY += 2;
						}
					}
				}

				// When nothing was stacked, the next item starts 5 above the anchor.
				if (offsetY == -2) {
					offsetY += 7;
				}

				// The name shows only on the cycle the NPC was last updated, and only when
				// Checks.shouldShowName allows it. It takes 4 pixels above the stack, plus 18 more
				// after drawing.
				if (isNpc && actor.lastUpdateCycle == client.gameCycle && Checks.shouldShowName((Npc)actor)) {
					Npc npc = (Npc)actor;
					if (isNpc) {
						Overlays.positionActor(renderer, actor, actor.getDefaultHeight() + 15);
						Font nameFont = Fonts.defaultFont;
						offsetY += 4;
						nameFont.drawCentered(PlayerName.getDisplay(npc.name, -356259816), viewX + client.actorScreenX, viewY + client.actorScreenY - offsetY, 16777215, 0);
						offsetY += 18;
					}
				}

				if (isNpc) {
					Npc npc = (Npc)actor;
					// A hidden NPC ends the method here, so its icons and hitsplats are skipped
					// while the text, bars and name above are still drawn.
					if (npc.hidden) {
						return;
					}

					// These icons anchor on logicalHeight times a fixed factor, not on
					// getDefaultHeight. Each present icon lifts the stack by 25 and is drawn 12
					// pixels left of the anchor, with the skull below the prayer icon.
					if (npc.skullIcon != -1 || npc.prayerIcon != -1) {
						Overlays.positionActor(renderer, actor, actor.logicalHeight * -370925785 + 15);
						if (client.actorScreenX >= 0) {
							if (npc.skullIcon != -1) {
								offsetY += 25;
								Sprite.draw(HeadIcons.sprites[npc.skullIcon], viewX + client.actorScreenX - 12, viewY + client.actorScreenY - offsetY);
							}

							if (npc.prayerIcon != -1) {
								offsetY += 25;
								Sprite.draw(PrayerIcons.sprites[npc.prayerIcon], viewX + client.actorScreenX - 12, viewY + client.actorScreenY - offsetY);
							}
						}
					}

					// Marker sprite 1 sits on top of the stack, its height above offsetY, but
					// offsetY is not advanced. It shows only when index is non-negative, field575
					// is 10 and activeIndices[index] equals field517.
					if (index >= 0 && client.field575 == 10 && activeIndices[index] == client.field517) {
						Overlays.positionActor(renderer, actor, actor.logicalHeight * -370925785 + 15);
						if (client.actorScreenX >= 0) {
							int markerOffsetY = offsetY + MarkerIcons.sprites[1].height;
							Sprite.draw(MarkerIcons.sprites[1], viewX + client.actorScreenX - 12, viewY + client.actorScreenY - markerOffsetY);
						}
					}
				} else {
					// Player head icons come from two parallel arrays, and an entry is drawn only
					// when both its archive id and its sprite id are non-negative.
					Player player = (Player)actor;
					int[] archiveIds = Player.getHeadIconArchiveIds(player, 339049754);
					short[] spriteIds;
					if ((spriteIds = Player.getHeadIconSpriteIds(player, (short)1000)) != null && archiveIds != null) {
						for (int iconIndex = 0; iconIndex < spriteIds.length; ++iconIndex) {
							if (spriteIds[iconIndex] >= 0 && archiveIds[iconIndex] >= 0) {
								// cache key combines the archive id with the sprite index
								long key = (long)archiveIds[iconIndex] << 8 | spriteIds[iconIndex];
								Sprite icon;
								Sprite[] sprites;
								// On a cache miss, the archive group's sprites are loaded and the
								// one at the sprite id is cached if it is in range. A failed load
								// or an out-of-range id leaves icon null and caches nothing, so
								// the load is tried again on the next draw.
								if ((icon = (Sprite)LinkedHashTable.getFrom(client.field665, Long.valueOf(key), -2073508891)) == null && (sprites = BufferedConnection.getSprites(AudioMixer.archive, archiveIds[iconIndex], 0)) != null && spriteIds[iconIndex] < sprites.length) {
									icon = sprites[spriteIds[iconIndex]];
									client.field665.put(Long.valueOf(key), icon);
								}

								if (icon != null) {
									Overlays.positionActor(renderer, actor, actor.getDefaultHeight() + 15);
									if (client.actorScreenX >= 0) {
										// Icons are centered on the anchor and stacked by
										// iconIndex rather than by offsetY. Icon i's top is height
										// + 4 + i*(height + 2) above the anchor, so with 20-pixel
										// icons the second one starts 46 above.
										Sprite.draw(icon, viewX + client.actorScreenX - (icon.width >> 1), (-icon.height - 2) * iconIndex + viewY - icon.height + client.actorScreenY - 4);
									}
								}
							}
						}
					}

					// Marker sprite 0 blinks at a fixed 28 pixels above the anchor: it shows only
					// in the first 10 of every 20 cycles. It also needs field575 to be 1 and the
					// player's entry in renderer.playerIndices to equal field528.
					if (client.field575 == 1 && renderer.playerIndices[index - activeCount] == client.field528 && client.gameCycle % 20 < 10) {
						Overlays.positionActor(renderer, actor, actor.getDefaultHeight() + 15);
						if (client.actorScreenX >= 0) {
							Sprite.draw(MarkerIcons.sprites[0], viewX + client.actorScreenX - 12, viewY + client.actorScreenY - 28);
						}
					}
				}

				// Four hitsplat slots, read from the actor's parallel arrays. hitSplatCycles holds
				// the cycle at which a slot ends, and -1 marks a cleared slot.
				for (int slot = 0; slot < 4; ++slot) {
					int splatCycle = actor.hitSplatCycles[slot];
					int splatType = actor.hitSplatTypes[slot];
					OverheadDef primaryDef = null;
					int splatDuration = 0;
					// A slot with a type is skipped once its end cycle has passed. Its duration
					// comes from the loaded definition's width before any child is resolved, and a
					// child that resolves to null clears the slot. A slot without a type is
					// skipped only if its cycle is negative; otherwise it goes on with no primary
					// definition.
					if (splatType >= 0) {
						if (splatCycle <= client.gameCycle) {
							continue;
						}

						splatDuration = (primaryDef = Camera.loadConfigDefinition(actor.hitSplatTypes[slot])).width;
						if (primaryDef != null && primaryDef.childIndices != null && (primaryDef = OverheadDef.resolveChild(primaryDef, 1483625755)) == null) {
							actor.hitSplatCycles[slot] = -1;
							continue;
						}
					} else if (splatCycle < 0) {
						continue;
					}

					int secondaryType = actor.secondaryHitSplatTypes[slot];
					OverheadDef secondaryDef = null;
					// The secondary splat is optional: a failed load, or a transform that returns
					// null, means no secondary is drawn.
					if (secondaryType >= 0 && (secondaryDef = Camera.loadConfigDefinition(secondaryType)) != null && secondaryDef.childIndices != null) {
						secondaryDef = OverheadDef.transform(secondaryDef, 1939786921);
					}

					// A splat shows only in the last splatDuration cycles before its end; end 150
					// with duration 70 shows it from cycle 80 to 149. A slot that gets here with
					// no primary definition is cleared instead.
					if (splatCycle - splatDuration <= client.gameCycle) {
						if (primaryDef == null) {
							actor.hitSplatCycles[slot] = -1;
						} else {
							// Splats anchor at half height. Slot 0 stays on the anchor, slot 1
							// moves 20 up, and slots 2 and 3 move 10 up and 15 left or right.
							// These shifts change client.actorScreenX and client.actorScreenY
							// directly.
							Overlays.positionActor(renderer, actor, actor.getDefaultHeight() / 2);
							if (client.actorScreenX >= 0) {
								if (slot == 1) {
									client.actorScreenY -= 20;
								}

								if (slot == 2) {
									client.actorScreenX -= 15;
									client.actorScreenY -= 10;
								}

								if (slot == 3) {
									client.actorScreenX += 15;
									client.actorScreenY -= 10;
								}

								// These hold the width and xOffset of the icon, left cap, middle
								// tile and right cap for both splats. A missing sprite leaves both
								// at 0, and the layout then skips it.
								int iconWidth = 0;
								int middleWidth = 0;
								int leftWidth = 0;
								int rightWidth = 0;
								int iconOffsetX = 0;
								int middleOffsetX = 0;
								int leftOffsetX = 0;
								int rightOffsetX = 0;
								Sprite secondaryIcon = null;
								Sprite secondaryMiddle = null;
								Sprite secondaryLeft = null;
								Sprite secondaryRight = null;
								int secondaryIconWidth = 0;
								int secondaryMiddleWidth = 0;
								int secondaryLeftWidth = 0;
								int secondaryRightWidth = 0;
								int secondaryIconOffsetX = 0;
								int secondaryMiddleOffsetX = 0;
								int secondaryLeftOffsetX = 0;
								int secondaryRightOffsetX = 0;
								Sprite icon;
								if ((icon = OverheadDef.getIconSprite(primaryDef, -1228108972)) != null) {
									iconWidth = icon.width;
									int spriteHeight = icon.height;
									iconOffsetX = icon.xOffset;
								}

								Sprite middle;
								if ((middle = primaryDef.getMiddleSprite()) != null) {
									middleWidth = middle.width;
									int spriteHeight = middle.height;
									middleOffsetX = middle.xOffset;
								}

								Sprite left;
								if ((left = primaryDef.getLeftSprite()) != null) {
									leftWidth = left.width;
									int spriteHeight = left.height;
									leftOffsetX = left.xOffset;
								}

								Sprite right;
								if ((right = primaryDef.getRightSprite()) != null) {
									rightWidth = right.width;
									int spriteHeight = right.height;
									rightOffsetX = right.xOffset;
								}

								if (secondaryDef != null) {
									if ((secondaryIcon = OverheadDef.getIconSprite(secondaryDef, -1228108972)) != null) {
										secondaryIconWidth = secondaryIcon.width;
										int spriteHeight = secondaryIcon.height;
										secondaryIconOffsetX = secondaryIcon.xOffset;
									}

									if ((secondaryMiddle = secondaryDef.getMiddleSprite()) != null) {
										secondaryMiddleWidth = secondaryMiddle.width;
										int spriteHeight = secondaryMiddle.height;
										secondaryMiddleOffsetX = secondaryMiddle.xOffset;
									}

									if ((secondaryLeft = secondaryDef.getLeftSprite()) != null) {
										secondaryLeftWidth = secondaryLeft.width;
										int spriteHeight = secondaryLeft.height;
										secondaryLeftOffsetX = secondaryLeft.xOffset;
									}

									if ((secondaryRight = secondaryDef.getRightSprite()) != null) {
										secondaryRightWidth = secondaryRight.width;
										int spriteHeight = secondaryRight.height;
										secondaryRightOffsetX = secondaryRight.xOffset;
									}
								}

								// Each splat falls back to the default font when its definition
								// gives none.
								Font primaryFont;
								if ((primaryFont = OverheadDef.getFont(primaryDef, -1075044673)) == null) {
									primaryFont = Fonts.defaultFont;
								}

								Font secondaryFont;
								if (secondaryDef == null || (secondaryFont = OverheadDef.getFont(secondaryDef, 963015107)) == null) {
									secondaryFont = Fonts.defaultFont;
								}

								String secondaryText = null;
								int secondaryTextWidth = 0;
								String primaryText = primaryDef.formatValue(actor.hitSplatValues[slot]);
								int primaryTextWidth = primaryFont.stringWidth(primaryText);
								if (secondaryDef != null) {
									secondaryText = secondaryDef.formatValue(actor.secondaryHitSplatValues[slot]);
									secondaryTextWidth = secondaryFont.stringWidth(secondaryText);
								}

								// The middle tile is drawn once when there are no end caps;
								// otherwise there are enough tiles to outgrow the text. For
								// example, 23-pixel text on 8-pixel tiles gives 23/8+1 = 3 tiles,
								// 24 pixels wide.
								int middleRepeats = 0;
								int secondaryMiddleRepeats = 0;
								if (middleWidth > 0) {
									if (left == null && right == null) {
										middleRepeats = 1;
									} else {
										middleRepeats = primaryTextWidth / middleWidth + 1;
									}
								}

								if (secondaryDef != null && secondaryMiddleWidth > 0) {
									if (secondaryLeft == null && secondaryRight == null) {
										secondaryMiddleRepeats = 1;
									} else {
										secondaryMiddleRepeats = secondaryTextWidth / secondaryMiddleWidth + 1;
									}
								}

								// The layout runs left to right from 0: icon, 2-pixel gap, left
								// cap, then middle tiles or the bare text width, then right cap,
								// with the text centered in the tiles. With icon 10, left cap 4,
								// three 8-pixel tiles, 23-pixel text and right cap 4, this gives
								// leftX 12, middleX 16, text at 16, rightX 40 and a total of 44.
								int cursor = 0;
								if (iconWidth > 0) {
									cursor = iconWidth + 0;
								}

								cursor += 2;
								int leftX = cursor;
								if (leftWidth > 0) {
									cursor += leftWidth;
								}

								int middleX = cursor;
								int primaryTextX = cursor;
								int totalWidth;
								if (middleWidth > 0) {
									int middleSpan = middleWidth * middleRepeats;
									totalWidth = cursor + middleSpan;
									primaryTextX += (middleSpan - primaryTextWidth) / 2;
								} else {
									totalWidth = cursor + primaryTextWidth;
								}

								int rightX = totalWidth;
								if (rightWidth > 0) {
									totalWidth += rightWidth;
								}

								int secondaryIconX = 0;
								int secondaryLeftX = 0;
								int secondaryMiddleX = 0;
								int secondaryRightX = 0;
								int secondaryTextX = 0;
								// The secondary splat follows after a 2-pixel gap, its icon and
								// another 2-pixel gap, then the same cap, tiles and cap pattern.
								if (secondaryDef != null) {
									totalWidth += 2;
									secondaryIconX = totalWidth;
									if (secondaryIconWidth > 0) {
										totalWidth += secondaryIconWidth;
									}

									totalWidth += 2;
									secondaryLeftX = totalWidth;
									if (secondaryLeftWidth > 0) {
										totalWidth += secondaryLeftWidth;
									}

									secondaryMiddleX = totalWidth;
									secondaryTextX = totalWidth;
									if (secondaryMiddleWidth > 0) {
										int secondaryMiddleSpan = secondaryMiddleRepeats * secondaryMiddleWidth;
										totalWidth += secondaryMiddleSpan;
										secondaryTextX += (secondaryMiddleSpan - secondaryTextWidth) / 2;
									} else {
										totalWidth += secondaryTextWidth;
									}

									secondaryRightX = totalWidth;
									if (secondaryRightWidth > 0) {
										totalWidth += secondaryRightWidth;
									}
								}

								// width serves as the splat's cycle span. As remaining falls to 0,
								// driftX moves from 0 toward xPosition and driftY from 0 toward
								// -opacity. With xPosition 10, opacity 20, width 70 and 35 cycles
								// left, driftX is 5 and driftY is -10.
								int remaining = actor.hitSplatCycles[slot] - client.gameCycle;
								int xOffset = primaryDef.xPosition;
								int driftX = xOffset - remaining * xOffset / primaryDef.width;
								int driftY = remaining * primaryDef.opacity / primaryDef.width - primaryDef.opacity;
								// The whole row is centered on the anchor and placed 12 above it
								// before the drift is added. Text baselines sit 15 below the row
								// top, plus each definition's yPosition.
								int drawX = viewX + client.actorScreenX - (totalWidth >> 1) + driftX;
								int drawY = viewY + client.actorScreenY - 12 + driftY;
								int primaryTextY = drawY + primaryDef.yPosition + 15;
								int primaryAscent = primaryFont.ascent;
								int primaryDescent = primaryFont.descent;
								int secondaryTextY = 0;
								if (secondaryDef != null) {
									secondaryTextY = drawY + secondaryDef.yPosition + 15;
									int secondaryAscent = secondaryFont.ascent;
									int secondaryDescent = secondaryFont.descent;
								}

								int splatAlpha = 255;
								// The fade works like the health bar's. With width 70, textureId
								// 50 and 10 cycles left, alpha is 2560/20 = 128; 20 or more cycles
								// left give 256 or above and the opaque path.
								if (primaryDef.textureId >= 0) {
									splatAlpha = (remaining << 8) / (primaryDef.width - primaryDef.textureId);
								}

								// Both paths draw the same pieces at the same places, primary
								// first and then secondary, and differ only in whether alpha is
								// applied.
								if (splatAlpha >= 0 && splatAlpha < 255) {
									if (icon != null) {
										Sprite.drawTransparent(icon, drawX - iconOffsetX, drawY, splatAlpha);
									}

									if (left != null) {
										Sprite.drawTransparent(left, leftX + drawX - leftOffsetX, drawY, splatAlpha);
									}

									if (middle != null) {
										for (int repeat = 0; repeat < middleRepeats; ++repeat) {
											Sprite.drawTransparent(middle, middleWidth * repeat + (middleX + drawX - middleOffsetX), drawY, splatAlpha);
										}
									}

									if (right != null) {
										Sprite.drawTransparent(right, rightX + drawX - rightOffsetX, drawY, splatAlpha);
									}

									primaryFont.drawCenteredAlpha(primaryText, primaryTextX + drawX, primaryTextY, primaryDef.textColor, 0, splatAlpha);
									if (secondaryDef != null) {
										if (secondaryIcon != null) {
											Sprite.drawTransparent(secondaryIcon, drawX + secondaryIconX - secondaryIconOffsetX, drawY, splatAlpha);
										}

										if (secondaryLeft != null) {
											Sprite.drawTransparent(secondaryLeft, drawX + secondaryLeftX - secondaryLeftOffsetX, drawY, splatAlpha);
										}

										if (secondaryMiddle != null) {
											for (int repeat = 0; repeat < secondaryMiddleRepeats; ++repeat) {
												Sprite.drawTransparent(secondaryMiddle, repeat * secondaryMiddleWidth + (drawX + secondaryMiddleX - secondaryMiddleOffsetX), drawY, splatAlpha);
											}
										}

										if (secondaryRight != null) {
											Sprite.drawTransparent(secondaryRight, secondaryRightX + drawX - secondaryRightOffsetX, drawY, splatAlpha);
										}

										secondaryFont.drawCenteredAlpha(secondaryText, secondaryTextX + drawX, secondaryTextY, secondaryDef.textColor, 0, splatAlpha);
									}
								} else {
									if (icon != null) {
										Sprite.draw(icon, drawX + 0 - iconOffsetX, drawY);
									}

									if (left != null) {
										Sprite.draw(left, leftX + drawX - leftOffsetX, drawY);
									}

									if (middle != null) {
										for (int repeat = 0; repeat < middleRepeats; ++repeat) {
											Sprite.draw(middle, middleWidth * repeat + (middleX + drawX - middleOffsetX), drawY);
										}
									}

									if (right != null) {
										Sprite.draw(right, rightX + drawX - rightOffsetX, drawY);
									}

									primaryFont.drawCentered(primaryText, primaryTextX + drawX, primaryTextY, primaryDef.textColor | -16777216, 0);
									if (secondaryDef != null) {
										if (secondaryIcon != null) {
											Sprite.draw(secondaryIcon, drawX + secondaryIconX - secondaryIconOffsetX, drawY);
										}

										if (secondaryLeft != null) {
											Sprite.draw(secondaryLeft, secondaryLeftX + drawX - secondaryLeftOffsetX, drawY);
										}

										if (secondaryMiddle != null) {
											for (int repeat = 0; repeat < secondaryMiddleRepeats; ++repeat) {
												Sprite.draw(secondaryMiddle, secondaryMiddleWidth * repeat + (drawX + secondaryMiddleX - secondaryMiddleOffsetX), drawY);
											}
										}

										if (secondaryRight != null) {
											Sprite.draw(secondaryRight, drawX + secondaryRightX - secondaryRightOffsetX, drawY);
										}

										secondaryFont.drawCentered(secondaryText, secondaryTextX + drawX, secondaryTextY, secondaryDef.textColor | -16777216, 0);
									}
								}
							}
						}
					}
				}

			}
		}
	}
}
