/*
 * Checks that opening the EXIT row makes the host end the MIDlet.
 */
import org.junit.Test;

public class ExitTest extends Phone {
	@Test
	public void exitEndsTheMidlet() {
		open(game.STATE_EXIT);
		waitFor("the game to end", () -> ended());
	}
}
