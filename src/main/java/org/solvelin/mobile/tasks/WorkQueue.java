package org.solvelin.mobile.tasks;

import java.util.LinkedList;

/**
 * Runs the tasks given to it, one after another, on its own worker thread, so that a tool's
 * functionality does not hold up the screen.
 */
public class WorkQueue extends Thread {

	private static WorkQueue instance;

	private LinkedList tasks = new LinkedList();

	public static synchronized WorkQueue getInstance() {
		if (instance == null) {
			instance = new WorkQueue();
			instance.start();
		}
		return instance;
	}

	private WorkQueue() {
		setName("WorkQueue");
		setDaemon(true);
	}

	public synchronized void execute(Runnable task) {
		tasks.add(task);
		notifyAll();
	}

	public void run() {
		while (true) {
			Runnable task;
			synchronized (this) {
				while (tasks.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				task = (Runnable) tasks.removeFirst();
			}
			try {
				task.run();
			} catch (Throwable t) {
				// A failing task does not stop the queue
				t.printStackTrace();
			}
		}
	}
}
