/*
 * Receives the id of a unit of work through onExecuted.
 */
package runtime;

public interface ExecutionListener {
    void onExecuted(String workSpecId);
}
