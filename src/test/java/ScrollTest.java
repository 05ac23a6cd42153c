/*
 * Tests a scrolling-text applet by hosting it the way a browser would: a stub serves name/value
 * parameters, the applet is sized to 323 by 120 and initialised, and paint is then called
 * repeatedly on one shared off-screen image. Each frame drawn by the applet is compared pixel by
 * pixel against a reference image drawn directly with Graphics.drawString. The tests also read the
 * scroller's internal fields to check speed ramps, wave amplitude, restart behaviour and the
 * repaint thread's timing.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Drives Scroll as its host does: the stub hands the parameters to getParameter, then
 * setSize, init and paint frame after frame on the Graphics of a BufferedImage.
 */
public class ScrollTest {

	static final Font DEFAULT_FONT = new Font("TimesRoman", Font.PLAIN, 20);

	static final String TEXT = " Ein langer Text, der von rechts nach links durch das Fenster laeuft, bis er zu Ende ist.";

	/** Der Host: reicht die Parameter (Name, Wert, ...) an getParameter weiter. */
	static Scroll applet(Scroll s, String... params) {
		Map<String, String> p = new HashMap<>();
		// Parameters come in name/value pairs, so an odd count would throw
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < params.length; i += 2) p.put(params[i], params[i + 1]);
		s.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			// Names never passed return null, which is how the tests exercise the applet's
			// defaults.
			public String getParameter(String name) { return p.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		// The size must be set before init and must match the 323 by 120 image, or the pixel
		// comparisons would not line up.
		s.setSize(323, 120);
		s.init();
		return s;
	}

	static Scroll applet(String... params) {
		return applet(new Scroll(), params);
	}

	/**
	 * The image is shared and never cleared between paint calls, so a later paint continues on the
	 * frame left by an earlier one.
	 */
	static BufferedImage image = new BufferedImage(323, 120, BufferedImage.TYPE_INT_RGB);

	static BufferedImage paint(Scroll s, int frames) {
		Graphics g = image.getGraphics();
		for (int i = 0; i < frames; i++) s.paint(g);
		return image;
	}

	/** The frame as the drawn text should look: string at (x,y) in font, colour on bg. */
	static void assertDrawn(BufferedImage actual, Color bg, Font font, Color col, String text, int x, int y) {
		// The reference is built on a fresh image: the background is filled first, then only the
		// text is drawn.
		BufferedImage expected = new BufferedImage(323, 120, BufferedImage.TYPE_INT_RGB);
		Graphics g = expected.getGraphics();
		g.setColor(bg);
		g.fillRect(0, 0, 323, 120);
		g.setFont(font);
		g.setColor(col);
		g.drawString(text, x, y);
		// Every pixel must match exactly, so a single anti-aliased or shifted pixel fails the
		// test.
		for (int j = 0; j < 120; j++)
			for (int i = 0; i < 323; i++)
				assertEquals("pixel " + i + "," + j, expected.getRGB(i, j), actual.getRGB(i, j));
	}

	@Test
	public void drawsTextInItsColourFontAndPlaceAndMovesLeft() {
		Scroll s = applet("text", "#S0.5#A000Hallo#S0.5" + TEXT + "#S0.2", "text_ypos", "70", "texthight", "23",
				"font", "Monospaced", "bgcolor", "102030", "txtcol", "FFF70A");
		Font font = new Font("Monospaced", Font.PLAIN, 23);
		// 0.5 pixel a frame from the right edge, the codes are not shown
		assertDrawn(paint(s, 400), new Color(0x102030), font, new Color(0xFFF70A), "Hallo" + TEXT, 323 - 200, 70);
		// Twenty more frames at 0.5 pixel each move the text a further 10 pixels, from 123 to 113.
		assertDrawn(paint(s, 20), new Color(0x102030), font, new Color(0xFFF70A), "Hallo" + TEXT, 323 - 210, 70);
		// a text narrower than the area is drawn whole
		s = applet("text", "#S0.5#A000Hallo#S0.2");
		assertDrawn(paint(s, 400), Color.BLACK, DEFAULT_FONT, Color.BLUE, "Hallo", 323 - 200, 60);
	}

	@Test
	public void speedCodeIsReachedInStepsOfAHundredth() {
		Scroll s = applet("text", "#S1.0#A000" + TEXT + "#S0.2");
		paint(s, 20);
		// Twenty steps of 0.01 reaching 0.70 imply a starting speed of 0.5, which also gives 0.5 -
		// 20 × 0.01 = 0.30 below.
		assertEquals(0.70, s.Scroller.d_scroll, 1e-9);
		paint(s, 100);
		// A tolerance of 0.011 allows the final step to land one hundredth short of or past 1.0.
		assertEquals(1.0, s.Scroller.d_scroll, 0.011);
		// and slower the same way
		s = applet("text", "#S0.2#A000" + TEXT + "#S0.2");
		paint(s, 20);
		assertEquals(0.30, s.Scroller.d_scroll, 1e-9);
	}

	@Test
	public void waveCodesSetAmplitudeAndSpeed() {
		int crossingsBefore = 0;
		for (char code = 'A'; code <= 'H'; code++) {
			Scroll s = applet("text", "#S0.5#" + code + "010" + TEXT + "#S0.2");
			int crossings = 0, min = 0, max = 0, last = 0;
			for (int frame = 1; frame <= 300; frame++) {
				paint(s, 1);
				// one pixel a frame up to the amplitude
				assertEquals(Math.min(frame, 10), s.Scroller.amplitude);
				int y = s.Scroller.y_effect;
				// A sign change between this offset and the last non-zero one counts as a
				// crossing; zero offsets are skipped so they do not break the count.
				if (y * last < 0) crossings++;
				if (y != 0) last = y;
				min = Math.min(min, y);
				max = Math.max(max, y);
			}
			// drawn with the wave's offset (default font, colour and text_ypos)
			assertDrawn(image, Color.BLACK, DEFAULT_FONT, Color.BLUE, TEXT, 323 - 150, 60 + s.Scroller.y_effect);
			assertEquals(-10, min);
			assertEquals(10, max);
			// Each letter from A to H must cross zero more often in 300 frames than the one before
			// it.
			assertTrue(code + " faster than the letter before", crossings > crossingsBefore);
			crossingsBefore = crossings;
		}
	}

	@Test
	public void restartsFromTheRightEdgeWithTheLeadingCodes() {
		Scroll s = applet("text", "#S2.0#B005" + TEXT + "#S3.0#D008 und noch etwas mehr Text.#S0.2");
		boolean middleCodesRead = false;
		double before;
		int frame = 0;
		do {
			before = s.Scroller.scrollcounter;
			assertTrue("restarts within 2000 frames", ++frame < 2000);
			paint(s, 1);
			middleCodesRead |= s.Scroller.d_scrollvorgabe == 3.0 && s.Scroller.effectvorgabe == 4;
		} while (s.Scroller.scrollcounter < before + 100);
		assertTrue(middleCodesRead);
		assertEquals(0, s.Scroller.offset);
		// After the restart, one frame's step has already been taken from the width of 323.
		assertEquals(323 - s.Scroller.d_scroll, s.Scroller.scrollcounter, 1e-9);
		assertEquals(2.0, s.Scroller.d_scrollvorgabe, 0);
		// B005 at the start of the text is expected to give effect 2 and amplitude 5.
		assertEquals(2, s.Scroller.effectvorgabe);
		assertEquals(5, s.Scroller.amplitudenvorgabe);
	}

	@Test
	public void startRepaintsEverySleepAndStopEndsIt() throws Exception {
		AtomicInteger repaints = new AtomicInteger();
		Scroll s = applet(new Scroll() {
			public void repaint() { repaints.incrementAndGet(); }
		}, "sleep", "50");
		s.start();
		// The thread is captured before stop, so it can still be joined afterwards.
		Thread kicker = s.kicker;
		Thread.sleep(420);
		s.stop();
		kicker.join(1000);
		assertFalse(kicker.isAlive());
		int count = repaints.get();
		// About 420 / 50 = 8 sleeps fit in the window; the lower bound of 4 allows for scheduling
		// delays.
		assertTrue(count + " repaints", count >= 4 && count <= 8);
		Thread.sleep(200);
		assertEquals(count, repaints.get());
	}

	@Test
	public void missingParametersTakeTheirDefaults() {
		// bgcolor black, also after the first frame
		Scroll s = applet("text", "#S0.5#A000" + TEXT + "#S0.2");
		assertEquals(25, s.sleep);
		assertDrawn(paint(s, 400), Color.BLACK, DEFAULT_FONT, Color.BLUE, TEXT, 323 - 200, 60);
		// without text only the background
		s = applet("bgcolor", "102030");
		// With no text and no font, drawString of an empty string leaves only the background.
		assertDrawn(paint(s, 3), new Color(0x102030), null, Color.BLACK, "", 0, 0);
		try {
			applet("texthight", "gross");
			fail("a non-numeric texthight stops init");
		} catch (NumberFormatException e) {
		}
	}
}
