/*
 * Runs a tile-flipping puzzle game on a MIDP GameCanvas, with logo, splash, menu, level chooser,
 * instructions, help, about, sound and exit screens plus the play field. A thread started by the
 * constructor drives the logo and splash timing. During play that thread advances animations,
 * moves the player sprite one cell per pending step and checks for a win or loss. Key and pointer
 * handlers on the event thread mostly set flags, change `state` and request repaints, and `paint`
 * draws whichever screen `state` selects. A java.util.Timer task bumps `aniTime` every 500 ms to
 * pace the animation. Two record stores keep the highest level reached ("SampleGame") and a level
 * to resume ("Game").
 */
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class ECanvas extends GameCanvas implements Runnable {

	private EMidlet emidlet;
	private Thread thread = null;
	// run spins on mainThread, bsuspend and state: volatile, so it sees the event thread's changes
	private volatile boolean mainThread = true;
	private volatile boolean bsuspend = false;
	/**
	 * CONTINUE through EXIT are 1 to 6, one more than their menu row index, so a selection held in
	 * menuCount is assigned straight to state. For example, the third image row (index 2, "HELP")
	 * gives menuCount 3, which is STATE_HELP.
	 */
	public final int STATE_CONTINUE = 1;
	public final int STATE_LEVEL = 2;
	public final int STATE_PLAY = 0;
	public final int STATE_SOUND = 4;
	public final int STATE_HELP = 3;
	public final int STATE_ABOUT = 5;
	public final int STATE_EXIT = 6;
	public final int STATE_LOGO = 8;
	public final int STATE_MENU = 9;
	public final int STATE_SPLASH = 10;
	public final int STATE_INS = 11;
	Random random;
	public volatile int state;
	RmsStorage rmsStore;
	/**
	 * rms_Vec holds what was read from "SampleGame" and rms_Vec2 what was read from "Game". A
	 * non-empty rms_Vec2 adds the CONTINUE row to the menu and makes its touch band active.
	 */
	public Vector rms_Vec, rms_Vec2;
	private Timer timer;
	private TestTimerTask task;
	/**
	 * Passed as the first-tick delay each time the tick timer is rescheduled on resume.
	 */
	public long timeTaken = 0L;

	String menuItems[] = { "CONTINUE", "NEWGAME", "HELP", "SOUND", "ABOUT",
			"EXIT" };

	protected Font FONT_LARGE = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_LARGE);
	public Font FONT_SMALL = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_SMALL);
	/**
	 * Vertical pitch of the menu rows in pixels. Touch hit tests cut the menu into bands of this
	 * height starting at menuStartY.
	 */
	int mGap = 35;
	/**
	 * menuCount is the menu selection expressed as a state number from 1 to 6, and 0 means a touch
	 * that hit no row.
	 */
	int menuCount = 1, menuStartY, menuStartX, mWidth;
	int move;
	/**
	 * On the level chooser, level is the highest unlocked level and levelcount the one under the
	 * hand cursor. Once play starts, level becomes the level being played.
	 */
	int level = 1, levelcount = 1;
	/**
	 * col1 and row1 are the grid cell under the player sprite, and collision toggles that cell.
	 */
	int col, row, col1, row1, col2, row2;
	int count;
	int highestLevel, voLevel = 5;
	int setx, sety;
	int levelselgap;
	/**
	 * Incremented by the timer task and cleared by animatintiles, so a positive value means at
	 * least one tick has passed since the last animation step.
	 */
	int aniTime;
	/**
	 * Index returned by createAnimatedTile. Grid cells holding it show static tile 1 or 2 as val
	 * alternates.
	 */
	int animatedTileIndex;

	Image tiles, levels;
	Image menuImg, lock, vol_off, vol_on, micleftImg, micrightImg, micupImg,
			micdownImg, yesImg, noImg, lev;
	Image leftar, rightar, reset;
	Sprite lockspr = null;
	Sprite levelspr = null;
	Sprite handspr, mainSprite;
	TiledLayer uptile;
	private boolean pause_bool = false;
	private boolean hide_bool = false;
	boolean sound_bool = true;
	/**
	 * Direction requested by a key press. keyPressed sets at most one at a time and movingarrow
	 * clears it after acting.
	 */
	boolean up_key, down_key, left_key, right_key;
	int x[];
	InputStream is;
	int chars;
	int vecNum;
	StringBuffer sb;
	Player bgsound, menuSound;
	int val = 1;
	VolumeControl control1, control2;
	/**
	 * Direction requested by a swipe. pointerReleased sets one and clears the other three.
	 */
	boolean upPress, downPress, rightPress, leftPress;
	Graphics g;
	Image player1img, player2img, player3img;
	Sprite player1, player2, player3;
	/**
	 * Set by key 0 or by tapping the reset icon. run then reloads the current level, and init
	 * clears it again.
	 */
	boolean keyZero;
	/**
	 * Coordinates of the press and release during play, compared when the finger lifts to classify
	 * a swipe.
	 */
	int xstart, xend, ystart, yend;

	public ECanvas(EMidlet eMIDlet) {
		super(false);
		// Both stores are read here so the first menu already knows whether there is a game to
		// continue. menuCount 2 makes NEW GAME the starting selection, since it is the topmost row
		// when nothing can be continued. The thread starts last, once images, stores and players
		// exist.
		emidlet = eMIDlet;
		this.setFullScreenMode(true);
		random = new Random();
		state = STATE_LOGO;
		rmsStore = new RmsStorage();
		rms_Vec = new Vector();
		rms_Vec2 = new Vector();
		mWidth = 150;
		menuStartY = this.getHeight() / 3 - 10;
		menuStartX = this.getWidth() - mWidth;
		setx = 15;
		sety = 40;
		loadLogo();
		rmsStore.openRecStore("SampleGame");
		rms_Vec = rmsStore.readRecords();
		rmsStore.closeRecStore();
		rmsStore.openRecStore("Game");
		rms_Vec2 = rmsStore.readRecords();
		rmsStore.closeRecStore();
		menuCount = 2;
		sound();
		start();
	}

	public void sound() {
		// Builds fresh MIDI players for the menu and the game, and callers deallocate and null the
		// old ones first. Only the menu tune gets setLoopCount(-1), so it repeats without end.
		// Both volumes are set to voLevel*20, turning steps 0..5 into 0, 20, ..., 100. If any call
		// throws, the remaining steps are skipped and the exception is printed.
		InputStream inputstream = this.getClass().getResourceAsStream(
				"/sound/menu.mid");
		InputStream inputstream1 = this.getClass().getResourceAsStream(
				"/sound/bg.mid");
		try {
			menuSound = Manager.createPlayer(inputstream, "audio/midi");
			menuSound.realize();
			menuSound.setLoopCount(-1);
			bgsound = Manager.createPlayer(inputstream1, "audio/midi");
			bgsound.realize();
			control1 = (VolumeControl) menuSound.getControl("VolumeControl");
			control2 = (VolumeControl) bgsound.getControl("VolumeControl");
			control1.setLevel(voLevel * 20);
			control2.setLevel(voLevel * 20);
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ****************************Level
	 * Screen*********************************************
	 */
	public void init1(Graphics g) {
		// Prepares the level chooser before its first paint. The highest level reached is read
		// from "SampleGame" into level, or 1 when the store is empty. The background is drawn
		// straight onto the given Graphics, and the hand cursor and lock image are loaded.
		bsuspend = false;
		pause_bool = false;
		levelcount = 1;
		rmsStore.openRecStore("SampleGame");
		rms_Vec = rmsStore.readRecords();
		if (rms_Vec.size() > 0) {
			level = Integer.parseInt(rms_Vec.elementAt(0).toString());
		} else {
			level = 1;
		}
		rmsStore.closeRecStore();
		try {
			g.drawImage(Image.createImage("/helpscreen.png"), 0, 0,
					Graphics.TOP | Graphics.LEFT);
			handspr = new Sprite(Image.createImage("/hand.png"));
			lock = Image.createImage("/lock.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The icon sheet is cut into 5 columns by 4 rows, so frame i is the icon for level i+1
		// across all 20 levels. levelselgap, the frame width plus 5 pixels, is the horizontal
		// pitch used both for drawing and for touch hit tests.
		levelspr = new Sprite(levels, levels.getWidth() / 5,
				levels.getHeight() / 4);
		lockspr = new Sprite(lock);
		// The hand starts over the first icon, in the row band at one sixth of the screen height.
		handspr.setPosition(0, this.getHeight() / 6);
		levelselgap = levelspr.getWidth() + 5;
	}

	public void loadlevels(Graphics g) {
		try {
			g.drawImage(Image.createImage("/helpscreen.png"), 0, 0,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(Image.createImage("/Selectstage.png"),
					(getWidth() - 135) / 2, 0, Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
		}
		g.setColor(0, 100, 0);
		// Rows 1 to 4 of the chooser sit at 1/6 to 4/6 of the screen height, and x is levelselgap
		// times the position within the row. Because i is zero-based, i >= level covers every
		// level above the highest reached. For example, level 3 draws locks on the 17 slots for
		// levels 4 to 20.
		for (int i = 0; i < 20; ++i) {
			if (i < 5) {
				lockspr.setPosition(levelselgap * i, this.getHeight() / 6);
			}
			if (i < 10 && i >= 5) {
				lockspr.setPosition(levelselgap * (i - 5),
						2 * this.getHeight() / 6);
			}
			if (i < 15 && i >= 10) {
				lockspr.setPosition(levelselgap * (i - 10),
						3 * this.getHeight() / 6);
			}
			if (i < 20 && i >= 15) {
				lockspr.setPosition(levelselgap * (i - 15),
						4 * this.getHeight() / 6);
			}
			if (i >= level) {
				lockspr.paint(g);
			}
		}

		// Only unlocked slots get their icon, so with level 3 frames 0 to 2 are painted in the
		// first row.
		for (int i = 0; i < 20; ++i) {
			if (i < level) {
				if (i < 5) {
					levelspr.setPosition(levelselgap * i, this.getHeight() / 6);
				}
				if (i < 10 && i >= 5) {
					levelspr.setPosition(levelselgap * (i - 5),
							2 * this.getHeight() / 6);
				}
				if (i < 15 && i >= 10) {
					levelspr.setPosition(levelselgap * (i - 10),
							3 * this.getHeight() / 6);
				}
				if (i < 20 && i >= 15) {
					levelspr.setPosition(levelselgap * (i - 15),
							4 * this.getHeight() / 6);
				}
				levelspr.setFrame(i);
				levelspr.paint(g);

			}
		}
		handspr.paint(g);
		g.drawImage(menuImg, this.getWidth() - menuImg.getWidth(), this
				.getHeight()
				- menuImg.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * *****************************************Load
	 * Logo********************************************
	 */
	private void loadLogo() {
		// Loads the images shared by several screens once, at construction. Screen-specific images
		// are created again on each paint instead.
		try {
			yesImg = Image.createImage("/yes.png");
			noImg = Image.createImage("/no.png");
			lev = Image.createImage("/level.png");
			levels = Image.createImage("/levels.png");
			vol_off = Image.createImage("/vol0.png");
			vol_on = Image.createImage("/vol1.png");
			menuImg = Image.createImage("/menu1.png");
			leftar = Image.createImage("/left.png");
			rightar = Image.createImage("/right.png");
			reset = Image.createImage("/reset.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ***********************************************Start
	 * MenuSound****************************************************
	 */
	public void menusound() {
		// Starts or stops the looping menu tune according to sound_bool. paint calls this on every
		// repaint of the menu and sound screens, so a change to sound_bool takes effect at the
		// next repaint.
		try {
			if (sound_bool) {
				menuSound.start();

			} else {
				menuSound.stop();

			}
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
		}
	}

	public void menuSoundOff() {
		try {
			// The null check matters because the player field is nulled whenever the players are
			// rebuilt.
			if (menuSound != null) {
				menuSound.stop();
			}
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ***********************************************start Game
	 * sound*******************************************************
	 */
	public void bgsound() {
		// Same as menusound but for the game tune; run calls it on every pass of the play loop.
		try {
			if (sound_bool) {
				bgsound.start();
			} else {
				bgsound.stop();
			}
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
		}
	}

	public void bgSoundOff() {
		try {
			if (bgsound != null) {
				bgsound.stop();
			}
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * *************************************************Start Game
	 * Screen*************************************************
	 */
	private void init() {
		// Builds one level from scratch. This covers the tile set, a 6x6 TiledLayer at (setx,
		// sety), the player sprite at cell (2,2), the three band sprites, the move allowance and
		// the layout from a text resource. count, all direction flags and keyZero are reset, so
		// calling init again restarts the current level.
		try {
			loadImages();
			sb = new StringBuffer();
			count = 0;
			col2 = 0;
			row2 = 0;
			up_key = left_key = right_key = down_key = false;
			upPress = downPress = leftPress = rightPress = false;
			// The tile image is a single row of four frames, giving static tiles 1 to 4.
			uptile = new TiledLayer(6, 6, tiles, tiles.getWidth() / 4,
					tiles.getHeight());
			mainSprite = new Sprite(micleftImg, micleftImg.getWidth() / 5,
					micleftImg.getHeight());
			uptile.setPosition(setx, sety);
			col1 = 2;
			row1 = 2;
			// The animated tile starts on static tile val, which animatintiles later flips between
			// 1 and 2.
			animatedTileIndex = uptile.createAnimatedTile(val);
			// x is the left edge of column 2, and y is half a cell above the top of row 2. For
			// example, with sety 40 and 30-pixel cells, y = 40 + 60 - 15 = 85.
			mainSprite.setPosition(uptile.getX() + 2 * uptile.getCellWidth(),
					sety + 2 * uptile.getCellHeight() - uptile.getCellHeight()
							/ 2);
			mainSprite.setVisible(true);

			keyZero = false;
			player1 = new Sprite(player1img, player1img.getWidth() / 2,
					player1img.getHeight());
			player2 = new Sprite(player2img, player2img.getWidth() / 2,
					player2img.getHeight());
			player3 = new Sprite(player3img, player3img.getWidth() / 2,
					player3img.getHeight());

			// The guitarists stand in the bottom corners, each pushed 3 pixels past its screen
			// edge, and the right one is mirrored. The drummer is centred with a third of its
			// height below the bottom edge. It starts on frame 1, so its two frames alternate
			// opposite the guitarists'.
			player1.setPosition(-3, this.getHeight() - player1.getHeight());
			player2.setTransform(Sprite.TRANS_MIRROR);
			player3.setFrame(1);
			player2.setPosition(this.getWidth() - player2.getWidth() + 3, this
					.getHeight()
					- player2.getHeight());
			player3.setPosition((this.getWidth() - player3.getWidth()) / 2,
					this.getHeight() - 2 * player3.getHeight() / 3);

			// move is the number of steps allowed for the level, and each level reads its own
			// layout resource.
			switch (level) {

			case 1:
				move = 3;
				is = getClass().getResourceAsStream("/levels/one.txt");
				break;
			case 2:
				move = 10;
				is = getClass().getResourceAsStream("/levels/two.txt");
				break;
			case 3:
				move = 16;
				is = getClass().getResourceAsStream("/levels/three.txt");
				break;
			case 4:
				move = 10;
				is = getClass().getResourceAsStream("/levels/four.txt");
				break;
			case 5:
				move = 23;
				is = getClass().getResourceAsStream("/levels/five.txt");
				break;
			case 6:
				move = 23;
				is = getClass().getResourceAsStream("/levels/six.txt");
				break;
			case 7:
				move = 20;
				is = getClass().getResourceAsStream("/levels/seven.txt");
				break;
			case 8:
				move = 7;
				is = getClass().getResourceAsStream("/levels/eight.txt");
				break;
			case 9:
				move = 16;
				is = getClass().getResourceAsStream("/levels/nine.txt");
				break;
			case 10:
				move = 26;
				is = getClass().getResourceAsStream("/levels/ten.txt");
				break;
			case 11:
				move = 22;
				is = getClass().getResourceAsStream("/levels/11.txt");
				break;
			case 12:
				move = 26;
				is = getClass().getResourceAsStream("/levels/12.txt");
				break;
			case 13:
				move = 20;
				is = getClass().getResourceAsStream("/levels/13.txt");
				break;
			case 14:
				move = 29;
				is = getClass().getResourceAsStream("/levels/14.txt");
				break;
			case 15:
				move = 28;
				is = getClass().getResourceAsStream("/levels/15.txt");
				break;
			case 16:
				move = 17;
				is = getClass().getResourceAsStream("/levels/16.txt");
				break;
			case 17:
				move = 14;
				is = getClass().getResourceAsStream("/levels/17.txt");
				break;
			case 18:
				move = 26;
				is = getClass().getResourceAsStream("/levels/18.txt");
				break;
			case 19:
				move = 32;
				is = getClass().getResourceAsStream("/levels/19.txt");
				break;
			case 20:
				move = 36;
				is = getClass().getResourceAsStream("/levels/20.txt");
				break;

			}
			// The whole resource is read into sb before parsing. 'A' writes tile 4, 'B' the
			// animated tile and 'C' tile 3 into the next column. Column and row stop advancing at
			// 5, so surplus characters overwrite the last cell of the row or grid.
			int layercol = -1;
			int layerrow = 0;
			while ((chars = is.read()) != -1) {
				sb.append((char) chars);
			}
			is.close();
			// counts consecutive separator characters; the first one starts a new row
			int z = 0;
			for (int i = 0; i < sb.length(); i++) {
				char temp = sb.charAt(i);
				if (temp == 'A') {
					if (layercol < 5) {
						layercol++;
					}
					uptile.setCell(layercol, layerrow, 4);
				}
				else if (temp == 'B') {
					if (layercol < 5) {
						layercol++;
					}
					uptile.setCell(layercol, layerrow, animatedTileIndex);
				}
				else if (temp == 'C') {
					if (layercol < 5) {
						layercol++;
					}
					uptile.setCell(layercol, layerrow, 3);
				}
				else {
					// z goes back to 0 on every second separator, so a two-character line ending
					// starts exactly one row. For example, "ABC\r\nCCA" fills row 0 columns 0 to
					// 2; the '\r' moves to row 1 with the column reset, the '\n' only clears z,
					// and "CCA" fills row 1.
					z++;
					if (z == 1) {
						if (layerrow < 5) {
							layerrow++;
						}
						layercol = -1;
					}
					if (z >= 2) {
						z = 0;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadImages() {
		try {
			// Tile sets repeat every ten levels, two levels per set. Levels 1, 2, 11 and 12 use
			// tile1.png, up to levels 9, 10, 19 and 20 with tile5.png. Load errors are swallowed.
			if ((level == 1) || (level == 2) || (level == 11) || (level == 12)) {
				tiles = Image.createImage("/tile1.png");
			}
			else if ((level == 3) || (level == 4) || (level == 13)
					|| (level == 14)) {
				tiles = Image.createImage("/tile2.png");
			}
			else if ((level == 5) || (level == 6) || (level == 15)
					|| (level == 16)) {
				tiles = Image.createImage("/tile3.png");
			}
			else if ((level == 7) || (level == 8) || (level == 17)
					|| (level == 18)) {
				tiles = Image.createImage("/tile4.png");
			}
			else if ((level == 9) || (level == 10) || (level == 19)
					|| (level == 20)) {
				tiles = Image.createImage("/tile5.png");
			}
			micleftImg = Image.createImage("/M_Left.png");
			micrightImg = Image.createImage("/M_Right.png");
			micupImg = Image.createImage("/M_Up.png");
			micdownImg = Image.createImage("/M_Down.png");

			player1img = Image.createImage("/guitar.png");
			player2img = Image.createImage("/guitar.png");
			player3img = Image.createImage("/drum.png");

		} catch (Exception e) {
		}

	}

	/**
	 * **********************************************Painting
	 * Methods************************************************
	 */
	public void paint(Graphics g) {
		// In play, the grid is drawn only while not suspended. The pause overlay needs both
		// pause_bool and bsuspend. exitdraw, used after hideNotify, draws the grid itself beneath
		// its dialog.
		switch (state) {
		case STATE_LOGO: {
			drawLogo(g);
			break;
		}
		case STATE_SPLASH: {
			drawSplash(g);
			break;
		}
		case STATE_MENU: {
			menusound();
			drawMenu(g);
			break;
		}
		case STATE_INS: {
			DrawIns(g);
			break;
		}
		case STATE_LEVEL: {
			loadlevels(g);
			break;
		}
		case STATE_PLAY: {
			if (!bsuspend)
				drawGame(g);
			if (pause_bool && bsuspend)
				drawgamepause(g);
			if (hide_bool)
				exitdraw(g);
			break;
		}
		case STATE_SOUND: {
			menusound();
			drawSound(g);
			break;
		}
		case STATE_HELP: {
			drawHelp(g);
			break;
		}
		case STATE_ABOUT: {
			drawAbout(g);
			break;
		}
		// STATE_CONTINUE is a transitional state handled here rather than drawn. It rebuilds both
		// players, starts a new tick timer and switches to STATE_PLAY. A paused game (bsuspend and
		// pause_bool) simply resumes. Otherwise the level saved in "Game" is loaded, the store is
		// deleted so the save is used once, and init builds that level.
		case STATE_CONTINUE: {
			if (bsuspend && pause_bool) {
				if (menuSound != null) {
					menuSound.deallocate();
					menuSound = null;
				}
				if (bgsound != null) {
					bgsound.deallocate();
					bgsound = null;
				}
				sound();
				pause_bool = false;
				bsuspend = false;
				// A fresh Timer is needed because a cancelled java.util.Timer cannot schedule
				// further tasks.
				timer = new Timer();
				task = new TestTimerTask(this);
				timer.schedule(task, timeTaken, 500);
				state = STATE_PLAY;
			} else {
				if (menuSound != null) {
					menuSound.deallocate();
					menuSound = null;
				}
				if (bgsound != null) {
					bgsound.deallocate();
					bgsound = null;
				}
				this.sound();
				pause_bool = false;
				bsuspend = false;
				timer = new Timer();
				task = new TestTimerTask(this);
				timer.schedule(task, timeTaken, 500);
				rmsStore.openRecStore("Game");
				rms_Vec2 = rmsStore.readRecords();
				rmsStore.closeRecStore();
				// If "Game" is empty, level keeps whatever value it already holds.
				if (rms_Vec2.size() > 0)
					level = Integer.parseInt(rms_Vec2.elementAt(0).toString());
				rmsStore.deleteRecStore("Game");
				init();
				state = STATE_PLAY;
			}
			break;
		}
		case STATE_EXIT:
			drawExit(g);
			break;
		}
	}

	private void DrawIns(Graphics g) {
		// Shown before level 1 when it is started by touch; the next pointer release switches to
		// STATE_PLAY.
		try {
			g.drawImage(Image.createImage("/helpscreen.png"), 0, 0,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(Image.createImage("/swipe.png"), 0, 10,
					Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void exitdraw(Graphics g) {
		// Dialog shown after the app was hidden during play, with the yes icon bottom right and
		// the no icon bottom left. pointerPressed treats the menu-icon corner as exit and the
		// bottom-left 30-pixel square as resume. With keys, # exits and * resumes.
		drawGame(g);
		try {
			g.drawImage(Image.createImage("/exit.png"), this.getWidth() / 2,
					this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(yesImg, this.getWidth() - yesImg.getWidth(), this
					.getHeight()
					- yesImg.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(noImg, 0, this.getHeight() - noImg.getHeight(),
					Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawgamepause(Graphics g) {
		// Redraws the board, then the paused banner and the play icon at height minus 30, where
		// pointerPressed resumes on a 25 by 28 box.
		drawGame(g);
		try {
			g.drawImage(Image.createImage("/gamepaused.png"),
					this.getWidth() / 2, this.getHeight() / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(Image.createImage("/play.png"), 0, this.getHeight()
					- (30), Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
		}
	}

	private void drawLogo(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		try {
			g.setColor(0xffffff);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.drawImage(Image.createImage("/logo.png"), this.getWidth() / 2,
					this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawSplash(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		try {
			g.drawImage(Image.createImage("/splash.png"), 0, 0,
					Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawMenu(Graphics g) {
		// Row i uses image img<i>.png at menuStartY + mGap*i. Row 0, CONTINUE, is drawn only when
		// a game is suspended or "Game" holds a save. Rows keep fixed positions, so without
		// CONTINUE the first drawn row still starts one gap down and the touch bands still line
		// up.
		try {
			g.drawImage(Image.createImage("/menubg.png"), 0, 0,
					Graphics.TOP | Graphics.LEFT);
			if (bsuspend || rms_Vec2.size() > 0) {
				for (int i = 0; i < menuItems.length; i++) {
					g.drawImage(Image.createImage("/menu/img" + i + ".png"),
							menuStartX, menuStartY + mGap * i,
							Graphics.TOP | Graphics.LEFT);
				}
			} else {
				for (int i = 1; i < menuItems.length; i++) {
					g.drawImage(Image.createImage("/menu/img" + i + ".png"),
							menuStartX, menuStartY + mGap * i,
							Graphics.TOP | Graphics.LEFT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void drawGame(Graphics g) {
		try {
			// Levels 3, 4, 9, 10, 13 to 16, 19 and 20 use bg.png, and the rest use bg1.png.
			if ((level == 3) || (level == 4) || (level == 13) || (level == 14)
					|| (level == 9) || (level == 10) || (level == 15)
					|| (level == 16) || (level > 18)) {
				g.drawImage(Image.createImage("/bg.png"), 0, 0,
						Graphics.TOP | Graphics.LEFT);
			}
			else {
				g.drawImage(Image.createImage("/bg1.png"), 0, 0,
						Graphics.TOP | Graphics.LEFT);
			}
			Image gm = Image.createImage("/moves.png");
			g.drawImage(lev, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(gm, this.getWidth() - (3 * gm.getWidth() / 2), 0,
					Graphics.TOP | Graphics.LEFT);
			g.setColor(0xf0e68c);
			g.setFont(FONT_LARGE);
			g.drawString(":" + level, lev.getWidth(), 0, Graphics.TOP
					| Graphics.LEFT);
			// The moves image spans W - 1.5w to W - 0.5w, and the count starts at W - 0.5w. For
			// example, W 240 and w 40 put the image at 180 and the text at 220. Once move has
			// dropped to -1, ":0" is shown instead.
			if (move > 0) {
				g.drawString(":" + move, this.getWidth() + gm.getWidth()
						- (3 * gm.getWidth() / 2), 0, Graphics.TOP
						| Graphics.LEFT);
			} else {
				g.drawString(":0", this.getWidth() + gm.getWidth()
						- (3 * gm.getWidth() / 2), 0, Graphics.TOP
						| Graphics.LEFT);
			}
			uptile.paint(g);
			mainSprite.paint(g);
			player1.paint(g);
			player2.paint(g);
			player3.paint(g);
			// Overlays use count from the last grid scan in run. Try-again shows when moves are
			// used up and a tile 3 remains. The level-complete banner shows when none remain below
			// level 20, and the winner screen at level 20.
			if (move < 1 && count < 36) {
				drawTryagain(g);
			}
			if (move >= 0 && count >= 36 && level < 20) {
				drawLevel(g);
			}
			if (move >= 0 && count >= 36 && level >= 20) {
				drawwon(g);
			}
			if (!pause_bool) {
				g.drawImage(Image.createImage("/pause.png"), 0, this
						.getHeight()
						- (28), Graphics.TOP | Graphics.LEFT);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reset and menu icons are left out while hidden, so they do not overlap the exit dialog's
		// yes and no icons.
		if (!hide_bool) {
			g.drawImage(reset, (this.getWidth() - reset.getWidth()) / 2, this
					.getHeight()
					- reset.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(menuImg, this.getWidth() - menuImg.getWidth(), this
					.getHeight()
					- menuImg.getHeight(), Graphics.TOP | Graphics.LEFT);
		}

	}

	private void drawLevel(Graphics g) {
		try {
			g.drawImage(Image.createImage("/l1.png"), this.getWidth() / 2, this
					.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void drawTryagain(Graphics g) {
		try {
			g.drawImage(Image.createImage("/tryagain.png"), this.getWidth() / 2,
					this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		} catch (Exception e) {
		}

	}

	private void drawwon(Graphics g) {
		try {
			g.drawImage(Image.createImage("/congrtzbg.png"), 0, 0,
					Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawSound(Graphics g) {
		// The clip opens 25 pixels left of and 15 above centre and is 10*voLevel wide. So at
		// voLevel 3 only a 30-pixel strip of vol_on covers vol_off, and at 0 none of it does.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		try {
			g.drawImage(Image.createImage("/helpscreen.png"), 0, 0,
					Graphics.TOP | Graphics.LEFT);
			Image sound = Image.createImage("/sound.png");
			g.drawImage(menuImg, this.getWidth() - menuImg.getWidth(), this
					.getHeight()
					- menuImg.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(leftar, 0, (this.getHeight() - leftar.getHeight()) / 2,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(rightar, this.getWidth() - rightar.getWidth(),
					(this.getHeight() - rightar.getHeight()) / 2,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(sound, (this.getWidth() - sound.getWidth()) / 2, 0,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(vol_off, this.getWidth() / 2, this.getHeight() / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			g.setClip(this.getWidth() / 2 - 25, this.getHeight() / 2 - 15,
					10 * voLevel, 40);
			g.drawImage(vol_on, this.getWidth() / 2, this.getHeight() / 2,
					Graphics.VCENTER | Graphics.HCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawHelp(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		try {
			g.drawImage(Image.createImage("/helpscreen.png"), 0, 0,
					Graphics.TOP | Graphics.LEFT);
			Image help = Image.createImage("/help.png");
			g.drawImage(help, (this.getWidth() - help.getWidth()) / 2, 0,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(Image.createImage("/helptext.png"), 0, -10,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(menuImg, this.getWidth() - menuImg.getWidth(), this
					.getHeight()
					- menuImg.getHeight(), Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
		}

	}

	private void drawAbout(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		try {
			g.drawImage(Image.createImage("/helpscreen.png"), 0, 0,
					Graphics.TOP | Graphics.LEFT);
			Image help = Image.createImage("/about.png");
			g.drawImage(help, (this.getWidth() - help.getWidth()) / 2, 0,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(Image.createImage("/abouttext.png"), 0, 0,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(menuImg, this.getWidth() - menuImg.getWidth(), this
					.getHeight()
					- menuImg.getHeight(), Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawExit(Graphics g) {
		// Clearing mainThread ends run's loop at its next check. If destroyApp throws, the
		// exception is printed and notifyDestroyed still runs.
		try {
			mainThread = false;
			emidlet.destroyApp(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		emidlet.notifyDestroyed();
	}

	public void hideNotify() {
		// Called by the platform when the canvas leaves the screen. During play it saves progress,
		// marks the game suspended and hidden (so paint shows the exit dialog) and cancels the
		// tick timer. Both players are then deallocated, which stops a started player, and rebuilt
		// unstarted.
		try {
			if (state == STATE_PLAY) {
				writeRms();
				bsuspend = true;
				hide_bool = true;
				timer.cancel();
			}
			if (menuSound != null) {
				menuSound.deallocate();
				menuSound = null;
			}
			if (bgsound != null) {
				bgsound.deallocate();
				bgsound = null;
			}
			sound();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "SampleGame" holds the highest level reached. It is rewritten only when `level` beats the
	 * stored value and is above 1; it is deleted first so it keeps a single record. For example,
	 * stored 5 and level 7 gives "7", while level 3 leaves it at 5. When that store is empty,
	 * highestLevel keeps its last value, which starts at 0.
	 */
	public void writeRms() {

		rmsStore.openRecStore("SampleGame");
		rms_Vec = rmsStore.readRecords();
		if (rms_Vec.size() > 0) {
			highestLevel = Integer.parseInt(rms_Vec.elementAt(0).toString());
		}
		rmsStore.closeRecStore();
		if (highestLevel < level && level > 1) {
			if (rms_Vec.size() > 0)
				rmsStore.deleteRecStore("SampleGame");
			rmsStore.openRecStore("SampleGame");
			rmsStore.writeRecords(String.valueOf(level));
			rmsStore.closeRecStore();
		}
		// "Game" is always cleared and rewritten only for levels 2 to 19. For example, level 7
		// stores "7", while after level 1 or level 20 there is nothing to continue.
		rmsStore.openRecStore("Game");
		rms_Vec2 = rmsStore.readRecords();
		rmsStore.closeRecStore();
		if (rms_Vec2.size() > 0)
			rmsStore.deleteRecStore("Game");
		if (level > 1 && level < 20) {
			rmsStore.openRecStore("Game");
			rmsStore.writeRecords(String.valueOf(level));
			rmsStore.closeRecStore();
		}
	}

	/**
	 * *****************************************Run Methods and delay time******************************************
	 */
	public void start() {
		thread = new Thread(this);
		thread.start();
	}

	public void delay(int delay) {
		// An interrupted sleep prints the exception and returns early.
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ***************************************************Key Pressed******************************************************
	 * **********************************************
	 */
	public void keyPressed(int keyCode) {
		// Pause and navigation keys are handled first, then the switch below handles the same key
		// under the possibly updated state. * toggles pause in play, and # leaves for the menu
		// after recording the highest level. When hidden, * resumes and # exits.
		int gameAction = getGameAction(keyCode);
		Graphics g = getGraphics();
		try {
			if (hide_bool) {
				if (state == STATE_PLAY && keyCode == Canvas.KEY_STAR && bsuspend) {
					timer = new Timer();
					task = new TestTimerTask(this);
					timer.schedule(task, timeTaken, 500);
					bsuspend = false;
					pause_bool = false;
					hide_bool = false;
					repaint();
				} else if (keyCode == Canvas.KEY_POUND) {
					drawExit(g);
					repaint();
				}
			} else if (!bsuspend && !pause_bool && state == STATE_PLAY
					&& keyCode == Canvas.KEY_STAR) {
				timer.cancel();
				pause_bool = true;
				bsuspend = true;
				repaint();
			} else if (pause_bool && keyCode == Canvas.KEY_STAR && state == STATE_PLAY) {
				pause_bool = false;
				bsuspend = false;
				timer = new Timer();
				task = new TestTimerTask(this);
				timer.schedule(task, timeTaken, 500);
				repaint();
			} else if (keyCode == Canvas.KEY_POUND) {
				try {

					if (state == STATE_PLAY) {
						timer.cancel();
						pause_bool = true;
						bsuspend = true;
						rmsStore.openRecStore("SampleGame");
						rms_Vec = rmsStore.readRecords();
						if (rms_Vec.size() > 0) {
							highestLevel = Integer.parseInt(rms_Vec.elementAt(0)
									.toString());
						}
						rmsStore.closeRecStore();

						if (highestLevel < level && level > 1) {
							if (rms_Vec.size() > 0)
								rmsStore.deleteRecStore("SampleGame");
							rmsStore.openRecStore("SampleGame");
							rmsStore.writeRecords(String.valueOf(level));
							rmsStore.closeRecStore();
						}
					}
					state = STATE_MENU;
					repaint();
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {

		}
		switch (state) {
		case STATE_PLAY: {
			// Key 0 zeroes move and sets keyZero. run reloads the level before its out-of-moves
			// check, so this reset skips the three-second try-again pause.
			if(keyCode==Canvas.KEY_NUM0)
		   {
				keyZero=true;
				move=0;
		   }
			// A direction is accepted only while none is pending, so one press makes at most one
			// step.
			if ((gameAction == GameCanvas.LEFT || keyCode == Canvas.KEY_NUM4)
					&& (!left_key) && (!right_key) && (!up_key) && (!down_key)) {
				left_key = true;
			}
			if ((gameAction == GameCanvas.RIGHT || keyCode == Canvas.KEY_NUM6)
					&& (!left_key) && (!right_key) && (!up_key) && (!down_key)) {
				right_key = true;
			}
			if ((gameAction == GameCanvas.UP || keyCode == Canvas.KEY_NUM2)
					&& (!left_key) && (!right_key) && (!up_key) && (!down_key)) {
				up_key = true;
			}
			if ((gameAction == GameCanvas.DOWN || keyCode == Canvas.KEY_NUM8)
					&& (!left_key) && (!right_key) && (!up_key) && (!down_key)) {
				down_key = true;
			}
			repaint();
			break;
		}
		case STATE_LEVEL: {
			// The cursor only reaches unlocked levels. Right moves the hand one gap, or wraps to
			// the start of the next row once its right edge reaches the icon sheet's width. Left
			// wraps to column 4 of the row above.
			if (gameAction == GameCanvas.RIGHT) {
				if (levelcount < level) {
					levelcount++;
					if (handspr.getX() + handspr.getWidth() < levels.getWidth()) {
						handspr.move(levelselgap, 0);
					} else {
						handspr.setPosition(0, handspr.getY()
								+ this.getHeight() / 6);
					}
				}
			} else if (gameAction == GameCanvas.LEFT) {
				if (levelcount > 1) {
					levelcount--;
					if (handspr.getX() > 0) {
						handspr.move(-levelselgap, 0);
					} else {
						handspr.setPosition(levelselgap * 4, handspr.getY()
								- this.getHeight() / 6);

					}
				}
			} else if (gameAction == GameCanvas.DOWN) {
				// Down needs levelcount + 5 <= level. For example, with level 8 the cursor moves
				// from 3 to 8, but from 4 it stays put.
				if (level > (levelcount + 4)) {
					levelcount += 5;
					handspr.setPosition(handspr.getX(), handspr.getY()
							+ this.getHeight() / 6);
				}
			} else if (gameAction == GameCanvas.UP) {
				if (levelcount > 5) {
					levelcount -= 5;
					handspr.setPosition(handspr.getX(), handspr.getY()
							- this.getHeight() / 6);
				}
			}
			// The chosen level starts with its first tick immediately (delay 0), the game tune and
			// init for levelcount.
			if (gameAction == GameCanvas.FIRE || keyCode == Canvas.KEY_NUM5) {
				timer = new Timer();
				task = new TestTimerTask(this);
				timer.schedule(task, 0, 500);
				bgsound();
				bsuspend = false;
				level = levelcount;
				init();
				state = STATE_PLAY;
			}
			repaint();
			break;
		}
		case STATE_HELP: {
			if (gameAction == GameCanvas.FIRE || keyCode == Canvas.KEY_NUM5
					|| keyCode == Canvas.KEY_POUND) {
				state = STATE_MENU;
				repaint();
			}
			break;
		}
		case STATE_ABOUT: {
			if (gameAction == GameCanvas.FIRE || keyCode == Canvas.KEY_NUM5
					|| keyCode == Canvas.KEY_POUND) {
				state = STATE_MENU;
				repaint();
			}
			break;
		}
		case STATE_SOUND: {
			if (gameAction == GameCanvas.FIRE || keyCode == Canvas.KEY_POUND) {
				state = STATE_MENU;
				repaint();
			}
			// Left and right step voLevel within 0 to 5 and apply voLevel*20 to both controls.
			// Reaching 0 turns sound off and any raise turns it on. The players are then rebuilt
			// at the new volume, and menusound restarts the menu tune on the next paint.
			if (gameAction == GameCanvas.LEFT) {
				if (voLevel > 0) {
					voLevel--;
					if (bgsound != null) {
						control2.setLevel(voLevel * 20);
					}
					if (menuSound != null) {
						control1.setLevel(voLevel * 20);
					}
				}
				if (voLevel == 0)
					sound_bool = false;

				if (menuSound != null) {
					menuSound.deallocate();
					menuSound = null;
				}
				if (bgsound != null) {
					bgsound.deallocate();
					bgsound = null;
				}
				this.sound();
				state = STATE_SOUND;
				repaint();
			} else if (gameAction == GameCanvas.RIGHT) {
				if (voLevel < 5) {
					sound_bool = true;
					voLevel++;
					if (bgsound != null) {
						control2.setLevel(voLevel * 20);
					}
					if (menuSound != null) {
						control1.setLevel(voLevel * 20);
					}
				}
				if (menuSound != null) {
					menuSound.deallocate();
					menuSound = null;
				}
				if (bgsound != null) {
					bgsound.deallocate();
					bgsound = null;
				}
				this.sound();
				state = STATE_SOUND;
				repaint();
			}
			break;
		}
		case STATE_MENU: {
			// Without a game to continue, the selection cycles over 2 to 6 (NEW GAME to EXIT);
			// otherwise it cycles over 1 to 6. Moving down from 6 wraps to the lowest value, and
			// moving up below it wraps to 6.
			if (gameAction == GameCanvas.DOWN) {
				if (!bsuspend && rms_Vec2.size() <= 0) {
					if (menuCount > 5) {
						menuCount = 2;
					} else {
						menuCount++;
					}
				} else {
					if (menuCount > 5) {
						menuCount = 1;
					} else {
						menuCount++;
					}
				}
			}
			if (gameAction == GameCanvas.UP) {
				menuCount--;
				if (!bsuspend && rms_Vec2.size() <= 0) {
					if (menuCount < 2) {
						menuCount = 6;
					}
				} else {
					if (menuCount < 1) {
						menuCount = 6;
					}
				}
			}
			// The selection becomes the state and the menu tune stops. The level chooser is
			// prepared with init1 so its sprites exist before the first paint.
			if (gameAction == GameCanvas.FIRE || keyCode == Canvas.KEY_NUM5) {
				state = menuCount;
				this.menuSoundOff();
				if (state == STATE_LEVEL) {
					levelcount = 1;
					init1(g);
				}
			}
			repaint();
			break;
		}
		}
	}

	/**
	 * ********************Thread
	 * Run*********************************************
	 */
	public void run() {
		// Logo and splash each stay for one second. In play, each pass advances animations, makes
		// at most one pending step and checks for completion. It then rescans the grid, handles a
		// reset or an out-of-moves restart, and repaints.
		getGraphics();
		while (mainThread) {
			try {
				if (!bsuspend) {
					if (state == STATE_LOGO) {
						delay(1000);
						state = STATE_SPLASH;
						repaint();
					}
					if (state == STATE_SPLASH) {
						delay(1000);
						state = STATE_MENU;
						repaint();
					}
					if (state == STATE_LEVEL) {
						repaint();
					}
					if (state == STATE_PLAY && !bsuspend) {
						bgsound();
						// aniplayer must run before animatintiles, because the latter clears
						// aniTime and would otherwise stop the band from animating.
						aniplayer();
						animatintiles();
						if (move > 0 && count < 36) {
							movingarrow();
						}
						// Level complete: after a one-second pause the next level loads.
						// clearscreen drops the old objects and init builds new ones.
						if (move >= 0 && count >= 36 && level < 20) {
							delay(1000);
							level++;
							clearscreen();
							init();
						}
						// After level 20, progress is saved, the tick timer stopped and the menu
						// shown with NEW GAME selected.
						if (move >= 0 && level >= 20 && count >= 36) {
							delay(3000);
							menuCount = 2;
							writeRms();
							clearscreen();
							init();
							timercancel();
							state = STATE_MENU;
						}
						// count rises for each cell that is not tile 3 and drops to 0 at each tile
						// 3, so after a pass it is at least 36 only if no cell held tile 3. For
						// example, a single tile 3 at column 5 row 5, the last cell scanned,
						// leaves count at 0.
						for (col = 0; col < 6; col++) {
							for (row = 0; row < 6; row++) {
								if (uptile.getCell(col, row) != 3) {
									count++;
								}
								else {
									count = 0;
								}
							}
						}
						if(keyZero)
						{
							clearscreen();
							init();
						}
						// Out of moves with tiles left: the repaint shows try-again, and after
						// three seconds the same level restarts.
						if (move < 1 && count < 36) {
							repaint();
							delay(3000);
							clearscreen();
							init();
						}
						repaint();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * *************Animation
	 * Methods***************************************************
	 */
	public void aniplayer() {
		// Each band member advances one frame whenever a tick has passed since the last animation
		// step.
		g = getGraphics();
		if (aniTime > 0) {
			player1.nextFrame();
			player2.nextFrame();
			player3.nextFrame();
		}

	}

	private void animatintiles() {
		if (aniTime > 0) {
			// val alternates 1, 2, 1, ..., so every animated cell switches static tile on the same
			// tick.
			if (val < 2) {
				val++;
			} else {
				val = 1;
			}
			uptile.setAnimatedTile(animatedTileIndex, val);
			aniTime = 0;
		}
	}

	/**
	 * **************************Collition********************************************
	 */
	public void collision() {
		// Landing on a cell toggles it between the animated tile and tile 3, and other tiles are
		// left alone. A level is therefore won once every cell holding tile 3 has been turned back
		// into the animated tile.
		if ((uptile.getCell(col1, row1)) == animatedTileIndex) {
			uptile.setCell(col1, row1, 3);
		} else if ((uptile.getCell(col1, row1)) == 3) {
			uptile.setCell(col1, row1, animatedTileIndex);
		}

	}

	private void movingarrow() {
		// Acts on the first pending direction in up, down, left, right order, taking either the
		// key flag or the swipe flag. A step animates over 10 frames, each moving a tenth of a
		// cell and drawing the whole game straight to the screen with flushGraphics. It then
		// updates the cell index, toggles that cell and spends a move. At a grid edge nothing
		// moves and no move is spent, but the flag is still cleared.
		Graphics g = getGraphics();
		int keyStates = getKeyStates();
		if (keyStates == UP_PRESSED && up_key || (up_key) || upPress) {
			mainSprite.setImage(micupImg, micleftImg.getWidth() / 5,
					micleftImg.getHeight());
			// Up is allowed only while the sprite's top is below the grid's top.
			if ((mainSprite.getY()) > (uptile.getY())) {
				for (int i = 0; i < 10; i++) {
					mainSprite.nextFrame();
					mainSprite.move(0, -uptile.getCellHeight() / 10);
					drawGame(g);
					mainSprite.paint(g);
					flushGraphics();
				}
				if (row1 > 0) {
					row1--;
				}
				collision();
				
					// move stops decreasing at -1, which drawGame shows as ":0".
					if (move >= 0)
						move--;
				
			}
			up_key = false;
			upPress = false;
		} else if (keyStates == DOWN_PRESSED && down_key || (down_key)|| (downPress)) {
			mainSprite.setImage(micdownImg, micrightImg.getWidth() / 5,
					micrightImg.getHeight());
			// Down is allowed only while the sprite's bottom plus half a cell stays above the
			// grid's bottom edge at sety plus the layer height.
			if ((mainSprite.getY()) + mainSprite.getHeight()
					+ uptile.getCellHeight() / 2 < (uptile.getHeight()
					+ sety)) {
				for (int i = 0; i < 10; i++) {
					mainSprite.nextFrame();
					mainSprite.move(0, uptile.getCellHeight() / 10);
					drawGame(g);
					mainSprite.paint(g);
					flushGraphics();
				}
				if (row1 < 7) {
					row1++;
				}
				collision();
				
					if (move >= 0)
						move--;
				
			}
			down_key = false;
			downPress = false;
		} else if (keyStates == LEFT_PRESSED && left_key || (left_key)|| (leftPress)) {
			mainSprite.setImage(micleftImg, micleftImg.getWidth() / 5,
					micleftImg.getHeight());
			if ((mainSprite.getX()) > uptile.getX() ) {
				for (int i = 0; i < 10; i++) {
					mainSprite.nextFrame();
					mainSprite.move(-uptile.getCellWidth() / 10, 0);
					// Horizontal steps add 5 pixels on the last frame. For example, with 30-pixel
					// cells the ten moves of 3 pixels plus 5 come to 35.
					if (i == 9) {
						mainSprite.move(-5, 0);

					}
					drawGame(g);
					mainSprite.paint(g);
					flushGraphics();
				}
				if (col1 > 0) {
					col1--;
				}
				collision();
				
					if (move >= 0)
						move--;
					
			
			}
			left_key = false;
			leftPress=false;
		} else if (keyStates == RIGHT_PRESSED && right_key || (right_key)|| (rightPress)) {
			mainSprite.setImage(micrightImg, micrightImg.getWidth() / 5,
					micrightImg.getHeight());
			// Right is allowed only while the sprite's x plus one cell stays left of the grid's
			// right edge at setx plus the layer width.
			if ((mainSprite.getX()) + uptile.getCellWidth() < uptile.getWidth()
					+ setx) {
				for (int i = 0; i < 10; i++) {
					mainSprite.nextFrame();
					mainSprite.move(uptile.getCellWidth() / 10, 0);
					if (i == 9) {
						mainSprite.move(5, 0);
					}
					drawGame(g);
					mainSprite.paint(g);
					flushGraphics();
				}

				if (col1 < 7) {
					col1++;
				}
				collision();
				
					if (move >= 0)
						move--;
				
			}
			right_key = false;
			rightPress=false;
		}
	}

	/**
	 * *******************************Touch
	 * Screen*******************************************************
	 */
	protected void pointerReleased(int x, int y) {

		Graphics g = getGraphics();
		try {
			switch (state) {
			case STATE_PLAY: {
				xend=x;
				yend=y;
				 // A horizontal swipe needs more than 30 pixels sideways and at most 50
				 // vertically; otherwise more than 30 vertically makes it up or down. For example,
				 // press (100,200) and release (40,220) give dx 60 and dy -20, a left swipe. Press
				 // (100,200) and release (110,150) is up.
				 if((xstart-xend) > 30 && (ystart-yend) <= 50 && (ystart-yend) >= -50)
				 {
					 leftPress = true;
					 rightPress=false;
					 upPress=false;
					 downPress=false;
				 }
				 else if((xend-xstart) > 30 && (ystart-yend) <= 50 && (ystart-yend) >= -50)
				 {
					 rightPress = true;
					 leftPress=false;
					 upPress=false;
					 downPress=false;
				 }
				 else if((ystart-yend)> 30)
				 {
					 upPress = true;
					 rightPress=false;
					 leftPress=false;
					 downPress=false;
				 }
				 else if((ystart-yend) < -30)
				 {
					 downPress = true;
					 upPress=false;
					 rightPress=false;
					 leftPress=false;
				 }
				 repaint();
				 break;
			}
			case STATE_LEVEL: {
				xend=0;
				xstart=0;
				yend=0;
				ystart=0;
				// The release starts the levelcount chosen on press. Level 1 goes through the
				// instructions screen first, and higher levels go straight to play. levelcount 0,
				// a locked slot, does nothing.
				if (levelcount == 1) {
					bsuspend = false;
					level = levelcount;
					timer = new Timer();
					task = new TestTimerTask(this);
					timer.schedule(task, timeTaken, 500);
					menuSoundOff();
					init();
					state = STATE_INS;
				}
				if (levelcount > 1) {
					bsuspend = false;
					level = levelcount;
					timer = new Timer();
					task = new TestTimerTask(this);
					timer.schedule(task, timeTaken, 500);
					menuSoundOff();
					init();
					state = STATE_PLAY;
				}
				break;
			}
			case STATE_MENU: {
				// The row chosen on press becomes the state. Then, if there is something to
				// continue, a tap in the top row becomes STATE_CONTINUE. menuCount is cleared only
				// when there is nothing to continue.
				if (menuCount > 0 && menuCount < 7) {
					state = menuCount;
				}
				if (state == STATE_LEVEL) {
					this.menuSoundOff();
					levelcount = 1;
					init1(g);
				}
				if (bsuspend || rms_Vec2.size() > 0) {
					if (((x >= menuStartX) && (x < (menuStartX + mWidth)))
							&& ((y >= menuStartY) && (y < (menuStartY + mGap)))) {
						state = STATE_CONTINUE;
					}
				} else {
					menuCount = 0; // no action
				}
				repaint();
				break;
			}
			case STATE_INS: {
				state = STATE_PLAY;
				repaint();
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void pointerPressed(int x, int y) {
		Graphics g = getGraphics();
		try {
			// Global hotspots are checked before the per-state switch. When hidden, the
			// bottom-left 30-pixel square resumes and the menu corner exits. In play, that square
			// pauses, and while paused a 25 by 28 box resumes. Otherwise the menu corner returns
			// to the menu, recording the highest level when leaving play.
			if (hide_bool) {
				if (state == STATE_PLAY
						&& (x >= 0 && x <= 30
								&& y >= this.getHeight() - (30) && y <= this
								.getHeight()) && bsuspend) {
					timer = new Timer();
					task = new TestTimerTask(this);
					timer.schedule(task, timeTaken, 500);
					bsuspend = false;
					pause_bool = false;
					hide_bool = false;
					repaint();
				} else if ((x >= this.getWidth() - menuImg.getWidth()
						&& x <= this.getWidth()
						&& y >= this.getHeight() - menuImg.getHeight() && y <= this
						.getHeight())) {
					drawExit(g);
					repaint();
				}
			} else if (!bsuspend && !pause_bool && state == STATE_PLAY
					&& (x >= 0 && x <= 30 && y >= this.getHeight() - (30) && y <= this
							.getHeight())) {
				timercancel();
				pause_bool = true;
				bsuspend = true;
				repaint();
			} else if (pause_bool && (x >= 0 && x <= 25)
					&& (y >= this.getHeight() - (28) && y <= this.getHeight())
					&& state == STATE_PLAY) {
				pause_bool = false;
				bsuspend = false;
				timer = new Timer();
				task = new TestTimerTask(this);
				timer.schedule(task, timeTaken, 500);
				repaint();
			} else if ((x >= this.getWidth() - menuImg.getWidth()
					&& x <= this.getWidth()
					&& y >= this.getHeight() - menuImg.getHeight() && y <= this
					.getHeight())) {
				try {
					if (state == STATE_PLAY) {
						levelcount = 1;
						timercancel();
						pause_bool = true;
						bsuspend = true;
						rmsStore.openRecStore("SampleGame");
						rms_Vec = rmsStore.readRecords();
						if (rms_Vec.size() > 0) {
							highestLevel = Integer.parseInt(rms_Vec.elementAt(0)
									.toString());
						}
						rmsStore.closeRecStore();

						if (highestLevel < level && level > 1) {
							if (rms_Vec.size() > 0)
								rmsStore.deleteRecStore("SampleGame");
							rmsStore.openRecStore("SampleGame");
							rmsStore.writeRecords(String.valueOf(level));
							rmsStore.closeRecStore();
						}
					}
					state = STATE_MENU;
					repaint();
				} catch (Exception e) {

				}
			}

			switch (state) {
			case STATE_PLAY: {
				xstart=x;
				ystart=y;
				// A tap on the reset icon, centred at the bottom, asks run to reload the level.
				if ((x >= (this.getWidth() - reset.getWidth()) / 2 && x <= (this
						.getWidth() - reset.getWidth()) / 2 + reset.getWidth())
						&& (y >= this.getHeight() - reset.getHeight() && y <= this
								.getHeight())) {
					keyZero=true;
					
				}
				break;
			}
			case STATE_LEVEL: {
				// Each of the 20 slots is levelselgap wide and a sixth of the height tall, and a
				// locked slot sets levelcount 0 so the release ignores it. For example, with
				// levelselgap 45 and height 300, a tap at (100,120) lands in column 2 of the
				// second band, level 8, which is accepted only if level > 7.
				if (x >= 0			&& x < levelselgap		&& y >= (this.getHeight() / 6) && y < (2 * this
						.getHeight() / 6)) {
					levelcount = 1;
				}
				if (x >= levelselgap && x < levelselgap * 2		&& y >= (this.getHeight() / 6) && y < (2 * this
						.getHeight() / 6)) {
					if (level > 1) {
						levelcount = 2;
					} else {
						levelcount = 0;
					}

				}
				if (x >= levelselgap * 2 && x < levelselgap * 3
						&& y >= (this.getHeight() / 6)
						&& y < (2 * this.getHeight() / 6)) {
					if (level > 2) {
						levelcount = 3;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap * 3 && x < levelselgap * 4
						&& y >= (this.getHeight() / 6)
						&& y < (2 * this.getHeight() / 6)) {
					if (level > 3) {
						levelcount = 4;
					} else {
						levelcount = 0;
					}

				}

				if (x >= levelselgap * 4 && x < levelselgap * 5
						&& y >= (this.getHeight() / 6)
						&& y < (2 * this.getHeight() / 6)) {
					if (level > 4) {
						levelcount = 5;
					} else {
						levelcount = 0;
					}
				}
				if (x >= 0 && x < levelselgap && y >= (2 * this.getHeight() / 6)
						&& y < (3 * this.getHeight() / 6)) {
					if (level > 5) {
						levelcount = 6;
					} else {
						levelcount = 0;
					}

				}
				if (x >= levelselgap && x < levelselgap * 2
						&& y >= (2 * this.getHeight() / 6)
						&& y < (3 * this.getHeight() / 6)) {
					if (level > 6) {
						levelcount = 7;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap * 2 && x < levelselgap * 3
						&& y >= (2 * this.getHeight() / 6)
						&& y < (3 * this.getHeight() / 6)) {
					if (level > 7) {
						levelcount = 8;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap * 3 && x < levelselgap * 4
						&& y >= (2 * this.getHeight() / 6)
						&& y < (3 * this.getHeight() / 6)) {
					if (level > 8) {
						levelcount = 9;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap * 4 && x < levelselgap * 5
						&& y >= (2 * this.getHeight() / 6)
						&& y < (3 * this.getHeight() / 6)) {
					if (level > 9) {
						levelcount = 10;
					} else {
						levelcount = 0;
					}
				}
				if (x >= 0 && x < levelselgap && y >= (3 * this.getHeight() / 6)
						&& y < (4 * this.getHeight() / 6)) {
					if (level > 10) {
						levelcount = 11;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap && x < levelselgap * 2
						&& y >= (3 * this.getHeight() / 6)
						&& y < (4 * this.getHeight() / 6)) {
					if (level > 11) {
						levelcount = 12;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap * 2 && x < levelselgap * 3
						&& y >= (3 * this.getHeight() / 6)
						&& y < (4 * this.getHeight() / 6)) {
					if (level > 12) {
						levelcount = 13;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap * 3 && x < levelselgap * 4
						&& y >= (3 * this.getHeight() / 6)
						&& y < (4 * this.getHeight() / 6)) {
					if (level > 13) {
						levelcount = 14;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap * 4 && x < levelselgap * 5
						&& y >= (3 * this.getHeight() / 6)
						&& y < (4 * this.getHeight() / 6)) {
					if (level > 14) {
						levelcount = 15;
					} else {
						levelcount = 0;
					}
				}
				if (x >= 0 && x < levelselgap && y >= (4 * this.getHeight() / 6)
						&& y < (5 * this.getHeight() / 6)) {
					if (level > 15) {
						levelcount = 16;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap && x < levelselgap * 2
						&& y >= (4 * this.getHeight() / 6)
						&& y < (5 * this.getHeight() / 6)) {
					if (level > 16) {
						levelcount = 17;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap * 2 && x < levelselgap * 3
						&& y >= (4 * this.getHeight() / 6)
						&& y < (5 * this.getHeight() / 6)) {
					if (level > 17) {
						levelcount = 18;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap * 3 && x < levelselgap * 4
						&& y >= (4 * this.getHeight() / 6)
						&& y < (5 * this.getHeight() / 6)) {
					if (level > 18) {
						levelcount = 19;
					} else {
						levelcount = 0;
					}
				}
				if (x >= levelselgap * 4 && x < levelselgap * 5
						&& y >= (4 * this.getHeight() / 6)
						&& y < (5 * this.getHeight() / 6)) {
					if (level > 19) {
						levelcount = 20;
					} else {
						levelcount = 0;
					}
					break;
				}
				break;
			}
			case STATE_HELP: {
				if ((x > this.getWidth() - menuImg.getWidth() && x < this
						.getWidth())
						&& (y > this.getHeight() - menuImg.getHeight() && y < this
								.getHeight())) {
					state = STATE_MENU;
					repaint();
				}
				break;
			}
			case STATE_SOUND: {
				// The yes corner (bottom left) turns sound on and the no corner (bottom right)
				// turns it off, and both return to the menu. The arrows at mid-height step the
				// volume the same way as the keys.
				if (x > 0 && x <= (yesImg.getWidth()) && y > this.getHeight()
						- (yesImg.getHeight()) && y < this.getHeight()) {
					sound_bool = true;
					state = STATE_MENU;
				}
				if (x >= 0
						&& x <= (leftar.getWidth())
						&& y >= (this.getHeight() - leftar.getHeight()) / 2
						&& y <= (this.getHeight() - leftar.getHeight()) / 2
								+ leftar.getHeight()) {
					if (voLevel > 0) {
						voLevel--;
						if (bgsound != null) {
							control2.setLevel(voLevel * 20);
						}
						if (menuSound != null) {
							control1.setLevel(voLevel * 20);
						}
					}
					if (voLevel == 0)
						sound_bool = false;

					if (menuSound != null) {
						menuSound.deallocate();
						menuSound = null;
					}
					if (bgsound != null) {
						bgsound.deallocate();
						bgsound = null;
					}
					this.sound();
					state = STATE_SOUND;
					repaint();
				} else if (x >= this.getWidth() - rightar.getWidth()
						&& x <= this.getWidth()
						&& y >= (this.getHeight() - leftar.getHeight()) / 2
						&& y <= (this.getHeight() - leftar.getHeight()) / 2
								+ leftar.getHeight()) {
					if (voLevel < 5) {
						sound_bool = true;
						voLevel++;
						if (bgsound != null) {
							control2.setLevel(voLevel * 20);
						}
						if (menuSound != null) {
							control1.setLevel(voLevel * 20);
						}
					}
					if (menuSound != null) {
						menuSound.deallocate();
						menuSound = null;
					}
					if (bgsound != null) {
						bgsound.deallocate();
						bgsound = null;
					}
					this.sound();
					state = STATE_SOUND;
					repaint();
				}
				if (x > this.getWidth() - (noImg.getWidth()) && x < this.getWidth()
						&& y > this.getHeight() - (noImg.getHeight()) && y < this.getHeight()) {
					sound_bool = false;
					state = STATE_MENU;
				}
				repaint();
				break;
			}
			case STATE_ABOUT: {
				if ((x > this.getWidth() - menuImg.getWidth() && x < this
						.getWidth())
						&& (y > this.getHeight() - menuImg.getHeight() && y < this
								.getHeight())) {
					state = STATE_MENU;
					repaint();
				}
				break;
			}
			case STATE_MENU: {
				// Bands below the top row map to menuCount 2 to 6, and the EXIT band covers only
				// the left two thirds of mWidth. Any other press gives 0, which the release
				// ignores.
				if (((x >= menuStartX) && (x < (menuStartX + mWidth)))
						&& ((y >= (menuStartY + mGap)) && (y < (menuStartY + 2 * mGap)))) {
					menuCount = 2;
				}
				else if (((x >= menuStartX) && (x < (menuStartX + mWidth)))
						&& ((y >= (menuStartY + 2 * mGap)) && (y < (menuStartY + 3 * mGap)))) {
					menuCount = 3;
				}
				else if (((x >= menuStartX) && (x < (menuStartX + mWidth)))
						&& ((y >= (menuStartY + 3 * mGap)) && (y < (menuStartY + 4 * mGap)))) {
					menuCount = 4;
				}
				else if (((x >= menuStartX) && (x < (menuStartX + mWidth)))
						&& ((y >= (menuStartY + 4 * mGap)) && (y < (menuStartY + 5 * mGap)))) {
					menuCount = 5;
				}
				else if (((x >= menuStartX) && (x < (menuStartX + 2 * mWidth / 3)))
						&& ((y >= (menuStartY + 5 * mGap)) && (y < (menuStartY + 6 * mGap)))) {
					menuCount = 6;
				} else {
					menuCount = 0;
				}
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void timercancel() {
		try {
			// The null check covers the case where no timer has been created yet.
			if (timer != null)
				timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearscreen() {
		// Drops the level's objects so init can rebuild them. Each call in run is followed
		// directly by init.
		mainSprite = null;
		sb = null;
		player1 = null;
		player2 = null;
		player3 = null;
		uptile = null;
	}

	static class TestTimerTask extends TimerTask {
		/**
		 * Static nested class, so it holds its canvas explicitly in owner.
		 */
		private final ECanvas owner;

		TestTimerTask(ECanvas canvas) {
			owner = canvas;
		}

		public void run() {
			// Runs every 500 ms as scheduled and only counts ticks; all drawing happens on the
			// game thread.
			owner.aniTime++;
		}
	}

}
