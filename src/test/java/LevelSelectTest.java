/*
 * Seeds SampleGame with 3 and checks the level select's limits: keys and taps start only levels up
 * to 3, locked cells start nothing, and level 1 goes through the instructions first.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LevelSelectTest extends Phone {
	@BeforeClass
	public static void levelThreeReached() {
		write("SampleGame", "3");
	}

	static void levelSelect() {
		open(game.STATE_LEVEL);
		waitForState(game.STATE_LEVEL);
		assertEquals(3, game.level);
	}

	@Test
	public void theHandMovesOverUnlockedLevelsOnlyAndFireStartsOne() {
		levelSelect();
		for (int i = 0; i < 5; i++)
			key(RIGHT);
		key(DOWN);
		key(FIRE);
		waitForState(game.STATE_PLAY);
		assertEquals(3, game.level);
		assertEquals(16, game.move);
	}

	@Test
	public void tapsStartUnlockedCellsAndLevelOneThroughTheInstructions() {
		levelSelect();
		tap(150, 60);
		tap(10, 120);
		waitFor("no level for a locked cell", () -> game.levelcount == 0);
		assertEquals(game.STATE_LEVEL, game.state);
		tap(60, 60);
		waitForState(game.STATE_PLAY);
		assertEquals(2, game.level);
		levelSelect();
		tap(10, 60);
		waitForState(game.STATE_INS);
		tap(120, 160);
		waitForState(game.STATE_PLAY);
		assertEquals(1, game.level);
	}
}
