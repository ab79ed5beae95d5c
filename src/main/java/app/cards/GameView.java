/*
 * Drives a board's frame cycle and key input. draw paints the visible items of the board's undo
 * stack and then any active move animation. act turns key codes into focus moves or selections,
 * and settle finishes completed effects and reports whether anything remains to show. The first
 * key press builds the focus navigation from the stages of every column entry plus the tableau
 * pile's list stage, and stores it on the board for later calls.
 */
package app.cards;

import android.graphics.Canvas;

import animation.Effect;
import animation.MoveQueue;
import app.filters.DropFilter;
import app.moves.MoveFinder;
import app.navigation.ListStage;
import app.navigation.Stage;
import app.navigation.StageNavigator;
import app.navigation.Vector2;
import app.navigation.ViewStage;
import columns.CardColumn;
import columns.CardEntry;
import app.ixsato.board.IxsaToGame;
import solitaire.board.DropRule;
import solitaire.board.GameBoard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * draw and act cast this to IxsaToGame and GameBoard, so a concrete subclass must be both.
 */
public abstract class GameView {
    public boolean paused;
    public boolean mNeedRedraw = false;
	public int phase = 0;
	public float boardScale = 0;

	public long startTime;

	public final void draw(Canvas canvas) {
		for (Drawable item : (ArrayList<Drawable>) ((IxsaToGame) this).undoStack) {
			if (item.isVisible())
				item.drawTo(canvas);
		}
		if (MoveQueue.getInstance().isActive()) {
			MoveQueue.getInstance().draw(canvas);
		}
		// Clearing the flag lets settle return false once the effects are idle too.
		mNeedRedraw = false;
	}

	public final boolean act(int key) {
		// While moves are busy, keys are swallowed and reported as handled.
		if (MoveQueue.getInstance().isBusy())
			return true;

		GameBoard board = (GameBoard) this;
		// Build the focus navigation on first use
		if (board.dragger == null) {
			// Every column entry gets a view stage that shares one drop rule; an existing stage is
			// reused but its transition is repointed.
			MoveFinder finder = new MoveFinder(1);
			board.dropRule = new DropRule(board);
			Iterator iterator = board.mainLayer.layers.iterator();
			while (iterator.hasNext()) {
				for (CardEntry entry : ((CardColumn) iterator.next()).entries) {
					DropRule rule = board.dropRule;
					if (entry.stage == null) {
						(entry.stage = new ViewStage(entry)).transition = rule;
					}
					ViewStage stage = entry.stage;
					if (stage.transition != rule) {
						stage.transition = rule;
					}
					((List) finder.stages).add(stage);
				}
			}
			DropFilter filter = new DropFilter(17, 0);
			CardStack pile = board.tableauPile;
			// The tableau pile's list stage is added last, with a fresh drop filter.
			if (pile.stackMove == null) {
				(pile.stackMove = new ListStage(pile)).item = filter;
			}
			ListStage listStage = pile.stackMove;
			if (listStage.item != filter) {
				listStage.item = filter;
			}
			((List) finder.stages).add(listStage);
			board.dragger = new StageNavigator(finder);
		}

		StageNavigator navigator = board.dragger;
		boolean handled = true;
		// With no focused stage, any key only enables navigation and picks the initial stage,
		// returning true.
		if (navigator.current == null) {
			if (!navigator.enabled) {
				navigator.enabled = true;
				navigator.selectInitial();
			} else {
				navigator.selectInitial();
			}
			return handled;
		}

		if (!navigator.enabled)
			return false;

		long now = System.currentTimeMillis();
		// The same key again within 300 ms counts as a double press
		boolean doublePress;
		// The key and time are reset so a third quick press starts over: key 2 at 1000 ms and
		// again at 1250 ms is a double press, and another press at 1400 ms counts as single.
		if (navigator.lastKey == key && now - navigator.lastKeyTime <= 300L) {
			navigator.lastKeyTime = 0L;
			navigator.lastKey = -1;
			doublePress = true;
		} else {
			doublePress = false;
		}
		if (!doublePress) {
			navigator.lastKey = key;
			navigator.lastKeyTime = now;
		}

		MoveFinder finder = navigator.provider;
		Stage next;
		// Key 0 selects, keys 1 to 4 move the focus
		switch (key) {
		case 0:
			handled = navigator.current.scroll(doublePress);
			break;
		// Each direction key first calls a hook on the current stage and then moves focus to the
		// neighbour found in that direction; with no neighbour, the key is unhandled.
		case 1:
			navigator.current.onPause();
			if (finder != null && (next = finder.find(navigator.current, Vector2.UP)) != null) {
				navigator.switchTo(next, false);
			} else {
				handled = false;
			}
			break;
		case 2:
			navigator.current.onResume();
			if (finder != null && (next = finder.find(navigator.current, Vector2.DOWN)) != null) {
				navigator.switchTo(next, false);
			} else {
				handled = false;
			}
			break;
		case 3:
			navigator.current.onDestroy();
			if (finder != null && (next = finder.find(navigator.current, Vector2.LEFT)) != null) {
				navigator.switchTo(next, false);
			} else {
				handled = false;
			}
			break;
		case 4:
			navigator.current.reset();
			if (finder != null && (next = finder.find(navigator.current, Vector2.RIGHT)) != null) {
				navigator.switchTo(next, false);
			} else {
				handled = false;
			}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	public final boolean settle() {
		boolean result = true;
		if (MoveQueue.getInstance() != null) {
			MoveQueue queue = MoveQueue.getInstance();
			// Finish every effect that is done, in order
			while (true) {
				LinkedList pending = queue.pending;
				if (pending.size() == 0 && queue.current == null) {
					break;
				}
				if (queue.current == null) {
					queue.current = (Effect) pending.poll();
				}
				Effect current = queue.current;
				if (current == null || !current.isDone()) {
					break;
				}
				Effect finished = queue.current;
				queue.current = null;
				finished.finish();
				queue.changed = true;
			}
		}

		if (!mNeedRedraw) {
			MoveQueue queue = MoveQueue.getInstance();
			boolean busy;
			// The result is false only when no redraw is pending, the queue is not marked changed,
			// and the current effect, if any, is not animated.
			if (!queue.changed) {
				Effect current = queue.current;
				busy = current != null && current.isAnimated();
			} else {
				busy = true;
			}
			if (!busy) {
				result = false;
			}
		}

        return result;
	}
}
