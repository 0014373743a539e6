/*
 * Checks that # during play saves the reached level to SampleGame and returns to the menu, that
 * the menu's CONTINUE row then resumes that same board, and that the level select starts the level
 * afresh.
 */
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ContinueTest extends Phone {
	@Test
	public void menuKeySavesTheLevelAndContinueResumesTheBoard() {
		playLevelOne();
		steps("RRR");
		waitFor("level 2", () -> game.level == 2 && game.move == 10);
		steps("R");
		key(POUND);
		waitForState(game.STATE_MENU);
		assertEquals(Arrays.asList("2"), records("SampleGame"));
		// With CONTINUE shown the selection wraps over row 1.
		key(UP);
		key(UP);
		waitFor("EXIT", () -> game.menuCount == game.STATE_EXIT);
		key(DOWN);
		waitFor("CONTINUE", () -> game.menuCount == game.STATE_CONTINUE);
		key(FIRE);
		waitForState(game.STATE_PLAY);
		assertEquals(2, game.level);
		// Level 2 began with 10 moves and one step R was taken before #, so the resumed board
		// keeps 9.
		assertEquals(9, game.move);
		assertEquals(3, game.col1);
		open(game.STATE_LEVEL);
		waitForState(game.STATE_LEVEL);
		key(RIGHT);
		key(FIRE);
		waitFor("level 2 from the level select", () -> game.level == 2 && game.move == 10);
	}
}
