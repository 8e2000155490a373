import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

	GameCanvas canvas;

	protected void startApp() {
		// The canvas and its game loop are created once; a resumed MIDlet keeps them.
		if (canvas == null) {
			canvas = new GameCanvas(this);
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// The phone is destroying the MIDlet already: the loop ends without notifyDestroyed.
		if (canvas != null) {
			canvas.midlet = null;
			canvas.gameRunning = false;
		}
	}
}
