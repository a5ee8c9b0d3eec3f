package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ColourTableTest
{
	@Test
	public void theRasteriserLooksColoursUpInThePaletteTheGammaSettingRebuilds()
	{
		// Pure red's packed HSL: hue 0, saturation 7, lightness 64.
		int red = 960;
		int before = Rasteriser.colorPalette[red];
		// The rasteriser reads the same colours the script ops expose.
		assertEquals(ClientScriptOps.paletteRgb[red], before);
		// Red channel high, green and blue low.
		assertTrue((before >> 16 & 255) > 200 && (before & 0xffff) < 0x3000);

		// The brightest gamma raises every channel of the colour the rasteriser picks.
		int grey = 64;
		int dark = Rasteriser.colorPalette[grey];
		ScriptUtil.setGamma(100);
		// Reading the palette again after the gamma change sees the rebuilt values.
		int bright = Rasteriser.colorPalette[grey];
		assertTrue((bright & 255) > (dark & 255) && (bright >> 8 & 255) > (dark >> 8 & 255) && (bright >> 16 & 255) > (dark >> 16 & 255));
	}
}
