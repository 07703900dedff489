package org.solvelin.mobile.core.concepts;

import java.util.Vector;

import org.solvelin.mobile.core.extensions.interfaces.ITask;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;
import org.osgi.framework.ServiceReference;

/**
 * A functionality for the tests that writes down every call it gets, and the calls of the tasks it
 * observes.
 */
public class RecordingFunctionality extends Functionality implements
		TaskStatusListener {

	public Vector calls = new Vector();

	public void configure() {
		calls.add("configure");
	}

	public boolean execution(ServiceReference mySR) {
		calls.add("execution");
		return true;
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent me) {
		calls.add("mouse " + me.getID() + " " + me.getX() + "," + me.getY());
	}

	public void taskInited(ITask task) {
		calls.add("taskInited");
	}

	public void taskFinished(ITask task) {
		calls.add("taskFinished");
	}

	public void taskProgress(ITask task, int p) {
	}
}
