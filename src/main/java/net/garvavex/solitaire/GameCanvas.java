/*
 * A custom view that paints the game and feeds it touches. Each draw asks the game to settle and
 * draws again while settle reports more to do. A press or release is offered to the MoveRules in
 * game.redoStack from the last entry back until one accepts it, and touches are ignored while the
 * move queue is busy.
 */
package net.garvavex.solitaire;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import animation.MoveQueue;
import app.cards.MoveRules;
import solitaire.board.GameBoard;

/** Draws the board and hands touches to the game's touch list, topmost first. */
public final class GameCanvas extends View {
    public GameBoard game;
    public boolean clearCanvas;

    public GameCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setGame(GameBoard game) {
        this.game = game;
    }

    public void setClearCanvas(boolean clearCanvas) {
        this.clearCanvas = clearCanvas;
    }

    public void redraw() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clearCanvas) {
            canvas.drawColor(0xff1e6b30);
        }
        if (game != null) {
            game.draw(canvas);
            // A true result schedules another frame, which keeps animations running until settle
            // returns false.
            if (game.settle()) {
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Returning true consumes ignored events too, so the view keeps receiving the rest of the
        // gesture.
        if (game == null || MoveQueue.getInstance().isBusy()
                || action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        for (int i = game.redoStack.size() - 1; i >= 0; i--) {
            MoveRules rules = (MoveRules) game.redoStack.get(i);
            if (rules.isAllowed(x, y)
                    && rules.tryMove(x, y, action == MotionEvent.ACTION_DOWN, action == MotionEvent.ACTION_UP, false)) {
                break;
            }
        }
        game.settle();
        redraw();
        return true;
    }
}
