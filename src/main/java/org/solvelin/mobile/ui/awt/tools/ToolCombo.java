package org.solvelin.mobile.ui.awt.tools;

import java.awt.Graphics;
import java.util.Vector;

import org.solvelin.mobile.core.concepts.ComboTool;
import org.solvelin.mobile.core.concepts.DefaultToolBarFunctionality;
import org.solvelin.mobile.core.concepts.SwitcherTool;
import org.solvelin.mobile.core.exceptions.SolveLinPropertyNotAttachedException;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITask;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.osgi.service.wireadmin.Wire;
import org.zaval.lw.LwPanel;

/**
 * 
 * The ToolCombo represents a group of combined tools sharing one position in
 * a toolbar, together with its DropDownComponent.
 * 
 * 
 */

public class ToolCombo extends ToolComponent implements TaskStatusListener {

	private java.util.Vector tools;
	// tools.get(index) is the active tool
	private int index = 0;
	private DropDownComponent drop;
	protected boolean isHelpButton = false;

	/**
	 * 
	 * Constructor
	 * 
	 * @param comboTool
	 * @param mainFrame
	 * @param isHelpButton
	 */
	public ToolCombo(ITool comboTool, LwPanel mainFrame,
			boolean isHelpButton) {
		super(((ComboTool) comboTool).getToolAt(0));
		this.isHelpButton = isHelpButton;
		SwitcherTool tool = new SwitcherTool();
		DefaultToolBarFunctionality f = null;
		try {
			f = new DefaultToolBarFunctionality(comboTool.getKey()
					+ "_DROP", comboTool.getBundleContext());
		} catch (SolveLinPropertyNotAttachedException e2) {
			e2.printStackTrace();
		}
		tool.setFunctionalityID(f.getID());
		tool.setBundleContext(comboTool.getBundleContext());


		try {
			tool.setKey(comboTool.getKey() + "_DROP");
		} catch (SolveLinPropertyNotAttachedException e1) {
			e1.printStackTrace();
		}
		if (isHelpButton) {
			try {
				tool.setKey(comboTool.getKey()
						+ "_HELP_");
			} catch (SolveLinPropertyNotAttachedException e) {
				e.printStackTrace();
			}
			tool.setIcon("menutoolbar_dropdown_black");
		} else {
			tool.setIcon("menu_combo_down_black");
		}
		tool.getBundleContext().registerService(IFunctionality.class
				.getName(), f, f.getProps());

		tools = ((ComboTool) comboTool).getTools();
		drop = new DropDownComponent(this, tool, tools, isHelpButton);

		int size = ((ComboTool) comboTool).getTools().size();
		for (int i = 0; i < size; i++) {
			ITool t = (ITool) ((ComboTool) comboTool).getTools().get(i);
			if (t.getFuncSolved() != null)
				t.getFuncSolved().addObserver(this);
		}

	}

	public void paint(Graphics g) {
		if (!isHelpButton)
			super.paint(g);
		else {			
			setPSSize(0, 0);
			setSize(0, 0);
			setOpaque(false);
		}
	}

	/**
	 * 
	 * @return The DropDownComponent of this class
	 */

	public DropDownComponent getDropDown() {
		return drop;
	}

	/**
	 * Returns the current active tool
	 * 
	 */
	public ITool getTool() {
		return (ITool) tools.elementAt(index);
	}

	/**
	 * 
	 * @param tools
	 */
	public void setTools(java.util.Vector tools) {
		this.tools = tools;
	}

	/**
	 * Runs the tool given by a index, if this tool is active it deactivates
	 * 
	 * @param index
	 */
	public void activateTool(int index) {
		if (this.index == index)
			changeState();
		else {
			if (isActive())
				changeState();
			this.index = index;
			tool = getTool();
			updateIcon();
			changeState();
		}
	}

	public void producersConnected(Wire[] wires) {
	}

	public void updated(Wire wire, Object value) {
	}

	/**
	 * Removes the option requested from the dropdownmenu
	 * 
	 * @param tool --
	 *            the tool which wants to be removed
	 */
	public boolean removeTool(ITool tool) {
		if (tools != null && tools.contains(tool)) {
			tools.remove(tool);
			// index follows the active tool; when that one goes, the first tool takes its place
			index = Math.max(tools.indexOf(this.tool), 0);
			if (this.tool == tool) {
				this.tool = getTool();
				updateIcon();
			}
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @return The number of tools on the combo
	 */
	public int numOfTools() {
		if (tools != null)
			return tools.size();
		else
			return -1;
	}

	public void taskInited(ITask task) {
		java.util.Vector v = tools;
		int size = v.size();
		for (int i = 0; i < size; i++) {
			ITool t = (ITool) v.get(i);
			if (t.getFuncSolved() != null
					&& t.getFuncSolved() == ((IFunctionality) task)) {
				tool = t;
				index = i;
				updateIcon();
			}
		}

		super.taskInited(task);

	}

	protected void updateIcon() {
		try {
			img_orange = ImageUtils.getResourceImage(tool.getBundleContext()
					.getBundle(), tool.getIcon());
			img_black = ImageUtils.getResourceImage(tool.getBundleContext()
					.getBundle(), tool.getIcon());
		} catch (SolveLinPropertyNotAttachedException e) {
			e.printStackTrace();
		}
	}

}
