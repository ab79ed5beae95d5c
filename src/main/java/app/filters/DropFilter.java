/*
 * A marker object with no state; Configuration builds one with no arguments.
 */
package app.filters;

/** Marks a pile stage as one that the focus may open. */
public final class DropFilter {
    public DropFilter() {
    }

    public DropFilter(int accepted, int flags) {
    }
}
