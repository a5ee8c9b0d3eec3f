/*
 * Software frame buffer whose BufferedImage is built on the inherited pixel array, so pixel writes
 * show in the image with no copy. The constructor sizes the arrays and picks a color model by
 * whether the client runs in GPU mode. setOrigin passes the whole buffer to the client's draw
 * callback on a cached Graphics, while fillRect copies only a clipped rectangle of the image onto
 * the canvas.
 */
package osrs;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

import net.runelite.api.MainBufferProvider;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bi")
public final class MainBuffer extends RasterBuffer implements MainBufferProvider {

	@ObfuscatedName("xp")
	private Graphics graphics;

	@ObfuscatedName("ah")
	private Image image;

	@ObfuscatedName("ay")
	Component canvas;

	MainBuffer(int width, int height, Component canvas, boolean useDepth) {
		super.width = width;
		super.height = height;
		// Holds one element beyond width times height; 765 by 503, for example, allocates 384,796
		// ints.
		super.pixels = new int[super.height * super.width + 1];
		boolean gpu = client.runningClient.isGpu();
		// A depth buffer is allocated only when depth is requested and the client is not in GPU
		// mode.
		if (useDepth && !gpu) {
			super.zBuffer = new float[super.height * super.width + 1];
		}

		DataBufferInt dataBuffer = new DataBufferInt(super.pixels, super.pixels.length);
		DirectColorModel model;
		if (gpu) {
			// GPU mode uses an sRGB model with an alpha mask and premultiplied alpha; otherwise
			// the model has red, green and blue masks in 32-bit ints and no alpha.
			model = new DirectColorModel(ColorSpace.getInstance(1000), 32, 16711680, 65280, 255, -16777216, true, 3);
		} else {
			model = new DirectColorModel(32, 16711680, 65280, 255);
		}

		WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(super.width, super.height), dataBuffer, null);
		this.image = new BufferedImage(model, raster, false, new Hashtable());
		this.canvas = canvas;
		super.flush();
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(III)V", garbageValue = "268701696")
	public final void setOrigin(int x, int y) {
		// The Graphics is fetched on the first call and reused on later calls.
		if (this.graphics == null) {
			this.graphics = ((Canvas)this.canvas).getGraphics();
		}

		client.runningClient.getCallbacks().draw(this, this.graphics, 0, 0);
	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(IIIIB)V", garbageValue = "0")
	public final void fillRect(int x, int y, int width, int height) {
		Graphics graphics = this.canvas.getGraphics();

		try {
			Shape clip = graphics.getClip();
			// Narrowing the clip limits the full-size drawImage to the given rectangle, and
			// restoring the saved clip leaves the Graphics as it was for later drawing.
			graphics.clipRect(x, y, width, height);
			graphics.drawImage(this.image, 0, 0, this.canvas);
			graphics.setClip(clip);
		} catch (Exception exception) {
			// If anything throws, for instance because getGraphics returned null for a component
			// that isn't displayable, a repaint is requested instead.
			this.canvas.repaint();
		}

	}

	@Override
	public final Image getImage() {
		return this.image;
	}
}
