/*
 * Software 2D raster state and primitives kept in static fields: a packed-colour int pixel buffer
 * with its width and height, an optional float depth buffer, and a clip rectangle whose minimums
 * are inclusive and maximums exclusive. bindTarget or rebindTarget sets the buffers and a
 * full-target clip; setClip, intersectClip, resetClip, getClip and setClipFromArray then adjust,
 * save or restore that clip. Most drawing routines clip against it and write into pixels, with
 * opaque ones forcing the top byte to 255; drawMaskedSprite clips to the whole target instead and
 * fillSpans does not clip. Blended routines mix each channel with the existing pixel and, on some
 * paths, hand the result to client.method2037 rather than storing it. clear zeroes pixels and then
 * depths.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vq")
public class Rasterizer2D extends AnimBase {
	/**
	 * Row stride of the bound pixel buffer; pixel (x, y) lives at x + y * width.
	 */
	@ObfuscatedName("ab")
	public static int width;
	@ObfuscatedName("aj")
	public static int height;
	/**
	 * Target buffer, one int per pixel with red, green and blue in the low three bytes.
	 */
	@ObfuscatedName("ap")
	public static int[] pixels;
	/**
	 * The clip spans clipMinX..clipMaxX - 1 and clipMinY..clipMaxY - 1; clipped routines treat the
	 * max values as exclusive.
	 */
	@ObfuscatedName("bb")
	public static int clipMaxY = 0;
	@ObfuscatedName("bd")
	public static int clipMaxX = 0;
	/**
	 * Optional depth buffer indexed like pixels; may be null, which clearDepth and
	 * applyDepthShading check.
	 */
	@ObfuscatedName("bu")
	public static float[] depths;
	@ObfuscatedName("bw")
	public static int clipMinY = 0;
	@ObfuscatedName("bx")
	public static int clipMinX = 0;

	protected Rasterizer2D() {
	}

	@ObfuscatedName("ea")
	public static void drawScaledSprite(int x, int y, int w, int h, int colorStart, int colorEnd, int alphaStart, int alphaEnd) {
		int rasterWidth = width;
		int clipMinX = Rasterizer2D.clipMinX;
		int clipMinY = Rasterizer2D.clipMinY;
		int clipMaxX = Rasterizer2D.clipMaxX;
		int clipMaxY = Rasterizer2D.clipMaxY;
		int[] pixels = Rasterizer2D.pixels;
		// When client.runningClient.isGpu() is false, pixels are written directly; otherwise each
		// result goes through client.method2037 with its alpha.
		if (!client.runningClient.isGpu()) {
			if (w > 0 && h > 0) {
				int srcX = 0;
				// Vertical position in 16.16 fixed point: stepping 65536 / h per row runs the end
				// weight from 0 toward 256, e.g. h = 4 gives weights 0, 64, 128, 192.
				int stepX = 65536 / h;
				if (x < Rasterizer2D.clipMinX) {
					w -= Rasterizer2D.clipMinX - x;
					x = Rasterizer2D.clipMinX;
				}
				if (y < Rasterizer2D.clipMinY) {
					// Rows cut off at the top still advance the gradient, so the visible part
					// keeps the colours it would have had unclipped.
					srcX = 0 + stepX * (Rasterizer2D.clipMinY - y);
					h -= Rasterizer2D.clipMinY - y;
					y = Rasterizer2D.clipMinY;
				}
				if (x + w > Rasterizer2D.clipMaxX) {
					w = Rasterizer2D.clipMaxX - x;
				}
				if (y + h > Rasterizer2D.clipMaxY) {
					h = Rasterizer2D.clipMaxY - y;
				}
				// A w or h that clipping drives to zero or below makes the matching loop run zero
				// times.
				int rowSkip = Rasterizer2D.width - w;
				int dst = x + y * Rasterizer2D.width;
				// colour and alpha are interpolated from top to bottom, one value per row
				for (int row = -h; row < 0; ++row) {
					int weightStart = 65536 - srcX >> 8;
					int weightEnd = srcX >> 8;
					int alpha;
					// Alpha is interpolated the same way, e.g. alphaStart 255, alphaEnd 0 and
					// weights 128/128 give 127; a row whose alpha is 0 is skipped whole.
					if ((alpha = alphaStart * weightStart + alphaEnd * weightEnd >>> 8 & 255) == 0) {
						dst += Rasterizer2D.width;
						srcX += stepX;
					} else {
						// Red and blue are mixed in one multiply under mask 0xFF00FF and green
						// separately; the weights sum to 256, so each product stays inside its own
						// byte lane until the final shift by 8.
						int blended = ((colorStart & 16711935) * weightStart + (colorEnd & 16711935) * weightEnd & -16711936) + (weightStart * (colorStart & '\uff00') + weightEnd * (colorEnd & '\uff00') & 16711680) >>> 8;
						int inverseAlpha = 255 - alpha;
						// The colour is premultiplied by alpha once per row, so the inner loop
						// only scales the destination by 255 - alpha.
						int alphaBlended = ((blended & 16711935) * alpha >> 8 & 16711935) + (alpha * (blended & '\uff00') >> 8 & '\uff00');
						for (int col = -w; col < 0; ++col) {
							int dstPixel;
							// A zero destination adds nothing to the blend, so the premultiplied
							// colour is stored as is.
							if ((dstPixel = Rasterizer2D.pixels[dst]) == 0) {
								Rasterizer2D.pixels[dst++] = alphaBlended;
							} else {
								Rasterizer2D.pixels[dst++] = alphaBlended + (((dstPixel & 16711935) * inverseAlpha >> 8 & 16711935) + (inverseAlpha * (dstPixel & '\uff00') >> 8 & '\uff00'));
							}
						}
						dst += rowSkip;
						srcX += stepX;
					}
				}
			}
		} else {
			// Same clipping and gradient as above, using the locals captured at entry.
			if (w > 0 && h > 0) {
				int srcX = 0;
				int stepX = 65536 / h;
				if (x < clipMinX) {
					w -= clipMinX - x;
					x = clipMinX;
				}
				if (y < clipMinY) {
					srcX = 0 + (clipMinY - y) * stepX;
					h -= clipMinY - y;
					y = clipMinY;
				}
				if (x + w > clipMaxX) {
					w = clipMaxX - x;
				}
				if (h + y > clipMaxY) {
					h = clipMaxY - y;
				}
				int rowSkip = rasterWidth - w;
				int dst = x + rasterWidth * y;
				for (int row = -h; row < 0; ++row) {
					int weightStart = 65536 - srcX >> 8;
					int weightEnd = srcX >> 8;
					int alpha;
					if ((alpha = weightStart * alphaStart + weightEnd * alphaEnd >>> 8 & 255) == 0) {
						dst += rasterWidth;
						srcX += stepX;
					} else {
						int blended = (weightStart * (colorStart & '\uff00') + weightEnd * (colorEnd & '\uff00') & 16711680) + (weightStart * (colorStart & 16711935) + weightEnd * (colorEnd & 16711935) & -16711936) >>> 8;
						int inverseAlpha = 255 - alpha;
						int alphaBlended = ((blended & 16711935) * alpha >> 8 & 16711935) + (alpha * (blended & '\uff00') >> 8 & '\uff00');
						for (int col = -w; col < 0; ++col) {
							int dstPixel;
							int pixelBlend = (((dstPixel = pixels[dst]) & 16711935) * inverseAlpha >> 8 & 16711935) + (inverseAlpha * (dstPixel & '\uff00') >> 8 & '\uff00');
							client.method2037(pixels, dst++, alphaBlended + pixelBlend, alpha);
						}
						dst += rowSkip;
						srcX += stepX;
					}
				}
			}
		}
	}

	@ObfuscatedName("eb")
	private static void fillCircle(int x, int y, int radius, int color) {
		// A zero radius plots just the centre pixel, and only if it lies inside the clip.
		if (radius == 0) {
			int col = color;
			int py = y;
			int px = x;
			if (px >= clipMinX && py >= clipMinY && px < clipMaxX && py < clipMaxY) {
				pixels[px + width * py] = col | -16777216;
			}
		} else {
			// A negative radius is treated as its absolute value.
			if (radius < 0) {
				radius = -radius;
			}
			int top;
			if ((top = y - radius) < clipMinY) {
				top = clipMinY;
			}

			int bottom;
			// bottom is exclusive, so y + radius is the last row; both ends are pulled into the
			// clip.
			if ((bottom = radius + y + 1) > clipMaxY) {
				bottom = clipMaxY;
			}
			int row = top;
			int rSq = radius * radius;
			int dx = 0;
			int rowDist;
			int dSq;
			// dSq starts at rowDist squared for the top row; both terms are then adjusted by
			// additions alone as dx grows and rowDist shrinks.
			int dSqPrev = (dSq = (rowDist = y - top) * rowDist) - rowDist;
			// With the centre below the clip, the upper loop stops at bottom and the lower loop
			// draws nothing.
			if (y > bottom) {
				y = bottom;
			}

			// upper half: the span widens row by row
			while (row < y) {
				// Widen dx until both distance terms exceed rSq; dx only ever grows, since each
				// row is closer to the centre.
				while (dSqPrev <= rSq || dSq <= rSq) {
					dSq += dx + dx;
					dSqPrev += dx++ + dx;
				}

				int left;
				// The span runs from x - dx + 1 up to x + dx exclusive, 2 * dx - 1 pixels.
				if ((left = x - dx + 1) < clipMinX) {
					left = clipMinX;
				}

				int right;
				if ((right = x + dx) > clipMaxX) {
					right = clipMaxX;
				}
				int idx = left + row * width;
				for (int px = left; px < right; ++px) {
					pixels[idx++] = color | -16777216;
				}

				++row;
				// rowDist drops by one, so subtracting 2 * rowDist - 1 turns the old square into
				// the new one; dSqPrev is moved to match.
				dSq -= rowDist-- + rowDist;
				dSqPrev -= rowDist + rowDist;
			}

			// lower half: the span narrows row by row
			int xOff = radius;
			// The lower half mirrors the upper one: xOff starts at the full radius and only
			// shrinks as dy grows away from the centre.
			int dy = row - y;
			int dA = rSq + dy * dy - radius;
			int dB = rSq + dy * dy - dy;
			while (row < bottom) {
				while (dB > rSq && dA > rSq) {
					dB -= xOff-- + xOff;
					dA -= xOff + xOff;
				}

				int left;
				// Here the span is inclusive at both ends, so right is clamped to clipMaxX - 1
				// rather than clipMaxX.
				if ((left = x - xOff) < clipMinX) {
					left = clipMinX;
				}

				int right;
				if ((right = x + xOff) > clipMaxX - 1) {
					right = clipMaxX - 1;
				}

				int idx = left + row * width;
				for (int px = left; px <= right; ++px) {
					pixels[idx++] = color | -16777216;
				}

				++row;
				// Both terms grow by about 2 * dy as dy moves one more row from the centre.
				dB = dB + dy + dy;
				dA += dy++ + dy;
			}

		}
	}

	@ObfuscatedName("ec")
	protected static void bindTarget(int[] pixels, int width, int height, float[] depths) {
		Rasterizer2D.pixels = pixels;
		Rasterizer2D.width = width;
		Rasterizer2D.height = height;
		Rasterizer2D.depths = depths;
		setClip(0, 0, width, height);
	}

	@ObfuscatedName("ed")
	static void drawHorizontalLineBlend(int x, int y, int w, int color, int alpha) {
		if (y >= clipMinY && y < clipMaxY) {
			if (x < clipMinX) {
				w -= clipMinX - x;
				x = clipMinX;
			}

			if (x + w > clipMaxX) {
				w = clipMaxX - x;
			}
			int inverseAlpha = 256 - alpha;
			int rA = (color >> 16 & 255) * alpha;
			int gA = (color >> 8 & 255) * alpha;
			int bA = alpha * (color & 255);
			int idx = x + width * y;
			for (int col = 0; col < w; ++col) {
				int rB = inverseAlpha * (pixels[idx] >> 16 & 255);
				int gB = (pixels[idx] >> 8 & 255) * inverseAlpha;
				int mixed = (bA + inverseAlpha * (pixels[idx] & 255) >> 8) + (rA + rB >> 8 << 16) + (gA + gB >> 8 << 8);
				client.method2037(pixels, idx++, mixed, alpha);
			}
		}
	}

	@ObfuscatedName("ee")
	public static void fillRectBlend(int x, int y, int w, int h, int color, int alpha) {
		if (x < clipMinX) {
			w -= clipMinX - x;
			x = clipMinX;
		}
		if (y < clipMinY) {
			h -= clipMinY - y;
			y = clipMinY;
		}
		if (x + w > clipMaxX) {
			w = clipMaxX - x;
		}
		if (h + y > clipMaxY) {
			h = clipMaxY - y;
		}
		int mixed = (alpha * (color & 16711935) >> 8 & 16711935) + (alpha * (color & '\uff00') >> 8 & '\uff00');
		int inverseAlpha = 256 - alpha;
		int rowSkip = width - w;
		int idx = x + width * y;
		for (int row = 0; row < h; ++row) {
			for (int col = -w; col < 0; ++col) {
				int dstPixel;
				int blend = (((dstPixel = pixels[idx]) & 16711935) * inverseAlpha >> 8 & 16711935) + (inverseAlpha * (dstPixel & '\uff00') >> 8 & '\uff00');
				client.method2037(pixels, idx++, blend + mixed, alpha);
			}
			idx += rowSkip;
		}
	}

	@ObfuscatedName("eh")
	public static void drawRectAlpha(int x, int y, int w, int h, int color, int alpha) {
		drawHorizontalLineBlend(x, y, w, color, alpha);
		drawHorizontalLineBlend(x, h + y - 1, w, color, alpha);
		if (h >= 3) {
			drawVerticalLineBlend(x, y + 1, h - 2, color, alpha);
			drawVerticalLineBlend(x + w - 1, y + 1, h - 2, color, alpha);
		}
	}

	@ObfuscatedName("el")
	public static void fillRectAlpha(int x, int y, int w, int h, int color1, int color2) {
		// Checking w and h first keeps 65536 / h from dividing by zero; top clipping advances srcX
		// as in drawScaledSprite.
		if (w > 0 && h > 0) {
			int srcX = 0;
			int stepX = 65536 / h;
			if (x < clipMinX) {
				w -= clipMinX - x;
				x = clipMinX;
			}
			if (y < clipMinY) {
				srcX = 0 + (clipMinY - y) * stepX;
				h -= clipMinY - y;
				y = clipMinY;
			}
			if (x + w > clipMaxX) {
				w = clipMaxX - x;
			}
			if (h + y > clipMaxY) {
				h = clipMaxY - y;
			}
			int rowSkip = width - w;
			int idx = x + width * y;
			// vertical gradient from color1 at the top to color2 at the bottom
			for (int row = -h; row < 0; ++row) {
				int weightEnd = srcX >> 8;
				int weightStart = 65536 - srcX >> 8;
				int mixed = (weightEnd * (color2 & 16711935) + weightStart * (color1 & 16711935) & -16711936) + (weightEnd * (color2 & '\uff00') + weightStart * (color1 & '\uff00') & 16711680) >>> 8;
				for (int col = -w; col < 0; ++col) {
					pixels[idx++] = mixed | -16777216;
				}
				idx += rowSkip;
				srcX += stepX;
			}
		}
	}

	@ObfuscatedName("em")
	public static void resetClip() {
		clipMinX = 0;
		clipMinY = 0;
		clipMaxX = width;
		clipMaxY = height;
	}

	@ObfuscatedName("en")
	public static void fillCircleAlpha(int x, int y, int radius, int color, int alpha) {
		if (alpha != 0) {
			if (alpha == 256) {
				fillCircle(x, y, radius, color);
			} else {
				if (radius < 0) {
					radius = -radius;
				}
				int inverseAlpha = 256 - alpha;
				int rA = (color >> 16 & 255) * alpha;
				int gA = (color >> 8 & 255) * alpha;
				int bA = alpha * (color & 255);
				int top;
				if ((top = y - radius) < clipMinY) {
					top = clipMinY;
				}

				int bottom;
				if ((bottom = radius + y + 1) > clipMaxY) {
					bottom = clipMaxY;
				}

				int row = top;
				int rSq = radius * radius;
				int dx = 0;
				int dy;
				int dSq;
				int dSqPrev = (dSq = (dy = y - top) * dy) - dy;

				if (y > bottom) {
					y = bottom;
				}

				while (row < y) {
					while (dSqPrev <= rSq || dSq <= rSq) {
						dSq += dx + dx;
						dSqPrev += dx++ + dx;
					}

					int left;
					if ((left = x - dx + 1) < clipMinX) {
						left = clipMinX;
					}

					int right;
					if ((right = x + dx) > clipMaxX) {
						right = clipMaxX;
					}

					int idx = left + row * width;
					for (int px = left; px < right; ++px) {
						int rB = inverseAlpha * (pixels[idx] >> 16 & 255);
						int gB = (pixels[idx] >> 8 & 255) * inverseAlpha;
						int mixed = (bA + inverseAlpha * (pixels[idx] & 255) >> 8) + (rA + rB >> 8 << 16) + (gA + gB >> 8 << 8);
						client.method2037(pixels, idx++, mixed, alpha);
					}

					++row;
					dSq -= dy-- + dy;
					dSqPrev -= dy + dy;
				}

				int dxB = radius;
				// dy has counted down once per upper-half row, so its negation is the current row
				// minus the original centre row.
				int dy2 = -dy;
				int dA = rSq + dy2 * dy2 - radius;
				int dB = rSq + dy2 * dy2 - dy2;
				while (row < bottom) {
					while (dB > rSq && dA > rSq) {
						dB -= dxB-- + dxB;
						dA -= dxB + dxB;
					}

					int left;
					if ((left = x - dxB) < clipMinX) {
						left = clipMinX;
					}

					int right;
					if ((right = x + dxB) > clipMaxX - 1) {
						right = clipMaxX - 1;
					}

					int idx = left + row * width;
					for (int px = left; px <= right; ++px) {
						int rB = inverseAlpha * (pixels[idx] >> 16 & 255);
						int gB = (pixels[idx] >> 8 & 255) * inverseAlpha;
						int mixed = (bA + inverseAlpha * (pixels[idx] & 255) >> 8) + (rA + rB >> 8 << 16) + (gA + gB >> 8 << 8);
						client.method2037(pixels, idx++, mixed, alpha);
					}

					++row;
					dB = dB + dy2 + dy2;
					dA += dy2++ + dy2;
				}
			}
		}
	}

	@ObfuscatedName("eo")
	public static void setClipFromArray(int[] clip) {
		clipMinX = clip[0];
		clipMinY = clip[1];
		clipMaxX = clip[2];
		clipMaxY = clip[3];
	}

	@ObfuscatedName("ep")
	public static void getClip(int[] clip) {
		clip[0] = clipMinX;
		clip[1] = clipMinY;
		clip[2] = clipMaxX;
		clip[3] = clipMaxY;
	}

	@ObfuscatedName("er")
	public static void intersectClip(int minX, int minY, int maxX, int maxY) {
		if (clipMinX < minX) {
			clipMinX = minX;
		}
		if (clipMinY < minY) {
			clipMinY = minY;
		}
		if (clipMaxX > maxX) {
			clipMaxX = maxX;
		}
		if (clipMaxY > maxY) {
			clipMaxY = maxY;
		}
	}

	@ObfuscatedName("es")
	public static void setClip(int minX, int minY, int maxX, int maxY) {
		if (minX < 0) {
			minX = 0;
		}
		if (minY < 0) {
			minY = 0;
		}
		if (maxX > width) {
			maxX = width;
		}
		if (maxY > height) {
			maxY = height;
		}
		clipMinX = minX;
		clipMinY = minY;
		clipMaxX = maxX;
		clipMaxY = maxY;
	}

	@ObfuscatedName("eu")
	@ObfuscatedSignature(signature = "(IIIIII[BIZ)V", garbageValue = "1")
	public static void drawMaskedSprite(int x, int y, int w, int h, int color1, int color2, byte[] mask, int maskWidth) {
		// Fills a rectangle from a tiled byte mask: nonzero bytes pick color2, zero bytes color1.
		// Colours carry their own alpha in the top byte, and clipping is against the whole target,
		// not the clip rectangle.
		int rasterWidth = width;
		int rasterHeight = height;
		int[] pixels = Rasterizer2D.pixels;
		if (!client.runningClient.isGpu()) {
			if (x + w >= 0 && y + h >= 0 && x < width && y < height) {
				int offX = 0;
				int offY = 0;
				if (x < 0) {
					offX = 0 - x;
					w += x;
				}
				if (y < 0) {
					offY = 0 - y;
					h += y;
				}
				if (x + offX + w > width) {
					w = width - x - offX;
				}
				if (y + offY + h > height) {
					h = height - y - offY;
				}
				// Indexes are taken relative to (x, y), so the pattern stays anchored when the
				// rectangle is cut at the left or top; e.g. maskWidth 4 and 8 bytes give 2 rows,
				// and offset (5, 3) reads index 1 + 1 * 4 = 5.
				int maskRows = mask.length / maskWidth;
				int rowSkip = width - w;
				// the mask is tiled; set bits pick color2, clear bits color1
				if (color1 >>> 24 == 255 && color2 >>> 24 == 255) {
					int dst = (y + offY) * width + x + offX;
					for (int row = y + offY; row < y + offY + h; ++row) {
						for (int col = x + offX; col < x + offX + w; ++col) {
							int maskRow = (row - y) % maskRows;
							if (mask[(col - x) % maskWidth + maskRow * maskWidth] != 0) {
								pixels[dst++] = color2;
							} else {
								pixels[dst++] = color1;
							}
						}
						dst += rowSkip;
					}
				} else {
					int dst = (y + offY) * width + x + offX;
					for (int row = offY + y; row < offY + y + h; ++row) {
						for (int col = x + offX; col < x + offX + w; ++col) {
							int maskRow = (row - y) % maskRows;
							int maskCol = (col - x) % maskWidth;
							int color = color1;
							if (mask[maskCol + maskRow * maskWidth] != 0) {
								color = color2;
							}
							int alpha = color >>> 24;
							int inverseAlpha = 255 - alpha;
							int dstPixel = pixels[dst];
							pixels[dst++] = ((color & 16711935) * alpha + (dstPixel & 16711935) * inverseAlpha & -16711936) + (alpha * (color & '\uff00') + inverseAlpha * (dstPixel & '\uff00') & 16711680) >> 8;
						}
						dst += rowSkip;
					}
				}
			}
		} else {
			// Same clipping and mask lookup as above, but blended results go through
			// client.method2037.
			if (x + w >= 0 && h + y >= 0 && x < rasterWidth && y < rasterHeight) {
				int offX = 0;
				int offY = 0;
				if (x < 0) {
					offX = 0 - x;
					w += x;
				}
				if (y < 0) {
					offY = 0 - y;
					h += y;
				}
				if (x + offX + w > rasterWidth) {
					w = rasterWidth - x - offX;
				}
				if (h + y + offY > rasterHeight) {
					h = rasterHeight - y - offY;
				}
				int maskRows = mask.length / maskWidth;
				int rowSkip = rasterWidth - w;
				if (color1 >>> 24 == 255 && color2 >>> 24 == 255) {
					int dst = x + offX + rasterWidth * (offY + y);
					for (int row = offY + y; row < h + offY + y; ++row) {
						for (int col = x + offX; col < x + offX + w; ++col) {
							int maskRow = (row - y) % maskRows;
							if (mask[(col - x) % maskWidth + maskRow * maskWidth] != 0) {
								pixels[dst++] = color2;
							} else {
								pixels[dst++] = color1;
							}
						}
						dst += rowSkip;
					}
				} else {
					int dst = x + offX + rasterWidth * (offY + y);
					for (int row = offY + y; row < h + offY + y; ++row) {
						for (int col = x + offX; col < x + offX + w; ++col) {
							int maskRow = (row - y) % maskRows;
							int maskCol = (col - x) % maskWidth;
							int color = color1;
							if (mask[maskCol + maskRow * maskWidth] != 0) {
								color = color2;
							}
							int alpha = color >>> 24;
							int inverseAlpha = 255 - alpha;
							int dstPixel = pixels[dst];
							client.method2037(pixels, dst++, (alpha * (color & '\uff00') + inverseAlpha * (dstPixel & '\uff00') & 16711680) + ((color & 16711935) * alpha + (dstPixel & 16711935) * inverseAlpha & -16711936) >> 8, alpha);
						}
						dst += rowSkip;
					}
				}

			}
		}
	}

	@ObfuscatedName("ev")
	public static void fillRect(int x, int y, int w, int h, int color) {
		if (x < clipMinX) {
			w -= clipMinX - x;
			x = clipMinX;
		}
		if (y < clipMinY) {
			h -= clipMinY - y;
			y = clipMinY;
		}
		if (x + w > clipMaxX) {
			w = clipMaxX - x;
		}
		if (h + y > clipMaxY) {
			h = clipMaxY - y;
		}
		int rowSkip = width - w;
		int idx = x + width * y;
		for (int row = -h; row < 0; ++row) {
			for (int col = -w; col < 0; ++col) {
				pixels[idx++] = color | -16777216;
			}
			idx += rowSkip;
		}
	}

	@ObfuscatedName("ew")
	public static void drawHorizontalLine(int x, int y, int w, int color) {
		if (y >= clipMinY && y < clipMaxY) {
			if (x < clipMinX) {
				w -= clipMinX - x;
				x = clipMinX;
			}

			if (x + w > clipMaxX) {
				w = clipMaxX - x;
			}
			int idx = x + width * y;
			for (int col = 0; col < w; ++col) {
				pixels[idx + col] = color | -16777216;
			}

		}
	}

	@ObfuscatedName("ey")
	public static void drawRect(int x, int y, int w, int h, int color) {
		drawHorizontalLine(x, y, w, color);
		drawHorizontalLine(x, y + h - 1, w, color);
		drawVerticalLine(x, y, h, color);
		drawVerticalLine(x + w - 1, y, h, color);
	}

	@ObfuscatedName("ez")
	public static void clear() {
		int i = 0;
		// Eight stores per pass while at least eight remain, then one at a time: for 20 pixels end
		// is 13, the first loop clears 0 to 15 and the second 16 to 19.
		int end = width * height - 7;
		while (i < end) {
			pixels[i++] = 0;
			pixels[i++] = 0;
			pixels[i++] = 0;
			pixels[i++] = 0;
			pixels[i++] = 0;
			pixels[i++] = 0;
			pixels[i++] = 0;
			pixels[i++] = 0;
		}
		end += 7;
		while (i < end) {
			pixels[i++] = 0;
		}
		clearDepth();
	}

	@ObfuscatedName("fb")
	public static void fillSpans(int x, int y, int color, int[] starts, int[] lengths) {
		int idx = x + width * y;
		// one span per row: starts are offsets from x, lengths are span widths
		for (int span = 0; span < starts.length; ++span) {
			int dst = idx + starts[span];
			for (int col = -lengths[span]; col < 0; ++col) {
				pixels[dst++] = color | -16777216;
			}
			idx += width;
		}
	}

	@ObfuscatedName("fd")
	public static void drawLine(int x1, int y1, int x2, int y2, int color) {
		int dx = x2 - x1;
		int dy;
		if ((dy = y2 - y1) == 0) {
			if (dx >= 0) {
				drawHorizontalLine(x1, y1, dx + 1, color);
			} else {
				drawHorizontalLine(x1 + dx, y1, -dx + 1, color);
			}
		} else if (dx == 0) {
			if (dy >= 0) {
				drawVerticalLine(x1, y1, dy + 1, color);
			} else {
				drawVerticalLine(x1, dy + y1, -dy + 1, color);
			}
		} else {
			// Swapping ends when dx + dy < 0 leaves the delta of the stepped axis positive, so
			// each loop below only counts upward.
			if (dy + dx < 0) {
				x1 += dx;
				dx = -dx;
				y1 += dy;
				dy = -dy;
			}

			// step along the longer axis in 16.16 fixed point
			if (dx > dy) {
				int xFix;
				// The minor coordinate is kept in 16.16 with half a pixel added so >> 16 rounds;
				// e.g. (0,0) to (4,2) gives slope 32768 and rows 0, 1, 1, 2, 2.
				int yAcc = (xFix = y1 << 16) + 32768;
				int yStep;
				int slope = (int) Math.floor((double) (yStep = dy << 16) / (double) dx + 0.5D);
				int xEnd = x1 + dx;
				// The stepped axis is clipped up front, advancing the accumulator by the skipped
				// steps; the other axis is checked per pixel.
				if (x1 < clipMinX) {
					yAcc += slope * (clipMinX - x1);
					x1 = clipMinX;
				}

				if (xEnd >= clipMaxX) {
					xEnd = clipMaxX - 1;
				}

				while (x1 <= xEnd) {
					int py;
					if ((py = yAcc >> 16) >= clipMinY && py < clipMaxY) {
						pixels[x1 + py * width] = color | -16777216;
					}

					yAcc += slope;
					++x1;
				}
			} else {
				int xFix;
				int yAcc = (xFix = x1 << 16) + 32768;
				int xStep;
				int slope = (int) Math.floor((double) (xStep = dx << 16) / (double) dy + 0.5D);
				int yEnd = y1 + dy;
				if (y1 < clipMinY) {
					yAcc += (clipMinY - y1) * slope;
					y1 = clipMinY;
				}

				if (yEnd >= clipMaxY) {
					yEnd = clipMaxY - 1;
				}

				while (y1 <= yEnd) {
					int px;
					if ((px = yAcc >> 16) >= clipMinX && px < clipMaxX) {
						pixels[px + width * y1] = color | -16777216;
					}

					yAcc += slope;
					++y1;
				}
			}

		}
	}

	@ObfuscatedName("ff")
	public static void applyDepthShading() {
		if (depths != null) {
			int length = depths.length;
			// draws the depth buffer as greyscale over the left half of the target
			for (int i = 0; i < length; ++i) {
				if (i % width < width / 2 && depths[i] > 0.0F) {
					int shade = (int) (255.0F * ((750000.0F / (10000.0F - 9925.0F * depths[i]) - 75.0F) / 9925.0F));
					pixels[i] = shade << 16 | shade << 8 | shade;
				}
			}
		}
	}

	@ObfuscatedName("fg")
	public static void clearDepth() {
		if (!client.runningClient.isGpu() && depths != null) {
			if (clipMinX == 0 && clipMaxX == width && clipMinY == 0 && clipMaxY == height) {
				int length = depths.length;
				int bound = length - (length & 7);
				int idx = 0;
				while (idx < bound) {
					depths[idx++] = 0.0F;
					depths[idx++] = 0.0F;
					depths[idx++] = 0.0F;
					depths[idx++] = 0.0F;
					depths[idx++] = 0.0F;
					depths[idx++] = 0.0F;
					depths[idx++] = 0.0F;
					depths[idx++] = 0.0F;
				}
				while (idx < length) {
					depths[idx++] = 0.0F;
				}
			} else {
				int spanWidth;
				// Per row, blocks of eight stores then the remainder: a clip 19 wide gives 2
				// blocks and 3 single stores.
				int blocks = (spanWidth = clipMaxX - clipMinX) >> 3;
				int remainder = spanWidth & 7;
				// idx starts one before the first cell because every store pre-increments.
				int idx = clipMinY * width + clipMinX - 1;
				int rowSkip = width - spanWidth;
				int row = -(clipMaxY - clipMinY);
				while (row < 0) {
					if (blocks > 0) {
						int count = blocks;
						do {
							depths[++idx] = 0.0F;
							depths[++idx] = 0.0F;
							depths[++idx] = 0.0F;
							depths[++idx] = 0.0F;
							depths[++idx] = 0.0F;
							depths[++idx] = 0.0F;
							depths[++idx] = 0.0F;
							depths[++idx] = 0.0F;
						} while (--count > 0);
					}
					if (remainder > 0) {
						int count = remainder;
						do {
							depths[++idx] = 0.0F;
						} while (--count > 0);
					}
					idx += rowSkip;
					row++;
				}
			}
		}
	}

	@ObfuscatedName("fn")
	static void drawVerticalLineBlend(int x, int y, int h, int color, int alpha) {
		if (x >= clipMinX && x < clipMaxX) {
			if (y < clipMinY) {
				h -= clipMinY - y;
				y = clipMinY;
			}

			if (h + y > clipMaxY) {
				h = clipMaxY - y;
			}
			int inverseAlpha = 256 - alpha;
			int rA = (color >> 16 & 255) * alpha;
			int gA = (color >> 8 & 255) * alpha;
			int bA = alpha * (color & 255);
			int idx = x + width * y;
			for (int row = 0; row < h; ++row) {
				int rB = inverseAlpha * (pixels[idx] >> 16 & 255);
				int gB = (pixels[idx] >> 8 & 255) * inverseAlpha;
				int mixed = (bA + inverseAlpha * (pixels[idx] & 255) >> 8) + (rA + rB >> 8 << 16) + (gA + gB >> 8 << 8);
				client.method2037(pixels, idx, mixed, alpha);
				idx += width;
			}
		}
	}

	@ObfuscatedName("fx")
	protected static void rebindTarget(int[] pixels, int width, int height, float[] depths) {
		Rasterizer2D.pixels = pixels;
		Rasterizer2D.width = width;
		Rasterizer2D.height = height;
		Rasterizer2D.depths = depths;
		setClip(0, 0, width, height);
	}

	@ObfuscatedName("fz")
	public static void drawVerticalLine(int x, int y, int h, int color) {
		if (x >= clipMinX && x < clipMaxX) {
			if (y < clipMinY) {
				h -= clipMinY - y;
				y = clipMinY;
			}

			if (h + y > clipMaxY) {
				h = clipMaxY - y;
			}
			int idx = x + Rasterizer2D.width * y;
			for (int row = 0; row < h; ++row) {
				pixels[idx + row * Rasterizer2D.width] = color | -16777216;
			}
		}
	}


}
