/*
 * The three states that a Visible reports through getStatus.
 */
package app.loading;

public enum LoadState {
    Loading, Closed, Used
}
