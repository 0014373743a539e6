import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts EMidlet in the headless MicroEmulator (one per test class, each in its own JVM) and passes
 * keys and taps the way the emulator passes a player's.
 */
public abstract class Phone {
	static final int LEFT = -Canvas.LEFT, RIGHT = -Canvas.RIGHT, UP = -Canvas.UP,
			DOWN = -Canvas.DOWN, FIRE = -Canvas.FIRE, STAR = Canvas.KEY_STAR,
			POUND = Canvas.KEY_POUND;
	static ECanvas game;
	static MIDlet midlet;

	@BeforeClass
	public static void startGame() {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml",
				"--appclassloader", "system", "EMidlet" });
		waitForGame();
	}

	static void waitForGame() {
		waitFor("the game on screen", () -> current() instanceof ECanvas && current() != game);
		game = (ECanvas) current();
		midlet = MIDletBridge.getCurrentMIDlet();
	}

	static DisplayAccess display() {
		MIDletContext context = MIDletBridge.getMIDletContext(MIDletBridge.getCurrentMIDlet());
		return context == null ? null : context.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display() == null ? null : display().getCurrent();
	}

	/** The host has destroyed the game's MIDlet. */
	static boolean ended() {
		return MIDletBridge.getMIDletContext(midlet) == null;
	}

	static void waitFor(String what, BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
			pause(20);
		}
	}

	static void pause(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void waitForState(int state) {
		waitFor("state " + state, () -> game.state == state);
	}

	/** A key by its code, or by its game action as -Canvas.LEFT and so on. */
	static void key(int code) {
		if (code < 0)
			code = game.getKeyCode(-code);
		display().keyPressed(code);
		display().keyReleased(code);
	}

	/** Presses the direction keys in order, each once the step before has cost its move. */
	static void steps(String directions) {
		for (char d : directions.toCharArray()) {
			int move = game.move;
			key(d == 'L' ? LEFT : d == 'R' ? RIGHT : d == 'U' ? UP : DOWN);
			waitFor("the step " + d, () -> game.move == move - 1);
		}
	}

	static void swipe(int x1, int y1, int x2, int y2) {
		display().pointerPressed(x1, y1);
		display().pointerReleased(x2, y2);
	}

	static void tap(int x, int y) {
		swipe(x, y, x, y);
	}

	/** Back to the menu with #, from any screen past the splash. */
	static void toMenu() {
		if (game.state != game.STATE_LOGO && game.state != game.STATE_SPLASH)
			key(POUND);
		waitForState(game.STATE_MENU);
	}

	/** From any screen: to the menu, then UP to the given row. */
	static void select(int row) {
		toMenu();
		while (game.menuCount != row) {
			int from = game.menuCount;
			key(UP);
			waitFor("the menu selection", () -> game.menuCount != from);
		}
	}

	/** From any screen: FIRE on the given menu row. */
	static void open(int row) {
		select(row);
		key(FIRE);
	}

	/** From any screen: NEW GAME, then level 1 with FIRE. */
	static void playLevelOne() {
		open(game.STATE_LEVEL);
		waitForState(game.STATE_LEVEL);
		key(FIRE);
		waitForState(game.STATE_PLAY);
		assertEquals(1, game.level);
	}

	/** The menu music is playing; the players are null while the game makes them anew. */
	static boolean music() {
		Player p = game.menuSound;
		return p != null && p.getState() == Player.STARTED;
	}

	static Vector records(String store) {
		RmsStorage rms = new RmsStorage();
		rms.openRecStore(store);
		Vector v = rms.readRecords();
		rms.closeRecStore();
		return v;
	}

	static void write(String store, String value) {
		RmsStorage rms = new RmsStorage();
		rms.openRecStore(store);
		rms.writeRecords(value);
		rms.closeRecStore();
	}
}
