package org.solvelin.mobile.ui.awt.tools;

import java.awt.Color;
import java.util.Vector;

import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.tasks.WorkQueue;
import org.zaval.lw.LwComponent;

/**
 * Tool component that shows a drop-down menu with the tools of a
 * ToolCombo and activates the one chosen.
 *
 * @see ToolBarButton
 */
public class DropDownComponent extends ToolComponent {

	protected ToolCombo combo;

    /**
     * True if this is the "help button"
     */
    protected boolean isHelpButton = false;

    /**
     * Translucent black with alpha 160 of 255. The active colour is the same object.
     */
    Color inActiveColor = new Color(0,0,0,160);

    Color activeColor = inActiveColor;


    /**
     * Creates the drop-down component for the given tool and registers
     * a listener that shows the menu of tools when its task starts.
     *
     * @param combo ToolCombo whose tools are activated
     * @param tool ITool required method information
     * @param tools tools shown in the menu
     * @param helpButton true if this is the help button
     */
    public DropDownComponent(ToolCombo combo,ITool tool,Vector tools, boolean helpButton) {

        super(tool);

        this.combo=combo;
        isHelpButton = helpButton;

    	// The listener gets this component as its parent, so a menu click can call activateTool
    	// and stop here.
    	tool.getFuncSolved().addObserver(new ComboStatusListener(this,tools));

    }


    public void start() {
        // Runs the tool's functionality on the shared work queue. The menu appears when that task
        // reports it has started.
        WorkQueue.getInstance().execute(tool.getFuncSolved());
    }


    public void stop() {
       tool.getFuncSolved().stop();
    }

	public LwComponent getTooltip(LwComponent lwComponent, int i, int j) {
		return null;
	}

	/**
	 * Activates the tool at the given index of the combo.
	 *
	 * @param selectedIndex
	 */
	public void activateTool(int selectedIndex) {
		// The index is passed to the combo without a range check.
		combo.activateTool(selectedIndex);

	}

}
