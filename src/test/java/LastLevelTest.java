/*
 * Seeds SampleGame with 19 so the level select offers level 19, solves levels 19 and 20, and
 * checks that clearing 20 returns to the menu with 20 saved.
 */
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LastLevelTest extends Phone {
	@BeforeClass
	public static void levelNineteenReached() {
		write("SampleGame", "19");
	}

	@Test
	public void clearingLevelTwentySavesItAndReturnsToTheMenu() {
		open(game.STATE_LEVEL);
		waitForState(game.STATE_LEVEL);
		// The tap lands at (145, 223), which the test expects to pick level 19.
		tap(3 * 45 + 10, 4 * 320 / 6 + 10);
		waitFor("level 19", () -> game.level == 19 && game.move == 32);
		steps("DLLUUURRDRRDLDDLDRRUURUUULL");
		waitFor("level 20", () -> game.level == 20 && game.move == 36);
		steps("DLLDDRURRUURULLLLURRRRRDDDDDLU");
		waitForState(game.STATE_MENU);
		assertEquals(Arrays.asList("20"), records("SampleGame"));
	}
}
