/*
 * Observer of an ITask's lifecycle, attached through addObserver, told of start, int progress and
 * finish.
 */
package org.solvelin.mobile.core.interfaces;

import org.solvelin.mobile.core.extensions.interfaces.ITask;

public interface TaskStatusListener {

	public void taskProgress(ITask task, int p);

	public void taskInited(ITask task);

	public void taskFinished(ITask task);

}
