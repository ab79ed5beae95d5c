/*
 * Lays out three groups of count cells; index / count picks the group and index % count the cell
 * within it. With count 3, index 4 is group 1, cell 1.
 */
package layout;

import geometry.Rect;

/** One row of the three peaks: three groups of count cells, groupGap apart. */
public final class PeakRow extends PileLayout {
    public final int count;
    public int groupWidth;
    public int groupGap;

    public PeakRow(int count) {
        this.count = count;
    }

    @Override
    public int size() {
        return count * 3;
    }

    @Override
    public Rect getBoundsAt(int index) {
        int x = left + index / count * (groupWidth + groupGap) + index % count * (cellWidth + spacing);
        return new Rect(x, top, cellWidth, cellHeight);
    }
}
