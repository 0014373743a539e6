/*
 * Checks the start sequence: logo, then splash, then the menu with its music playing.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends Phone {
	@Test
	public void logoThenSplashThenMenuWithItsMusic() {
		assertEquals(game.STATE_LOGO, game.state);
		waitForState(game.STATE_SPLASH);
		waitForState(game.STATE_MENU);
		waitFor("the menu music", () -> music());
	}
}
