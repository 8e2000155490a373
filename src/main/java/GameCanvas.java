import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {

	GameMIDlet midlet;
	SplashScreen splash;
	SoundPlayer soundPlayer = new SoundPlayer();

	// 状态常量
	static final int STATE_PLAY = 1;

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

	public void exitApp() {
		gameRunning = false;
		soundPlayer.stop();
		// The MIDlet is notified once, whichever exit path comes first.
		if (midlet != null) {
			midlet.notifyDestroyed();
		}
		midlet = null;
	}

	protected void paint(Graphics g) {
		if (screenState != 2) {
			splash.paintIntro(g);
		} else {
			// The game's own play screen is not in the sources: it is only cleared.
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	protected void keyPressed(int keyCode) {
		if (screenState != 2) {
			splash.checkKeyCode(keyCode);
		}
	}
}
