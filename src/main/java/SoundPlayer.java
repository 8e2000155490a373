/*
 * Plays one MIDI resource at a time through a shared player field, which stop halts, closes and
 * clears so the next play starts from nothing.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer {

	Player player;

	// Plays /sound/<track>.mid once, or looping when loop is set.
	public void play(int track, boolean loop) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/sound/" + track + ".mid"), "audio/midi");
			// A loop count of -1 repeats until stopped; 1 plays once.
			player.setLoopCount(loop ? -1 : 1);
			player.start();
		} catch (Exception e) {
			System.out.println("play_Sound:" + track + " failed!");
		}
	}

	public void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
			// Close runs even when stop threw, so the player is always released.
			player.close();
			player = null;
		}
	}
}
