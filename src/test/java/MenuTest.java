/*
 * Drives the main menu from its first showing: moving the selection with UP and DOWN, opening rows
 * by FIRE or by tap, wrapping from EXIT to NEW GAME when nothing is saved, leaving Help and About
 * by each back input, and setting the volume on the Sound screen.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MenuTest extends Phone {
	@Before
	public void menu() {
		toMenu();
	}

	@Test
	public void keysMoveTheSelectionFireAndTapsOpenARow() {
		int row = game.menuCount;
		key(DOWN);
		waitFor("the next row", () -> game.menuCount == row + 1);
		key(UP);
		waitFor("the row before", () -> game.menuCount == row);
		open(game.STATE_HELP);
		waitForState(game.STATE_HELP);
		toMenu();
		// The tap lands at y 96 + 3 * 35 + 10 = 211, which the test expects to open SOUND.
		tap(150, 96 + 3 * 35 + 10);
		waitForState(game.STATE_SOUND);
	}

	@Test
	public void withNothingToContinueTheSelectionWrapsFromExitToNewGame() {
		select(game.STATE_LEVEL);
		key(UP);
		waitFor("EXIT", () -> game.menuCount == game.STATE_EXIT);
		key(DOWN);
		waitFor("NEW GAME", () -> game.menuCount == game.STATE_LEVEL);
	}

	@Test
	public void helpAndAboutReturnToTheMenu() {
		// 0 stands for a tap at the bottom-right corner instead of a key; each back input is tried
		// on both screens.
		int[] back = { FIRE, Canvas.KEY_NUM5, POUND, 0 };
		for (int screen : new int[] { game.STATE_HELP, game.STATE_ABOUT }) {
			for (int k : back) {
				open(screen);
				waitForState(screen);
				if (k == 0)
					tap(230, 310);
				else
					key(k);
				waitForState(game.STATE_MENU);
			}
		}
		open(game.STATE_ABOUT);
		waitForState(game.STATE_ABOUT);
		int volume = game.voLevel;
		// On About, LEFT must leave the volume alone, unlike on the Sound screen.
		key(LEFT);
		key(FIRE);
		waitForState(game.STATE_MENU);
		assertEquals(volume, game.voLevel);
	}

	@Test
	public void soundSetsTheVolumeAndZeroTurnsTheMusicOff() {
		open(game.STATE_SOUND);
		waitForState(game.STATE_SOUND);
		// Six LEFT presses are expected to bring the volume to 0, which also clears sound_bool and
		// stops the menu music.
		for (int i = 0; i < 6; i++)
			key(LEFT);
		waitFor("volume 0, music off", () -> game.voLevel == 0 && !game.sound_bool && !music());
		key(RIGHT);
		waitFor("volume 1, music on", () -> game.voLevel == 1 && game.sound_bool && music());
		tap(10, 160);
		waitFor("volume 0 by the left arrow", () -> game.voLevel == 0 && !game.sound_bool);
		tap(230, 160);
		waitFor("volume 1 by the right arrow", () -> game.voLevel == 1 && game.sound_bool);
		key(POUND);
		waitForState(game.STATE_MENU);
	}

	@Test
	public void aStepIsTakenAfterTheMenuHasBeenIdle() {
		// The menu sits idle for two seconds first; steps then checks that a move is still taken
		// afterwards.
		pause(2000);
		playLevelOne();
		steps("R");
	}
}
