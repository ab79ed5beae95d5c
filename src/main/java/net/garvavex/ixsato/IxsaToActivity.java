/*
 * Runs a card-game board inside an Android activity. onCreate reads device traits and the natural
 * card image size, then applySettings reads preferences, builds a fresh GameBoard, lays out a
 * ten-card base row, the peak rows and two piles, loads scaled card images and starts the board.
 * While the activity runs, the refresh task stays posted on the handler. refreshState polls the
 * board to update the time and score labels, to account pauses in the static GameTimer fields, and
 * to raise completion or game-over dialogs. Key presses and button clicks become numeric board
 * actions, undo, menu toggles or orientation changes, and lifecycle callbacks save board state
 * before any rebuild.
 */
package net.garvavex.ixsato;

import actions.DelayedAction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import solitaire.board.GameBoard;

import dialogs.ButtonListener;
import dialogs.DismissListener;

import app.cards.CardUtils;
import app.cards.GameHost;
import app.cards.GameTimer;

import geometry.Rect;

import images.CachedImage;
import images.CardImages;

import layout.PeakRow;
import layout.PileLayout;

import animation.Effect;
import animation.MoveQueue;

import net.garvavex.solitaire.GameCanvas;
import net.garvavex.solitaire.OptionsActivity;
import net.garvavex.ixsato_free.R;

import tasks.RefreshTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * As a GameHost, this activity is handed to the board constructor and stored as the image cache's
 * host in applySettings.
 */
public class IxsaToActivity extends Activity implements View.OnClickListener, GameHost {


	/* setup */

	public final String prefix = "IxsaTo";
	/**
	 * The package-named preferences file that holds both the options read by applySettings and the
	 * prefixed keys used by the helpers at the end of the class.
	 */
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	/**
	 * Also published through the static CardUtils.faces in onCreate, so both references point at
	 * one cache.
	 */
	public CardImages imageCache;

	public ViewGroup statusBar;
	public GameCanvas gameCanvas;
	public ViewGroup menuContainer;
	public View menuButton;
	public View rotateButton;
	public View backButton;
	public TextView timeView;
	public TextView scoreView;
	public String timeLabel;
	public String scoreLabel;

	public GameBoard game;
	/**
	 * Latch that makes refreshState run its game-over handling once per game over; it resets when
	 * the board is no longer over.
	 */
	public boolean gameOverShown;
	/**
	 * The board's paused flag as last seen by refreshState, so that each pause start and end is
	 * counted against GameTimer only once.
	 */
	public boolean timerPaused;

	/**
	 * Natural pixel size of images/c2.png, measured in onCreate; 73 by 97 if the asset cannot be
	 * opened.
	 */
	public int cardWidth;
	public int cardHeight;
	public SoundPool soundPool;

	public boolean useTimer;
	public boolean animateAutoMoves;
	public boolean needsSoftMenu;
	/**
	 * Parsed from the "back_type" preference: 1 shows the on-screen back button, and 0 makes the
	 * hardware Back key undo a move.
	 */
	public int backType;
	/**
	 * Parsed from "game_menu_type": 1 shows the game menu as a dialog instead of the sliding menu
	 * container.
	 */
	public int gameMenuType;
	public float density;
	public boolean isPortrait;

	public static final int DEFAULT_FLAG = 0;


	/* model */

	public final Handler handler = new Handler();
	/**
	 * Removed from the handler whenever the board is rebuilt or the activity pauses, and posted
	 * again afterwards.
	 */
	public final RefreshTask refreshRunnable = new RefreshTask(this, handler);


	@Override
	public final void onCreate(Bundle paramBundle) {

		super.onCreate(paramBundle);

		// Window features must be requested before setContentView further down, or the platform
		// rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGB_565);

		prefs = getSharedPreferences(getPackageName() + "_preferences",
				MODE_PRIVATE);

		imageCache = new CardImages();
		// Later code reaches the card images through this static field, so it has to be set before
		// any board is built.
		CardUtils.faces = imageCache;

		// devices without a usable hardware menu key get the on-screen menu
		if (Build.MODEL.contains("NOOK")
				|| System.getProperty("os.name").equals("qnx")
				|| Build.MODEL.contains("BlackBerry")) {
			needsSoftMenu = true;
		} else {
			// On releases other than 1.x, the soft menu is used when the maker is Amazon or the
			// device has no permanent menu key.
			needsSoftMenu = !Build.VERSION.RELEASE.startsWith("1.")
					&& (Build.MANUFACTURER.contains("Amazon")
							|| !ViewConfiguration.get(this)
									.hasPermanentMenuKey());
		}

		try {
			if (!Build.VERSION.RELEASE.startsWith("2.")
					&& !Build.VERSION.RELEASE.startsWith("1.")) {
				UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
				uiModeManager.getCurrentModeType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so only
			// the card size is read.
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			InputStream cardStream = getResources().getAssets().open(
					"images/c2.png");
			BitmapFactory.decodeStream(cardStream, null, boundsOptions);
			cardStream.close();
			cardWidth = boundsOptions.outWidth;
			cardHeight = boundsOptions.outHeight;
		} catch (IOException e) {
			cardWidth = 73;
			cardHeight = 97;
			e.printStackTrace();
		}

		// One stream at a time on the notification stream; the loaded sound reaches the image
		// cache only when "use_sound" is on.
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
		soundPool.load(this, R.raw.tock, 0);

		setContentView(R.layout.main);

		gameCanvas = (GameCanvas) findViewById(R.id.canvas);
		menuContainer = (ViewGroup) findViewById(R.id.menu);
		timeView = (TextView) findViewById(R.id.label_time);
		scoreView = (TextView) findViewById(R.id.label_score);
		statusBar = (ViewGroup) findViewById(R.id.status_bar);

		findViewById(R.id.button_menu).setOnClickListener(this);
		findViewById(R.id.button_refresh).setOnClickListener(this);

		menuButton = findViewById(R.id.button_menu);
		rotateButton = findViewById(R.id.button_rotate);
		backButton = findViewById(R.id.button_back);
		rotateButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		prefs = getSharedPreferences(getPackageName() + "_preferences",
				MODE_PRIVATE);

		// The trailing space keeps the number that refreshState appends apart from the label.
		timeLabel = getResources().getString(R.string.time) + " ";
		scoreLabel = getResources().getString(R.string.score) + " ";

		// "save_session" defaults to true, so by default the first board is started with session
		// restore requested.
		applySettings(prefs.getBoolean("save_session", true));

	}


	@Override
	public final void onResume() {
		// resumeGame calls super.onResume itself, so this override must not call it again.
		resumeGame();
	}


	@Override
	public final void onPause() {
		pauseGame();
	}


	@Override
	public final void onStop() {
		super.onStop();
		// Saved on every stop, so the state is stored before the activity may be destroyed.
		game.saveState();
	}


	@Override
	public final void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}


	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		// The state is saved first because applySettings replaces game with a new GameBoard and
		// starts it with restore requested.
		game.saveState();
		super.onConfigurationChanged(newConfig);
		applySettings(true);
	}


	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// The options screen is started for a result from the menu button, so changed preferences
		// take effect here through a full rebuild.
		super.onActivityResult(requestCode, resultCode, data);

		game.saveState();
		applySettings(true);

	}


	public final boolean isMenuVisible() {
		// Type 1 shows the menu as a dialog, so the container never counts as visible then.
		return gameMenuType != 1 && menuContainer.getVisibility() == View.VISIBLE;
	}


	/**
	 * Checks touch mode first, then platforms treated as touch devices, then the package manager's
	 * touchscreen or faketouch features.
	 */
	public final boolean hasTouchInput() {
		if (menuContainer.isInTouchMode())
			return true;
		if (System.getProperty("os.name").equals("qnx")
				|| Build.MODEL.contains("BlackBerry")
				|| Build.VERSION.RELEASE.startsWith("1.")) {
			return true;
		}

		PackageManager pm = getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
				|| pm.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH);
	}


	public final void applySettings(boolean refreshSession) {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		density = metrics.density;
		// Portrait means strictly taller than wide; a square screen counts as landscape here.
		isPortrait = metrics.heightPixels > metrics.widthPixels;

		useTimer = prefs.getBoolean("use_timer", true);
		animateAutoMoves = prefs.getBoolean("animate_auto_moves", true);
		// Stored as a string and parsed; a non-numeric value would throw NumberFormatException.
		backType = Integer
				.parseInt(prefs.getString("back_type", String.valueOf(0)));
		gameMenuType = Integer
				.parseInt(prefs.getString("game_menu_type", String.valueOf(0)));
		boolean useSound = prefs.getBoolean("use_sound", true);
		boolean useScaling = prefs.getBoolean("scale", true);
		boolean autoRotation = prefs.getBoolean("auto_rotate", true);
		boolean saveHighScore = prefs.getBoolean("save_score", false);
		boolean fullScreen = prefs.getBoolean("full_screen", false);

		if (useTimer) {
			timeView.setVisibility(View.VISIBLE);
		} else {
			timeView.setVisibility(View.GONE);
		}
		scoreView.setVisibility(View.VISIBLE);

		// Stops the refresh task so it cannot poll the old board while a new one is built; it is
		// posted again near the end.
		handler.removeCallbacks(refreshRunnable);

		// Reserves 32 dp in full screen or 52 dp otherwise; for example, 1280 px at density 2
		// without full screen leaves 1280 - 104 = 1176.
		int screenHeight = metrics.heightPixels
				- (int) ((fullScreen ? 32 : 52) * metrics.density);
		int screenWidth = metrics.widthPixels;

		// True when width divided by usable height is at most 1.6; it only switches the row step
		// below.
		boolean wideLayout = ((float) screenWidth / (float) screenHeight) <= 1.6f;

		game = new GameBoard(this);

		// scale the cards so that ten of them fit across the screen
		boolean fixedSize = !useScaling;
		game.screenWidth = screenWidth;
		int margin = screenWidth / 64;
		// The margin is screenWidth/64 but at least 4 px per side; for example, 720 px gives
		// margin 11 and fitWidth (720 - 22) / 10 = 69.
		int fitWidth = (screenWidth - (margin < 4 ? 4 : margin) * 2) / 10;
		float scale;
		// With scaling on, cards are always sized to fitWidth, larger or smaller; with it off,
		// they only shrink when the natural width does not fit, otherwise scale stays 1.0.
		if (fitWidth < cardWidth || !fixedSize) {
			scale = (float) fitWidth / cardWidth;
		} else {
			scale = 1.0f;
		}
		game.boardScale = scale;
		int cellWidth = (int) (cardWidth * scale);
		game.cellWidth = cellWidth;
		int cellHeight = (int) (cardHeight * scale);
		game.cellHeight = cellHeight;

		int rowStep;
		// Rows overlap by two thirds of a card in portrait or when the ratio exceeds 1.6,
		// otherwise by three quarters; a 120 px card gives a step of 40 or 30.
		if (screenHeight > screenWidth || !wideLayout) {
			rowStep = cellHeight / 3;
		} else {
			rowStep = cellHeight / 4;
		}
		// Six row steps plus one card height; in landscape the block is centred vertically, e.g. a
		// 600 px height with step 30 and card 120 gives peaksHeight 300 and peaksTop 150.
		int peaksHeight = rowStep * 6 + cellHeight;
		int peaksTop;
		if (screenHeight > screenWidth) {
			peaksTop = cellHeight / 5;
		} else {
			peaksTop = (screenHeight - peaksHeight) / 2;
		}
		// The base row sits three steps below the top of the peaks, so it overlaps the lower peak
		// rows.
		int baseRowTop = rowStep * 3 + peaksTop;

		// bottom row of ten cards, centred horizontally
		PileLayout baseRow = game.stock;
		int rowWidth = cellWidth * 10;
		// Ten touching cards centred across the screen; 720 px with 68 px cells gives rowWidth 680
		// and left 20.
		int rowLeft = baseRow.left = (screenWidth - rowWidth) / 2;
		baseRow.top = baseRowTop;
		baseRow.cellWidth = cellWidth;
		baseRow.cellHeight = cellHeight;
		baseRow.spacing = 0;
		baseRow.right = rowLeft + rowWidth;
		baseRow.bottom = baseRowTop + cellHeight;
		// The peak rows and piles below read x, y and width from these bounds, so the base row
		// must be set up first.
		Rect rowBounds = baseRow.getBounds();

		// rows of the three peaks, each split into three equal sections
		PeakRow[] peakRows = game.foundations;
		// Each row starts half a card inside the base row and spans its width minus one card,
		// split into three sections; the row's card group is inset by half the leftover gap.
		// Example: span 680 - 68 = 612, section 204, count 2 gives groupWidth 136, groupGap 68,
		// left = 34 + 34 + x. A group wider than a section makes the gap negative and moves the
		// row left.
		for (int index = 0; index < peakRows.length; index++) {
			PeakRow row = peakRows[index];
			int width = game.cellWidth;
			int left = width / 2 + rowBounds.x;
			int top = index * rowStep + peaksTop;
			int span = rowBounds.width - width;
			int height = game.cellHeight;
			int sectionWidth = span / 3;
			int count = row.count;
			row.groupWidth = width * count;
			row.groupGap = sectionWidth - row.groupWidth;
			row.left = row.groupGap / 2 + left;
			row.top = top;
			row.cellWidth = width;
			row.cellHeight = height;
			row.spacing = 0;
			row.right = row.left + span;
			row.bottom = top + height;
		}

		// stock and waste piles below the bottom row
		int pilesTop = rowBounds.y + game.cellHeight + rowStep;
		int boardWidth = game.screenWidth;
		// A third of the screen for the tableau pile, a third of a card as gap, then one card for
		// the waste pile, all centred; 720 px with 68 px cards gives 240, 22 and stockLeft (720 -
		// 330) / 2 = 195, with the waste at 457.
		int stockWidth = boardWidth / 3;
		int pileGap = game.cellWidth / 3;
		int stockLeft = (boardWidth - (stockWidth + pileGap + game.cellWidth)) / 2;
		game.tableauPile.layout = new Rect(stockLeft, pilesTop, stockWidth,
				game.cellHeight);
		game.wastePile.layout = new Rect(stockLeft + stockWidth + pileGap,
				pilesTop, game.cellWidth, game.cellHeight);

		game.dirty = animateAutoMoves;

		if (!needsSoftMenu) {
			menuContainer.setVisibility(View.GONE);
		} else {
			menuContainer.setVisibility(View.VISIBLE);
		}

		// With auto rotation off, the orientation is locked only if it was still sensor-driven, so
		// an orientation set earlier by the rotate button is kept.
		if (autoRotation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			rotateButton.setVisibility(View.GONE);
		} else {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
				setRequestedOrientation(metrics.widthPixels > metrics.heightPixels ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			rotateButton.setVisibility(View.VISIBLE);
		}

		Window win = getWindow();
		// Clears one of the two opposing window flags before adding the other, so both are never
		// set together.
		if (fullScreen) {
			win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

		backButton.setVisibility(backType == 1 ? View.VISIBLE : View.GONE);

		CardImages cache = this.imageCache;
		int imageSize = (int) (game.boardScale * cardWidth);
		// Sound is switched off by giving the cache no SoundPool.
		cache.soundPool = useSound ? this.soundPool : null;
		cache.host = this;
		// reload the card images only when their size changed
		if (cache.imageWidth != imageSize || cache.dirty) {
			cache.dirty = false;
			cache.imageWidth = imageSize;
			SparseArray<CachedImage> images = cache.images;
			images.clear();
			cache.loadImage(194, this, "images/c2.png", imageSize);
			cache.loadImage(195, this, "images/c3.png", imageSize);
			cache.loadImage(196, this, "images/c4.png", imageSize);
			cache.loadImage(197, this, "images/c5.png", imageSize);
			cache.loadImage(198, this, "images/c6.png", imageSize);
			cache.loadImage(199, this, "images/c7.png", imageSize);
			cache.loadImage(200, this, "images/c8.png", imageSize);
			cache.loadImage(201, this, "images/c9.png", imageSize);
			cache.loadImage(202, this, "images/ct.png", imageSize);
			cache.loadImage(193, this, "images/ca.png", imageSize);
			cache.loadImage(203, this, "images/cj.png", imageSize);
			cache.loadImage(205, this, "images/ck.png", imageSize);
			cache.loadImage(204, this, "images/cq.png", imageSize);
			cache.loadImage(210, this, "images/d2.png", imageSize);
			cache.loadImage(211, this, "images/d3.png", imageSize);
			cache.loadImage(212, this, "images/d4.png", imageSize);
			cache.loadImage(213, this, "images/d5.png", imageSize);
			cache.loadImage(214, this, "images/d6.png", imageSize);
			cache.loadImage(215, this, "images/d7.png", imageSize);
			cache.loadImage(216, this, "images/d8.png", imageSize);
			cache.loadImage(217, this, "images/d9.png", imageSize);
			cache.loadImage(218, this, "images/dt.png", imageSize);
			cache.loadImage(209, this, "images/da.png", imageSize);
			cache.loadImage(219, this, "images/dj.png", imageSize);
			cache.loadImage(221, this, "images/dk.png", imageSize);
			cache.loadImage(220, this, "images/dq.png", imageSize);
			cache.loadImage(226, this, "images/h2.png", imageSize);
			cache.loadImage(227, this, "images/h3.png", imageSize);
			cache.loadImage(228, this, "images/h4.png", imageSize);
			cache.loadImage(229, this, "images/h5.png", imageSize);
			cache.loadImage(230, this, "images/h6.png", imageSize);
			cache.loadImage(231, this, "images/h7.png", imageSize);
			cache.loadImage(232, this, "images/h8.png", imageSize);
			cache.loadImage(233, this, "images/h9.png", imageSize);
			cache.loadImage(234, this, "images/ht.png", imageSize);
			cache.loadImage(225, this, "images/ha.png", imageSize);
			cache.loadImage(235, this, "images/hj.png", imageSize);
			cache.loadImage(237, this, "images/hk.png", imageSize);
			cache.loadImage(236, this, "images/hq.png", imageSize);
			cache.loadImage(242, this, "images/s2.png", imageSize);
			cache.loadImage(243, this, "images/s3.png", imageSize);
			cache.loadImage(244, this, "images/s4.png", imageSize);
			cache.loadImage(245, this, "images/s5.png", imageSize);
			cache.loadImage(246, this, "images/s6.png", imageSize);
			cache.loadImage(247, this, "images/s7.png", imageSize);
			cache.loadImage(248, this, "images/s8.png", imageSize);
			cache.loadImage(249, this, "images/s9.png", imageSize);
			cache.loadImage(250, this, "images/st.png", imageSize);
			cache.loadImage(241, this, "images/sa.png", imageSize);
			cache.loadImage(251, this, "images/sj.png", imageSize);
			cache.loadImage(253, this, "images/sk.png", imageSize);
			cache.loadImage(252, this, "images/sq.png", imageSize);
			cache.loadImage(513, this, "images/back_beach.png", imageSize);
			cache.loadImage(4356, this, "images/ixsato_empty_waste.png", imageSize);
			cache.loadImage(8449, this, "images/highlight.png", imageSize);
			// The cache's card size comes from the scaled bitmap actually loaded, not from
			// imageSize and cardHeight times the scale.
			Bitmap sample = images.get(194).bitmap;
			cache.cardHeight = sample.getHeight();
			cache.cardWidth = sample.getWidth();
		}

		// Zeroing both pause fields before updateElapsed keeps pause time from a previous board
		// out of the new one.
		GameTimer.pausedAt = 0;
		GameTimer.pausedTotal = 0;
		GameTimer.updateElapsed();

		timerPaused = false;

		GameBoard board = this.game;
		// Restore is requested only when the caller asks for it and the new board's pile state is
		// not already over.
		boolean restoreSession = !board.pileState.gameOver && refreshSession;
		board.start(restoreSession);

		handler.post(refreshRunnable);

		gameCanvas.setGame(this.game);
		gameCanvas.setClearCanvas(true);
		gameCanvas.redraw();

	}


	/* controls */

	@Override
	public void onClick(View view) {
		// Set only by the refresh button, so the menu is hidden after the redraw.
		boolean reset = false;
		switch (view.getId()) {
		case R.id.button_menu:
			// The refresh task is removed while options are open; resumeGame posts it again when
			// the activity comes back.
			startActivityForResult(new Intent(getBaseContext(),
					OptionsActivity.class), 0);
			handler.removeCallbacks(refreshRunnable);
			if (!game.pileState.gameOver && !needsSoftMenu) {
				menuContainer.setVisibility(View.GONE);
			}
			updateStatusBarPadding();
			return;
		case R.id.button_refresh:
			// Saves, then rebuilds with restore off, so board.start receives false.
			game.saveState();
			applySettings(false);
			reset = true;
			break;
		case R.id.button_rotate:
			if (!game.pileState.gameOver) {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				// Requests the orientation opposite to the current screen shape; a square screen
				// counts as landscape and switches to portrait.
				setRequestedOrientation(metrics.widthPixels < metrics.heightPixels ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.button_back:
			if (!game.pileState.gameOver) {
				undoMove();
			}
			break;

		}

		// Every button except the menu button, which returns early, ends with a redraw.
		gameCanvas.redraw();

		if (reset) {
			// With true, the sliding menu animates out and is hidden; with menu type 1 a dialog is
			// shown instead.
			toggleMenu(true);
		}

	}


	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {

		// When the menu is open on a device without touch, keys go to the framework so the menu
		// buttons can be navigated.
		if (isMenuVisible() && !hasTouchInput()) {
			return super.onKeyUp(keyCode, event);
		}

		// 0 selects the focused card
		int action = -1;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			action = 0;
			break;
		}

		if (action != -1) {
			GameBoard game = this.game;
			// The board reports whether the action did anything; only then does it settle and
			// redraw.
			if (game.act(action)) {
				game.settle();
				gameCanvas.redraw();
			}
			// The key is consumed even when the action changed nothing.
			return true;
		}

		return super.onKeyUp(keyCode, event);

	}


	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!game.pileState.gameOver) {
				// Passing the current visibility makes the menu key toggle: a shown menu is
				// hidden, a hidden one is shown.
				toggleMenu(isMenuVisible());
			}
			return true;
		}

		if (isMenuVisible() && !hasTouchInput()) {
			return super.onKeyDown(keyCode, event);
		}

		// focus moves: 1 up, 2 down, 3 left, 4 right
		int action = -1;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			action = 1;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			action = 2;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			action = 3;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			action = 4;
			break;
		case KeyEvent.KEYCODE_BACK:
			// With backType 0, Back undoes and is consumed; for other values it falls through to
			// the default Activity handling.
			if (backType == 0) {
				if (!game.pileState.gameOver) {
					undoMove();
				}
				return true;
			}
			break;
		}

		if (action != -1) {
			GameBoard game = this.game;
			if (game.act(action)) {
				game.settle();
				gameCanvas.redraw();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}


	public final void undoMove() {

		if (game != null) {
			GameBoard game = this.game;
			// The board undoes its move first, then the last queued animation effect is reverted
			// below.
			game.undoMove(false);

			MoveQueue queue = MoveQueue.getInstance();
			// The queue is trimmed before top is read; top below 0 means there is nothing to
			// revert.
			queue.trim();

			if (queue.top >= 0) {
				queue.trim();
				int top = queue.top;
				if (top >= 0) {
					// The top effect is popped by decrementing top; unless it is null or of type
					// 6, it is reverted and queued on pending again.
					Effect effect = (Effect) queue.moves.get(top);
					queue.top--;
					if (effect != null && effect.type != 6) {
						effect.revert();
						queue.pending.offer(effect);
					}
				}
			}
		}
		// Redraws even when there is no board.
		gameCanvas.redraw();

	}


	/** Polls the game state and updates the status labels and dialogs. */
	public final void refreshState() {

		// Elapsed time is refreshed first, even when there is no board yet.
		GameTimer.updateElapsed();

		if (game == null)
			return;

		GameBoard g = game;
		boolean gameOver = g.pileState.gameOver;

		// On the first poll after the game ends, the timer is frozen unless already paused, the
		// menu is shown and the game-over dialog opens once.
		if (gameOver && !gameOverShown) {

			if (GameTimer.pausedAt == 0) {
				GameTimer.pausedAt = System.currentTimeMillis();
			}

			gameCanvas.setClearCanvas(false);
			menuContainer.setVisibility(View.VISIBLE);
			updateStatusBarPadding();
			gameOverShown = true;
			showGameOverDialog();

		} else if (!gameOver) {

			gameOverShown = false;
			gameCanvas.setClearCanvas(true);

			// Shown seconds are (elapsedMillis - startTime) + phase, divided by 1000 and
			// truncated. For example, 65400 ms shows 65.
			timeView.setText(timeLabel
					+ ((int) (GameTimer.elapsedMillis - g.startTime) + g.phase) / 1000);
			// The score is read straight from the pile state on every poll.
			scoreView.setText(scoreLabel + g.pileState.score);

			// the timer stands still while the game is paused

			boolean paused = g.paused;
			// Starting a pause stamps pausedAt only if unset; ending one adds its length, e.g.
			// paused at 10000 and resumed at 13500 adds 3500 to pausedTotal.
			if (paused && !timerPaused) {

				if (GameTimer.pausedAt == 0) {
					GameTimer.pausedAt = System.currentTimeMillis();
				}
				timerPaused = true;

			} else if (timerPaused && !paused) {

				if (GameTimer.pausedAt != 0) {
					GameTimer.pausedTotal += (System.currentTimeMillis() - GameTimer.pausedAt);
					GameTimer.pausedAt = 0;
				}
				GameTimer.updateElapsed();

				timerPaused = false;

			}

		}

		// Runs only while the board is live, so a dialog that sets paused stops these checks from
		// firing again on the next poll.
		if (!timerPaused && !gameOver) {

			// state 2: board completed, state 3: game over
			switch (g.state) {
			// showBoardCompletedDialog sets paused, so the next poll sets timerPaused and skips
			// this switch, and the dialog is not repeated.
			case 2:

				if (!g.pileState.gameOver) {
					showBoardCompletedDialog();
				}

				break;

			// showGameOverDialog also sets paused, which stops the next poll from showing it
			// again.
			case 3:
				showGameOverDialog();
				break;

			default:

				// Other states let the board settle, and the canvas is redrawn only when settle
				// reports a change.
				if (g.settle()) {
					gameCanvas.redraw();
				}

				break;
			}

		}

	}


	/**
	 * Both buttons share one ButtonListener built with code 1; the dialog cannot be cancelled, so
	 * the player must pick one.
	 */
	private void showBoardCompletedDialog() {

		GameBoard g = game;
		g.paused = true;
		ButtonListener buttonListener = new ButtonListener(this, 1);

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getResources().getString(R.string.board_completed_title));
		dialog.setMessage(String.format(
				getResources().getString(R.string.board_completed_message),
				g.pileState.score,
				((int) (GameTimer.elapsedMillis - g.startTime) + g.phase) / 1000));
		dialog.setButton(getResources().getString(R.string.board_completed_continue),
				buttonListener);
		dialog.setButton2(
				getResources().getString(R.string.board_completed_start_over),
				buttonListener);
		dialog.setIcon(R.mipmap.icon);
		dialog.setCancelable(false);
		dialog.show();

	}


	/**
	 * Returns without a dialog when there is no board; otherwise it shows one start-over button,
	 * with dismiss listener code 1 and cancel disabled.
	 */
	public final void showGameOverDialog() {

		GameBoard g = game;
		if (g == null)
			return;
		g.paused = true;

		ButtonListener buttonListener = new ButtonListener(this, 2);
		DismissListener dismissListener = new DismissListener(this, 1);
		String message, title;

		message = String.format(
				getResources().getString(R.string.game_over_message),
				g.pileState.score,
				((int) (GameTimer.elapsedMillis - g.startTime) + g.phase) / 1000);

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		title = getResources().getString(R.string.game_over_title);

		dialog.setTitle(title);
		dialog.setOnDismissListener(dismissListener);
		dialog.setMessage(message);
		dialog.setButton(getResources().getString(R.string.game_over_start_over),
				buttonListener);
		dialog.setIcon(R.mipmap.icon);
		dialog.setCancelable(false);
		dialog.show();
	}


	/**
	 * onResume delegates here, so this is where super.onResume is called; time spent paused is
	 * added to pausedTotal before the refresh task restarts.
	 */
	public final void resumeGame() {

		super.onResume();

		if (GameTimer.pausedAt != 0) {
			GameTimer.pausedTotal += (System.currentTimeMillis() - GameTimer.pausedAt);
			GameTimer.pausedAt = 0;
		}
		GameTimer.updateElapsed();

		handler.post(refreshRunnable);

	}


	/**
	 * The pause stamp is kept if already set, so a pause begun by a dialog keeps its earlier start
	 * time.
	 */
	public final void pauseGame() {

		super.onPause();

		if (GameTimer.pausedAt == 0) {
			GameTimer.pausedAt = System.currentTimeMillis();
		}

		handler.removeCallbacks(refreshRunnable);

	}


	/**
	 * displayed is whether the menu is showing now. Menu type 1 always opens a dialog and pauses a
	 * running game; with a soft menu the container is only ever shown, never hidden.
	 */
	public final void toggleMenu(boolean displayed) {

		if (gameMenuType == 1) {

			if (game != null && !game.pileState.gameOver) {
				game.paused = true;
			}

			ButtonListener optionsListener = new ButtonListener(this, 0);
			DismissListener dismissListener = new DismissListener(this, 0);

			AlertDialog dialog = new AlertDialog.Builder(this).create();

			dialog.setTitle(getResources().getString(R.string.game_menu_title));
			dialog.setOnDismissListener(dismissListener);
			dialog.setButton(
					getResources().getString(R.string.game_menu_preferences),
					optionsListener);
			dialog.setButton2(
					getResources().getString(R.string.game_menu_start_over),
					optionsListener);
			dialog.setButton3(
					getResources().getString(R.string.game_menu_undo_last_move),
					optionsListener);
			dialog.setIcon(R.mipmap.icon);
			dialog.show();

		} else {
			if (needsSoftMenu) {
				menuContainer.setVisibility(View.VISIBLE);
				if (!hasTouchInput()) {
					menuButton.requestFocus();
				}
				updateStatusBarPadding();
				return;
			}

			Animation animation = AnimationUtils.loadAnimation(this,
					displayed ? R.anim.slide_out_bottom : R.anim.slide_in_bottom);
			menuContainer.startAnimation(animation);

			menuContainer.setVisibility(displayed ? View.GONE : View.VISIBLE);
			((displayed || hasTouchInput()) ? gameCanvas : menuButton)
					.requestFocus();

			if (!displayed) {
				updateStatusBarPadding();
			} else {
				// After the slide-out starts, a DelayedAction built with View.GONE and this
				// activity is posted on the container to run 250 ms later.
				menuContainer.postDelayed(new DelayedAction(View.GONE, this), 250);
			}
		}

	}


	/**
	 * Bottom padding is 41 dp only in portrait when the menu, rotate and back buttons are all
	 * visible, otherwise 5 dp; density 2 gives 82 or 10 px.
	 */
	public final void updateStatusBarPadding() {
		statusBar
				.setPadding(
						0,
						0,
						0,
						(int) (density * (isPortrait
								&& menuContainer.getVisibility() == View.VISIBLE
								&& rotateButton.getVisibility() == View.VISIBLE && backButton
								.getVisibility() == View.VISIBLE ? 41 : 5)));
	}


	/**
	 * Keys get a "IxsaTo_" prefix, so "best" is stored as "IxsaTo_best". A missing int reads
	 * as 0.
	 */
	public final int getIntPref(String key) {
		return prefs.getInt(prefix + "_" + key, 0);
	}


	/**
	 * Uses the same prefixed key; a missing value reads as null.
	 */
	public final String getStringPref(String key) {
		return prefs.getString(prefix + "_" + key, null);
	}


	/**
	 * Writes through prefsEditor with the same prefix; the value comes before the key, the reverse
	 * of putStringPref.
	 */
	public final void putIntPref(int value, String key) {
		prefsEditor.putInt(prefix + "_" + key, value);
	}


	public final void putStringPref(String key, String value) {
		prefsEditor.putString(prefix + "_" + key, value);
	}

}
