/*
 * Computes slot rectangles from left, top, cell size and spacing; subclasses override size and
 * getBoundsAt, and indexAt follows those overrides.
 */
package layout;

import geometry.Rect;

/** A row of ten cells side by side; the activity sets its geometry. */
public class PileLayout {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int cellWidth;
    public int cellHeight;
    public int spacing;

    public int size() {
        return 10;
    }

    public Rect getBounds() {
        return new Rect(left, top, right - left, bottom - top);
    }

    public Rect getBoundsAt(int index) {
        // With cells 50 wide and spacing 5, slot 2 starts at left + 2 * 55 = left + 110.
        return new Rect(left + index * (cellWidth + spacing), top, cellWidth, cellHeight);
    }

    /** The slot at the point, or -1 outside every slot. */
    public int indexAt(int x, int y) {
        // When slots overlap, the lowest matching index wins.
        for (int i = 0; i < size(); i++) {
            if (getBoundsAt(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isAllowed(int x, int y) {
        return getBounds().contains(x, y);
    }
}
