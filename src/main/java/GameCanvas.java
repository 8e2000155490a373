import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {

	GameMIDlet midlet;
	SplashScreen splash;
	SoundPlayer soundPlayer = new SoundPlayer();

	// 状态常量
	static final int STATE_PLAY = 1;
	static final int STATE_EXIT_DIALOG = 2;
	static final int STATE_EXIT_SCREEN = 3;

	// 状态变量
	int soundEnabled; // 1: sound on, 0: sound off
	int screenState;  // 2: the game, below it the intro
	int gameState;
	int savedState;   // gameState to go back to
	int resumeMode;
	boolean gameRunning = true;

	public GameCanvas(GameMIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		splash = new SplashScreen(this);
		splash.loadLogo();
	}

	// Game loop: one paint a frame, so the intro advances one phase a frame.
	public void run() {
		while (gameRunning) {
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		exitApp();
	}

	public void initGame() {
		gameState = STATE_PLAY;
	}

	// Both the keys and the end of the loop come here: the MIDlet is notified once.
	public synchronized void exitApp() {
		gameRunning = false;
		soundPlayer.stop();
		if (midlet != null) {
			midlet.notifyDestroyed();
		}
		midlet = null;
	}

	protected void paint(Graphics g) {
		if (screenState != 2) {
			splash.paintIntro(g);
		} else if (gameState == STATE_EXIT_DIALOG) {
			splash.paintExitDialog(g);
		} else if (gameState == STATE_EXIT_SCREEN) {
			splash.paintExitScreen(g);
		} else {
			// The game's own play screen is not in the sources: it is only cleared.
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	protected void keyPressed(int keyCode) {
		if (screenState != 2) {
			splash.checkKeyCode(keyCode);
		} else if (gameState == STATE_EXIT_DIALOG) {
			splash.handleKey(keyCode);
		} else if (gameState == STATE_EXIT_SCREEN) {
			splash.handleExitKey(keyCode);
		} else if (keyCode == -6 || keyCode == -7) {
			// In the game the left soft key opens the exit confirm dialog, the right one the exit screen.
			savedState = gameState;
			splash.loadExitImages();
			gameState = keyCode == -6 ? STATE_EXIT_DIALOG : STATE_EXIT_SCREEN;
		}
	}
}
