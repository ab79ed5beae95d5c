/*
 * Something that reports a LoadState and can be shown or closed.
 */
package app.loading;

public interface Visible {
    LoadState getStatus();

    void close();

    boolean show();
}
