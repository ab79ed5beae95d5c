/*
 * Holds one row of card slots laid out by a PileLayout, with one CardEntry per slot created up
 * front. Rows form a chain through next and previous; a row's face flags depend on the cards in
 * next, so when a card leaves or arrives, CardEntry refreshes the previous row. The face flags are
 * recomputed from geometry each time rather than tracked per move.
 */
package columns;

import java.util.ArrayList;

import geometry.Rect;
import layout.PileLayout;

/**
 * One row of cards. cardIds holds 0 for an empty slot; flags bit 1 shows the face, bit 4 the
 * highlight. next is the row below, whose cards cover this row's.
 */
public final class CardColumn {
    public final PileLayout slots;
    public final int[] cardIds;
    public final int[] flags;
    public final ArrayList<CardEntry> entries = new ArrayList<CardEntry>();
    public int count;
    public CardColumn next;
    public CardColumn previous;
    public LayerListener listener;

    public CardColumn(PileLayout slots) {
        this.slots = slots;
        cardIds = new int[slots.size()];
        flags = new int[slots.size()];
        for (int i = 0; i < cardIds.length; i++) {
            entries.add(new CardEntry(this, i));
        }
        // next is still null here, so every card starts face up.
        updateVisibility();
    }

    public CardEntry entryAt(int index) {
        return entries.get(index);
    }

    /** A card shows its face while no card of the row below overlaps it. */
    public void updateVisibility() {
        for (int i = 0; i < cardIds.length; i++) {
            flags[i] = isCovered(slots.getBoundsAt(i)) ? flags[i] & ~1 : flags[i] | 1;
        }
    }

    private boolean isCovered(Rect r) {
        if (next == null) {
            return false;
        }
        for (int j = 0; j < next.cardIds.length; j++) {
            Rect o = next.slots.getBoundsAt(j);
            // Strict comparisons: rectangles that only share an edge do not cover each other.
            if (next.cardIds[j] != 0 && o.x < r.x + r.width && r.x < o.x + o.width
                    && o.y < r.y + r.height && r.y < o.y + o.height) {
                return true;
            }
        }
        return false;
    }
}
