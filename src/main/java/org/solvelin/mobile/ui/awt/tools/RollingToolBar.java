/*
 * Rolls the toolbar's buttons upward when one of its tools' functionalities starts. addTool makes
 * the toolbar an observer of each functionality. taskInited clears the window layer and subscribes
 * the toolbar to the Animator, which drives set. set moves each button up and wraps those that
 * leave the top to the bottom.
 */
package org.solvelin.mobile.ui.awt.tools;

import java.util.Iterator;

import org.solvelin.mobile.animation.Animable;
import org.solvelin.mobile.animation.Animator;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITask;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwWinLayer;

public class RollingToolBar extends ToolBar implements TaskStatusListener, Animable


{
	
	
		
	/**
	 * Crea una nueva RollingToolBar.
	 *
	 * @param key Clave 
	 * @param alignement alineacion
	 */
	public RollingToolBar(String key,int alignement) {
		super(key,alignement);
	}

	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.interfaces.TaskStatusListener#taskFinished(org.solvelin.mobile.core.extensions.interfaces.ITask)
	 */
	public void taskFinished(ITask task) {
		
		
	}

	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.interfaces.TaskStatusListener#taskInited(org.solvelin.mobile.core.extensions.interfaces.ITask)
	 */
	public void taskInited(ITask task) {
		
		/* Rolling anim */
		if (task instanceof IFunctionality)
		{
			
			// Failures while clearing the layer are ignored, so the roll still starts.
			try {
			
				LwToolkit.getDesktop(this)
					.getLayer(LwWinLayer.ID)
					.removeAll();
			} catch (Exception e) {}
			IFunctionality func = (IFunctionality) task;
			
			ToolComponent tc = null;
			tc = (ToolComponent) tools.get(func.getID());		
			// This is the started tool's row. ms grows by 200 per row with a floor of 500, so row
			// 1 gives 500 and row 4 gives 800.
			int current = tc.getY()/ToolBarButton.TOOLGROUPCOMPONENT_HEIGHT;		
			int ms = current*200;
			if (ms < 500)
				ms = 500;
				
			Animator.getInstance().subscribe(this,2,tc.getY(),ms,true);
		}
	}
	
	/**
		 * Add a new tool component.
		 *
		 * @param toolC available operation
		 */
	public void addTool(ToolComponent toolC) {
			
			
			// A tool without a functionality is still added, but it never starts a roll.
			IFunctionality f = toolC.getTool().getFuncSolved();
			if (f != null)
				f.addObserver(this);
			super.addTool(toolC);
	}

	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.interfaces.TaskStatusListener#taskProgress(org.solvelin.mobile.core.extensions.interfaces.ITask, int)
	 */
	public void taskProgress(ITask task, int percentage) {
		
		
	}

	/* (non-Javadoc)
	 * @see org.solvelin.mobile.animation.Animable#set(int, int)
	 */
	public void set(int property, int value) {
		// Rolling anim
		int maxy = -99999;
		// maxy ends as the lowest new button top.
		Iterator it = order.iterator();
		
			while (it.hasNext())
			{
				ToolBarButton gb = (ToolBarButton) it.next();
					int newY = gb.getLocation().y-value;
					gb.setLocation(gb.getLocation().x, newY);
						if (newY > maxy)
						{
							maxy = newY;
						}
			}
			
		Iterator it2 = order.iterator();
		while (it2.hasNext())
		{
			ToolBarButton gb = (ToolBarButton) it2.next();
				// A button fully above the top goes below the lowest one, and maxy follows it so
				// that several wrapped buttons stack. For example, buttons 40 pixels tall at 0, 40
				// and 80, shifted by 40, move to -40, 0 and 40, and then the first goes to 80.
				if (gb.getLocation().y <= -1*gb.getHeight())
				{
					/* Situamos al final */
					int newY = maxy+(gb.getHeight());
					gb.setLocation(gb.getLocation().x, newY);
					maxy = newY;
				}
		}
	}

}
