/*
 * Groups animation steps for the move queue. Kind 2 copies the given effects and steps through
 * them by cursor, starting, finishing, reverting and drawing the children together. Kinds 0 and 1
 * draw nothing and complete on the first advance; they do their work in the lifecycle hooks,
 * saving PileState.position into cursor at onStart and writing it back at onStop or onPause.
 * GameBoard.tryMove and TableauPile.dealToWaste each wrap a move effect and one of these in a kind
 * 2 action.
 */
package solitaire.board;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import animation.Effect;
import geometry.Rect;

/**
 * Kind 2 runs a copied effect list in order; kinds 0 and 1 wrap a PileState and only change its
 * position when finished. Kind 0 also adds the new position, the streak, to the score and
 * takes it off again going backward.
 */
public final class CompositeAction extends Effect {
	public final int kind;
	public final Object target;
	/**
	 * For kind 2 this is the index of the child being advanced, counting up from 0 going forward
	 * and down from size - 1 going backward. For kinds 0 and 1 it is the streak captured at
	 * onStart.
	 */
	public int cursor;

	public CompositeAction(ArrayList actions, boolean animate) {
		super(animate);
		kind = 2;
		target = new ArrayList(actions);
	}

	public CompositeAction(PileState pileState, int type) {
		super(true);
		kind = type;
		target = pileState;
	}

	@Override
	public final boolean isDrawable() {
		switch (kind) {
			case 2:
				for (Effect effect : (List<Effect>) target) {
					if (effect.isDrawable()) {
						return true;
					}
				}
				return false;
		}

		return false;
	}

	@Override
	public final Rect draw(Canvas canvas) {
		switch (kind) {
			case 2: {

				// States 0 to 2 paint from the last child to the first, so earlier children end up
				// on top; states 4 and 5 paint in list order instead.
				if (state == 0 || state == 1 || state == 2) {
					for (int i = ((List) target).size() - 1; i >= 0; i--) {
						Effect effect = ((List<Effect>) target).get(i);
						if (effect.isDrawable()) {
							effect.draw(canvas);
						}
					}
				} else if (state == 4 || state == 5) {
					for (int i = 0; i < ((List<Effect>) target).size(); i++) {
						Effect effect = ((List<Effect>) target).get(i);
						if (effect.isDrawable()) {
							effect.draw(canvas);
						}
					}
				} else {
					throw new IllegalStateException("CompositeAction::draw encountered an invalid state: " + state);
				}
				return Rect.EMPTY;
			}
		}

		super.draw(canvas);
		throw null;
	}

	@Override
	public final void onStop() {
		switch (kind) {
			// Example: with position 2 at onStart, cursor is 2, so finishing sets position 3 and
			// adds 3 to score; onPause sets position back to 2 and takes the 3 off again.
			case 0:
				((PileState) target).position = cursor + 1;
				((PileState) target).score += cursor + 1;
				return;
			case 1:
				((PileState) target).position = 0;
				return;
		}

		for (int i = 0; i < ((List<Effect>) target).size(); i++) {
			((List<Effect>) target).get(i).finish();
		}
	}

	@Override
	public final void onPause() {
		switch (kind) {
			case 0:
				((PileState) target).position = cursor;
				((PileState) target).score -= cursor + 1;
				return;
			case 1:
				((PileState) target).position = cursor;
				return;
		}

		for (int i = ((List<Effect>) target).size(); --i >= 0; ) {
			((List<Effect>) target).get(i).finish();
		}
	}

	@Override
	public final boolean advanceForward(long delta) {
		switch (kind) {
			case 0:
			case 1:
				return true;
		}

		if (cursor >= ((List<Effect>) target).size()) {
			return true;
		}

		// Each child that reports it is done by returning true from advance moves the cursor on
		// within the same call; a child that is still running stops the loop, and the composite
		// reports false.
		for (Effect effect = ((List<Effect>) target).get(cursor); effect.advance(); effect = ((List<Effect>) target).get(cursor)) {
			if (++cursor >= ((List<Effect>) target).size()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean advanceBackward(long delta) {
		switch (kind) {
			case 0:
			case 1:
				return true;
		}

		if (cursor < 0) {
			return true;
		}

		for (Effect effect = ((List<Effect>) target).get(cursor); effect.advance(); effect = ((List<Effect>) target).get(cursor)) {
			if (--cursor < 0) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final void onStart() {
		switch (kind) {
			case 0:
				cursor = ((PileState) target).position;
				return;
			case 1:
				cursor = ((PileState) target).position;
				return;
		}

		cursor = 0;
	}

	@Override
	public final void onUnload() {
		switch (kind) {
			case 0:
			case 1:
				return;
		}

		// Going backward starts from the last child.
		cursor = ((List) target).size() - 1;
	}

	@Override
	public final void start() {
		switch (kind) {
			case 2: {
				state = 1;

				for (int i = 0; i < ((List<Effect>) target).size(); i++) {
					((List<Effect>) target).get(i).start();
				}
				return;
			}
		}

		state = 1;
	}

	@Override
	public final boolean isActive() {

		switch (kind) {
			case 2: {
				// Active only while the composite itself is active and at least one child still
				// is.
				if (super.isActive()) {
					for (Effect effect : (List<Effect>) target) {
						if (effect.isActive()) {
							return true;
						}
					}
				}
				return false;
			}
		}

		return super.isActive();
	}

	@Override
	public final boolean isAnimated() {

		switch (kind) {
			case 2: {
				// With no animated child, kind 2 falls through to its own animated flag.
				for (Effect effect : (List<Effect>) target) {
					if (effect.isAnimated()) {
						return true;
					}
				}
			}
		}

		return animated;
	}

	@Override
	public final void revert() {
		switch (kind) {
			case 2: {
				for (int i = ((List<Effect>) target).size(); --i >= 0; ) {
					((List<Effect>) target).get(i).revert();
				}
				state = 4;
				return;
			}
		}

		state = 4;
	}

	@Override
	public final String toString() {

		switch (kind) {
			case 2: {
				StringBuilder builder = new StringBuilder("{ ");

				for (Effect effect : (List<Effect>) target) {
					builder.append(effect).append(", ");
				}

				return builder.append(" }").toString();
			}
		}

		return super.toString();
	}
}
