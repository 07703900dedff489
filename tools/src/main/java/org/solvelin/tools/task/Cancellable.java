package org.solvelin.tools.task;

/**
 * Handed to long drawing work so that it may be cancelled; the callers only pass it along.
 */
public interface Cancellable {
}
