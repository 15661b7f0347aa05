/*
 * Adds no members to SuspendBlock, so implementing it means implementing SuspendBlock.
 */
package app.launcher;

public interface ControlSource extends SuspendBlock {
}
