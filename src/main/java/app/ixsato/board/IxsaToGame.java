/*
 * A base game view that owns the layered card columns and saves the whole game to the host
 * activity's preferences and restores it from there. The constructor leaves state at 0, and start
 * sets it to 1. start first builds the board through initBoard. It then either reloads the
 * columns, the score fields and the stock and waste piles, or deals the 52 ids of
 * CardUtils.allCards through dealCards and saves the result at once. start and saveState cast this
 * to GameBoard and the host to IxsaToActivity, so any other types throw ClassCastException.
 */
package app.ixsato.board;

import java.util.ArrayList;
import java.util.Iterator;

import net.garvavex.ixsato.IxsaToActivity;

import app.cards.CardSlot;
import app.cards.CardUtils;
import app.cards.GameHost;
import app.cards.GameTimer;
import app.cards.GameView;
import columns.CardColumn;
import columns.LayerListener;
import animation.MoveQueue;
import solitaire.board.GameBoard;
import solitaire.board.PileState;

public abstract class IxsaToGame extends GameView implements LayerListener {
    public final GameHost host;
    public final CardLayers mainLayer;
    public final ArrayList redoStack;
    public final ArrayList undoStack;
    public boolean dirty;
    public int state;
    public int screenWidth;
    public int cellWidth;
    public int cellHeight;

    public IxsaToGame(GameHost gameHost) {
        // undoStack and redoStack each begin holding the main layer as their single entry, and the
        // shared MoveQueue instance is reset.
        this.host = gameHost;
        CardLayers cardLayers = new CardLayers();
        this.mainLayer = cardLayers;
        cardLayers.listener = this;
        Iterator it = cardLayers.layers.iterator();
        while (it.hasNext()) {
            ((CardColumn) it.next()).listener = this;
        }
        ArrayList arrayList = new ArrayList();
        this.undoStack = arrayList;
        arrayList.add(cardLayers);
        ArrayList arrayList2 = new ArrayList();
        this.redoStack = arrayList2;
        arrayList2.add(cardLayers);
        MoveQueue.getInstance().reset();
        this.state = 0;
    }

    /**
     * With restoreSession set, resumes from saved preferences. When the saved cards do not add up
     * to a full deck, a fresh deal is made instead.
     */
    public final void start(boolean restoreSession) {
        this.mNeedRedraw = true;
        this.startTime = GameTimer.elapsedMillis;
        this.phase = 1000;
        this.paused = false;
        initBoard();
        if (restoreSession) {
            GameBoard gameBoard = (GameBoard) this;
            IxsaToActivity activity = (IxsaToActivity) this.host;
            // phase holds time already played. saveState stores the time elapsed since startTime
            // plus phase, so reading it back here carries the timer across sessions. For example,
            // 30000 saved plus 5000 more played saves 35000.
            gameBoard.phase = activity.getIntPref("timer");
            for (int i = 0; i < gameBoard.mainLayer.layers.size(); i++) {
                CardColumn cardColumn = (CardColumn) gameBoard.mainLayer.layers.get(i);
                String stringPref = activity.getStringPref("layer_" + i);
                if (stringPref != null && stringPref.length() != 0) {
                    String[] split = stringPref.split(",");
                    // Each saved column needs exactly one value per slot, or an AssertionError is
                    // thrown. A non-numeric value makes parseInt throw NumberFormatException.
                    if (split.length != cardColumn.slots.size()) {
                        throw new AssertionError("Cards count doesn't match slots count.");
                    }
                    // count is rebuilt as the number of non-zero ids, so "12,0,7" gives 2.
                    cardColumn.count = 0;
                    for (int i2 = 0; i2 < split.length; i2++) {
                        int parseInt = Integer.parseInt(split[i2]);
                        cardColumn.cardIds[i2] = parseInt;
                        if (parseInt != 0) {
                            cardColumn.count++;
                        }
                    }
                    // After this column changes, the column above it, if any, recomputes which of
                    // its cards are uncovered.
                    CardColumn cardColumn2 = cardColumn.previous;
                    if (cardColumn2 != null) {
                        cardColumn2.updateVisibility();
                    }
                }
            }
            // Every pile field is reset first and then overwritten from preferences, except
            // chances, which stays 2 because it is never saved.
            PileState pileState = gameBoard.pileState;
            pileState.score = 0;
            pileState.position = 0;
            pileState.chances = 2;
            pileState.moves = 0;
            pileState.gameOver = false;
            int intPref = activity.getIntPref("score");
            boolean z2 = true;
            pileState.score = intPref;
            if (activity.getIntPref("finished") != 1) {
                z2 = false;
            }
            pileState.gameOver = z2;
            pileState.position = activity.getIntPref("cardsRemovedInARow");
            pileState.moves = activity.getIntPref("boardsCompleted");
            Iterator it = gameBoard.mainLayer.layers.iterator();
            int i3 = 0;
            while (it.hasNext()) {
                i3 += ((CardColumn) it.next()).count;
            }
            // The column counts are added to the values returned by loading stock and waste. Only
            // a total of exactly 52 resumes the saved game. Any other total rebuilds the board
            // through initBoard and falls through to a fresh deal.
            int load = gameBoard.tableauPile.load(activity.getStringPref("stock")) + i3;
            int total = gameBoard.wastePile.load(activity.getStringPref("waste")) + load;
            gameBoard.onStateLoaded();
            // a complete saved deck means the saved game can be resumed
            if (total == 52) {
                this.state = 1;
                return;
            }
            initBoard();
        }
        ArrayList arrayList = new ArrayList();
        for (int i4 = 0; i4 < 52; i4++) {
            arrayList.add(Integer.valueOf(CardUtils.allCards[i4]));
        }
        dealCards(arrayList);
        // Saving right after dealing puts this deal into preferences before any move is made.
        saveState();
        this.state = 1;
    }

    public final void saveState() {
        GameBoard gameBoard = (GameBoard) this;
        IxsaToActivity activity = (IxsaToActivity) gameBoard.host;
        // Every put below goes between opening prefsEditor here and committing it at the end,
        // after which the field is set back to null.
        activity.prefsEditor = activity.prefs.edit();
        activity.putIntPref((int) (GameTimer.elapsedMillis - gameBoard.startTime) + gameBoard.phase, "timer");
        for (int i = 0; i < gameBoard.mainLayer.layers.size(); i++) {
            String str = "layer_" + i;
            CardColumn cardColumn = (CardColumn) gameBoard.mainLayer.layers.get(i);
            StringBuilder sb = new StringBuilder(cardColumn.cardIds.length * 4);
            // Columns are written as comma-joined ids, with zeros for empty slots, which is the
            // format start splits and checks against the slot count.
            for (int i2 = 0; i2 < cardColumn.cardIds.length; i2++) {
                if (i2 != 0) {
                    sb.append(',');
                }
                sb.append(cardColumn.cardIds[i2]);
            }
            activity.putStringPref(str, sb.toString());
        }
        PileState pileState = gameBoard.pileState;
        activity.putIntPref(pileState.score, "score");
        activity.putIntPref(pileState.gameOver ? 1 : 0, "finished");
        activity.putIntPref(pileState.position, "cardsRemovedInARow");
        activity.putIntPref(pileState.moves, "boardsCompleted");
        activity.putStringPref("stock", gameBoard.tableauPile.serialize());
        activity.putStringPref("waste", gameBoard.wastePile.serialize());
        activity.prefsEditor.commit();
        activity.prefsEditor = null;
    }

    public abstract void dealCards(ArrayList cards);

    public abstract void initBoard();

    public abstract boolean tryMove(CardSlot cardSlot, boolean up);

    public abstract boolean undoMove(boolean forward);
}
