/*
 * Starts level 1 before each test, where the player stands at column 2, row 2 with 3 moves, and
 * checks steps by keys and swipes, the tile a step lands on, reloads when moves run out or on
 * reset, and pause holding back steps.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PlayTest extends Phone {
	@Before
	public void levelOne() {
		playLevelOne();
		assertEquals(3, game.move);
	}

	@Test
	public void stepsToggleTilesAndClearingGoesToLevelTwo() {
		steps("R");
		assertEquals(3, game.col1);
		// The tile a step lands on, here cell (3, 2), becomes the animated tile.
		assertEquals(game.animatedTileIndex, game.uptile.getCell(3, 2));
		steps("RR");
		// Three steps right spend all 3 moves and clear level 1, which starts level 2 with 10
		// moves.
		waitFor("level 2 with its moves", () -> game.level == 2 && game.move == 10);
	}

	@Test
	public void outOfMovesTriesTheLevelAgain() {
		// LRL spends all 3 moves back at column 2 without clearing, so level 1 loads again.
		steps("LRL");
		waitFor("the level reloaded", () -> game.move == 3 && game.col1 == 2);
		assertEquals(1, game.level);
		assertEquals(game.animatedTileIndex, game.uptile.getCell(2, 2));
	}

	@Test
	public void zeroAndTheResetButtonReloadTheLevel() {
		steps("R");
		key(Canvas.KEY_NUM0);
		waitFor("the level reloaded by 0", () -> game.move == 3 && game.col1 == 2);
		// After the reload, cell (3, 2) holds 3 again instead of the animated tile.
		assertEquals(3, game.uptile.getCell(3, 2));
		steps("R");
		tap(120, 310);
		waitFor("the level reloaded by the button", () -> game.move == 3 && game.col1 == 2);
		assertEquals(3, game.uptile.getCell(3, 2));
	}

	@Test
	public void swipesStepOneCellEachWay() {
		// A swipe steps along its larger axis: here dx 60 and dy 10, so one cell right.
		swipe(100, 100, 160, 110);
		waitFor("a step right", () -> game.col1 == 3 && game.move == 2);
		swipe(160, 100, 100, 90);
		waitFor("a step left", () -> game.col1 == 2 && game.move == 1);
		swipe(100, 100, 110, 160);
		// This step spends the last move, so the level reloads to row 2 with 3 moves before the
		// swipe up.
		waitFor("a step down", () -> game.row1 == 3 && game.move == 0);
		waitFor("the level reloaded", () -> game.move == 3 && game.row1 == 2);
		swipe(100, 160, 90, 100);
		waitFor("a step up", () -> game.row1 == 1 && game.move == 2);
	}

	@Test
	public void pauseFreezesTheGameUntilResumed() {
		key(STAR);
		staysFrozen(RIGHT);
		key(STAR);
		waitFor("the step after resuming", () -> game.move == 2);
		// A tap at the bottom-left pauses and resumes like *.
		tap(10, 310);
		staysFrozen(LEFT);
		tap(10, 310);
		waitFor("the step after resuming", () -> game.move == 1);
	}

	/** A step asked for while paused waits: the run loop ends its pass, then takes no step. */
	static void staysFrozen(int direction) {
		int move = game.move;
		// The first wait lets the run loop reach its paused pass; the second gives it time to take
		// a step if it would.
		pause(200);
		key(direction);
		pause(1000);
		assertEquals(move, game.move);
	}
}
