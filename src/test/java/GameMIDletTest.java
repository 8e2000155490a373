/*
 * Runs the MIDlet in a headless emulator: each test starts it, takes its canvas and splash screen,
 * and ends it with exitApp. Keys go through the phone's event thread in order with painting, while
 * waitFor polls state that the game loop thread changes. Screens are checked by painting into a
 * 240x320 image and comparing single pixels with pixels of the resource images.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GameMIDletTest {

	GameMIDlet midlet;
	GameCanvas game;
	SplashScreen splash;

	@Before
	public void startGame() {
		// Memory-backed record stores and the system class loader let the test share classes with
		// the MIDlet, so its fields can be read directly.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		game = midlet.canvas;
		splash = game.splash;
	}

	@After
	public void endGame() {
		// exitApp clears the canvas's midlet field after notifying it, so a test that already
		// ended the game does not notify twice.
		game.exitApp();
	}

	// Runs on the phone's event thread, after the paint under way, as keys do.
	void serially(Runnable action) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(() -> {
			action.run();
			done.countDown();
		});
		// Fails the test if the event thread has not run the action within 5 seconds.
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	void press(int keyCode) throws InterruptedException {
		serially(() -> game.keyPressed(keyCode));
	}

	void waitForGame() throws InterruptedException {
		waitFor(() -> game.screenState == 2);
		// An empty serial action waits until event-thread work queued before it, such as the paint
		// that switched screens, has finished.
		serially(() -> {});
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 polls of 100 ms, about 20 seconds, before the final check.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	int paintedPixel(int x, int y) {
		Image screen = Image.createImage(240, 320);
		// Calls paint directly on the test thread, apart from the game loop's repaints.
		game.paint(screen.getGraphics());
		return pixel(screen, x, y);
	}

	@Test
	public void introShowsTitleAndCharacters() throws Exception {
		waitFor(() -> Display.getDisplay(midlet).getCurrent() == game);
		// getRGB returns ARGB, so opaque black reads as 0xff000000.
		assertEquals(0xff000000, paintedPixel(2, 2));
		assertEquals(pixel(Image.createImage("/logo/title.png"), 0, 0), paintedPixel(6, 41));
		assertEquals(pixel(Image.createImage("/logo/s1.png"), 0, 0), paintedPixel(120, 221));
		assertEquals(pixel(Image.createImage("/logo/s0.png"), 0, 0), paintedPixel(120, 266));
	}

	@Test
	public void leftSoftKeyTurnsSoundOnOnlyBeforeTheCountdown() throws Exception {
		press(-1);
		assertEquals(0, splash.phase);
		assertNotNull(splash.charImages);
		press(-6);
		assertEquals(1, game.soundEnabled);
		assertNull(splash.charImages);
		// Once the phase passes 41, the right soft key no longer changes soundEnabled.
		waitFor(() -> splash.phase > 41);
		press(-7);
		assertEquals(1, game.soundEnabled);
		assertTrue(splash.phase > 41);
	}

	@Test
	public void countdownHandsOffToTheLoopingTrack() throws Exception {
		press(-6);
		waitForGame();
		assertEquals(GameCanvas.STATE_PLAY, game.gameState);
		assertNull(splash.numberImages);
		assertEquals(Player.STARTED, game.soundPlayer.player.getState());
		assertEquals(0xff000000, paintedPixel(120, 172));
	}

	@Test
	public void rightSoftKeyHandsOffWithoutSound() throws Exception {
		game.soundEnabled = 1;
		press(-7);
		assertEquals(0, game.soundEnabled);
		assertNotNull(splash.charImages[0]);
		waitForGame();
		// The right soft key path leaves no player created.
		assertNull(game.soundPlayer.player);
	}

	void waitForEnd() throws InterruptedException {
		// The bridge's current MIDlet changes once notifyDestroyed has run.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		assertFalse(game.gameRunning);
		assertNull(game.soundPlayer.player);
	}

	@Test
	public void exitDialogGoesBackThenEndsTheGame() throws Exception {
		press(-6);
		waitForGame();
		press(53);
		assertEquals(GameCanvas.STATE_PLAY, game.gameState);
		press(-6);
		assertEquals(GameCanvas.STATE_EXIT_DIALOG, game.gameState);
		assertEquals(pixel(Image.createImage("/logo/00.png"), 0, 0), paintedPixel(1, 318));
		press(53);
		press(-6);
		assertEquals(GameCanvas.STATE_PLAY, game.gameState);
		press(-6);
		press(-7);
		assertEquals(pixel(Image.createImage("/logo/exit.png"), 0, 0), paintedPixel(120, 160));
		press(-7);
		waitForEnd();
	}

	@Test
	public void exitScreenGoesBackThenEndsTheGame() throws Exception {
		press(-7);
		waitForGame();
		press(-7);
		assertEquals(GameCanvas.STATE_EXIT_SCREEN, game.gameState);
		press(53);
		press(-7);
		assertEquals(GameCanvas.STATE_PLAY, game.gameState);
		assertEquals(2, game.resumeMode);
		press(-7);
		assertEquals(pixel(Image.createImage("/logo/exit.png"), 0, 0), paintedPixel(120, 160));
		press(-6);
		waitForEnd();
	}
}
