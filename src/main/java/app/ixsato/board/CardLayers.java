/*
 * Keeps an ordered list of card columns and treats them as stacked layers. Drawing walks the list
 * from first to last, so later layers paint over earlier ones. Move and hit tests walk from last
 * to first, so the layer painted on top is tried first. The whole object reports itself invisible
 * when the list holds no layers.
 */
package app.ixsato.board;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;

import app.cards.Drawable;
import app.cards.MoveRules;
import app.cards.CardUtils;
import columns.CardColumn;
import columns.CardEntry;
import columns.LayerListener;
import geometry.Rect;

public final class CardLayers implements Drawable, MoveRules {
    public LayerListener listener;
    public final ArrayList layers = new ArrayList();

    @Override
    public final Rect drawTo(Canvas canvas) {
        Iterator it = this.layers.iterator();
        while (it.hasNext()) {
            CardColumn cardColumn = (CardColumn) it.next();
            for (int i = 0; i < cardColumn.cardIds.length; i++) {
                boolean z = true;
                // Slots holding id 0 are empty and draw nothing.
                if (cardColumn.cardIds[i] != 0) {
                    CardEntry entryAt = cardColumn.entryAt(i);
                    Rect bounds = entryAt.getBounds();
                    // When flag bit 1 is clear, a fixed card id is drawn in place of the slot's
                    // own card.
                    if ((cardColumn.flags[i] & 1) != 1) {
                        z = false;
                    }
                    if (z) {
                        CardUtils.faces.drawCard(cardColumn.cardIds[i], canvas, bounds.x, bounds.y);
                    } else {
                        CardUtils.faces.drawCard(513, canvas, bounds.x, bounds.y);
                    }
                    // When flag bit 4 is set, a second fixed image is drawn over the card at the
                    // same position.
                    if ((cardColumn.flags[i] & 4) == 4) {
                        CardUtils.faces.drawCard(8449, canvas, bounds.x, bounds.y);
                    }
                }
            }
        }
        return Rect.EMPTY;
    }

    @Override
    public final boolean tryMove(int x, int y, boolean down, boolean up, boolean doublePress) {
        ArrayList arrayList = this.layers;
        // topmost layer first
        for (int i3 = arrayList.size() - 1; i3 >= 0; i3--) {
            boolean moved = false;
            CardColumn cardColumn = (CardColumn) arrayList.get(i3);
            int indexAt = cardColumn.slots.indexAt(x, y);
            // indexAt returns -1 on a miss. A hit on an empty slot is also skipped, which leaves
            // the search to the layers below.
            if (indexAt != -1 && cardColumn.cardIds[indexAt] != 0) {
                CardEntry entryAt = cardColumn.entryAt(indexAt);
                LayerListener layerListener = cardColumn.listener;
                if (layerListener != null) {
                    // The listener must be a IxsaToGame or this cast throws. The first layer
                    // whose listener accepts stops the search, so lower layers are not tried.
                    moved = ((IxsaToGame) layerListener).tryMove(entryAt, up);
                }
            }
            if (moved) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isAllowed(int x, int y) {
        ArrayList arrayList = this.layers;
        // Returns true as soon as any layer allows the point, and false when there are no layers.
        for (int i3 = arrayList.size() - 1; i3 >= 0; i3--) {
            if (((CardColumn) arrayList.get(i3)).slots.isAllowed(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isVisible() {
        return this.layers.size() != 0;
    }
}
