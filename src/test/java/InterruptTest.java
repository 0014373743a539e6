import java.util.Arrays;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import static org.junit.Assert.assertEquals;

public class InterruptTest extends Phone {
	/** What a phone does for a call: another screen, then the game again. */
	static void call() {
		Form call = new Form("call");
		display().setCurrent(call);
		waitFor("the call on screen", () -> current() == call);
		display().setCurrent(game);
		waitFor("the game back on screen", () -> current() == game);
	}

	@Test
	public void aCallSavesTheLevelAndTheNextStartContinuesIt() {
		playLevelOne();
		steps("RRR");
		waitFor("level 2", () -> game.level == 2 && game.move == 10);
		call();
		waitFor("the level saved", () -> records("Game").size() > 0);
		assertEquals(Arrays.asList("2"), records("Game"));
		tap(10, 310);
		steps("R");
		call();
		key(POUND);
		waitFor("the game to end", () -> ended());
		// The phone starts the game again, as its list of MIDlets does.
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		waitForGame();
		open(game.STATE_CONTINUE);
		waitFor("level 2 reloaded", () -> game.level == 2 && game.move == 10);
		assertEquals(0, records("Game").size());
	}
}
