package org.solvelin.mobile.core.extensions.interfaces;

import org.solvelin.mobile.core.interfaces.TaskStatusListener;

/**
 * Extends Runnable, so a task can run on its own thread. stop asks it to end.
 */
public interface ITask extends Runnable
	{
	    /**
	     * The thread action
	     */
	    public void run();
	    
	    /**
	     * Stops a task
	     */
	    public void stop();
	    
	    /**
	     * True if the task is running. Otherwise false
	     * @return
	     */
	    public boolean isActive();
	    
	    /**
	     * Add a task notify listener
	     * @param observer
	     * @return
	     */
	    public TaskStatusListener addObserver(TaskStatusListener observer);
	        
	    /**
	     * Observers get the TaskStatusListener callbacks for start, progress and finish.
	     */
	    public TaskStatusListener removeObserver(TaskStatusListener observer);
	    public void removeAllObservers();
	}
