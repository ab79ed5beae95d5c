/*
 * Checks a fresh start: rows of 3, 6, 9 and 10 cards with only the base row face up, 23 cards in
 * stock and 1 on the waste. All 52 ids must be distinct, the waste top must have a face image, and
 * the time and score labels must update.
 */
package net.garvavex.ixsato;

import java.util.HashSet;

import org.junit.Test;

import columns.CardColumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTestBase {
    @Test
    public void startDealsANewGameAndShowsTheLabels() {
        start();
        HashSet<Integer> cards = new HashSet<Integer>();
        // Expected count for rows 0 to 3; index 3 is the base row.
        int[] sizes = { 3, 6, 9, 10 };
        for (int r = 0; r < 4; r++) {
            CardColumn row = rows().get(r);
            assertEquals(sizes[r], row.count);
            for (int i = 0; i < row.cardIds.length; i++) {
                cards.add(row.cardIds[i]);
                // only the base row shows its faces
                assertEquals(r == 3, (row.flags[i] & 1) == 1);
            }
        }
        assertEquals(23, game().tableauPile.size());
        assertEquals(1, game().wastePile.size());
        cards.addAll(game().tableauPile.cardIds);
        cards.addAll(game().wastePile.cardIds);
        // The set drops duplicates, so 52 (28 row + 23 stock + 1 waste) proves that no card id
        // appears twice.
        assertEquals(52, cards.size());
        assertTrue(app.cards.CardUtils.faces.images.get(wasteTop()) != null);
        run(3000);
        // Either 3 or 4 seconds is accepted after run(3000).
        assertTrue(activity.timeView.getText().toString().matches("Time: [34]"));
        assertEquals("Score: 0", activity.scoreView.getText().toString());
    }
}
