package org.solvelin.mobile.ui.awt.tools;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.solvelin.mobile.core.auxfunctions.ShowMessage;
import org.solvelin.mobile.libProjection.util.StringConstructor;
import org.solvelin.mobile.core.concepts.ComboTool;
import org.solvelin.mobile.core.concepts.DefaultToolBarFunctionality;
import org.solvelin.mobile.core.concepts.HelpTool;
import org.solvelin.mobile.core.exceptions.SolveLinPropertyNotAttachedException;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITask;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;
import org.solvelin.mobile.tool.ToolPool;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LayoutContainer;
import org.zaval.lw.Layoutable;
import org.zaval.lw.LwLayout;
import org.zaval.lw.LwPanel;

/**
 * This class represents a toolbar group. A group of toolbars is formed by a
 * number of toolbars and by a toolbar on the left of them. This is a toolbar
 * whose tools activate each one of the toolbars, which are the toolbars in the
 * right. The toolbars in the right have some tools.
 * 
 */
public class ToolBarGroup extends LwPanel implements TaskStatusListener {
	private Hashtable toolbars = new Hashtable();
	ToolPool toolPool = null;

	public ToolPool getToolPool() {
		return toolPool;
	}

	Hashtable helpTools = new Hashtable();
	ToolPool leftToolPool;
	ToolBar leftToolbar;
	ToolBar activeToolbar;
	BundleContext bc;

	/**
	 * Constructor for this ToolBarGroup. It creates the toolbar group and
	 * constructs the toolbar on its left and the layout.
	 * 
	 * @param context
	 */
	public ToolBarGroup(BundleContext context) {
		bc = context;
		ShowMessage.Show("----------------", true);
		setLwLayout(new TBGLayout());
		toolPool = new ToolPool();
		leftToolPool = new ToolPool();
		leftToolbar = new RollingToolBar("TOOLBARGROUP", ToolBar.ALIGNEMENT_VERTICAL);
		leftToolbar.setAlignment(ToolBar.ALIGNEMENT_VERTICAL);
		add(leftToolbar);
		setOpaque(false);

	}

	/**
	 * Adds a help tool to a toolbar. This tool appears on the left of all the
	 * tools in the given toolbar.
	 * 
	 * @param tool
	 * @param toolbar
	 * @return The created tool
	 */
	public HelpTool addHelpTool(ITool tool, ToolBar toolbar) {
		java.util.Vector tools = new java.util.Vector();
		tools.add(tool);
		BundleContext bc = tool.getBundleContext();
		HelpTool helpTool = new HelpTool(tools, toolbar.getKey(), toolbar
				.getKey()
				+ "_HELP", bc);
		DefaultToolBarFunctionality f = new DefaultToolBarFunctionality(
				toolbar.getKey(), bc);
		helpTool.setFunctionalityID(f.getID());
		ToolCombo helpComponent = new ToolCombo(helpTool,
				(LwPanel) getLwParent(), true);
		toolbar.helpComponent = helpComponent;
		toolbar.addTool(helpComponent.getDropDown());
		toolPool.addTool(toolbar.helpComponent.getDropDown().getTool());

		try {
			helpTools.put(helpTool.getKey(), helpTool);
		} catch (SolveLinPropertyNotAttachedException e) {
			e.printStackTrace();
		}
		return helpTool;
	}

	/**
	 * Adds a tool to this toolbar group. If the toolbar for the tool does not
	 * exist yet, the method creates it.
	 * 
	 * 
	 * @param tool
	 */
	public synchronized void addTool(ITool tool) {
		try {
			ShowMessage.Show("ADDING TOOL: " + tool.getKey(), true);
		} catch (SolveLinPropertyNotAttachedException e1) {
			e1.printStackTrace();
		}
		boolean createdToolbar = false;
		try {
			ToolBar toolbar = null;
			if (!toolbars.containsKey(tool.getToolbarKey())) {
				toolbar = new ToolBar(tool.getToolbarKey(), ToolBar.ALIGNEMENT_HORIZONTAL);
				toolbars.put(tool.getToolbarKey(), toolbar);
				ShowMessage.Show(StringConstructor.Construct(new String[] {
						"from addTool ", tool.getKey() }), true);
				add((ToolBar) toolbars.get(tool.getToolbarKey()));
				createdToolbar = true;
			}

			if (toolbar == null) {
				toolbar = ((ToolBar) toolbars.get(tool.getToolbarKey()));
			}
			toolPool.addTool(tool);

			ToolComponent comp = toolbar.getToolComponentAt(tool.getPosition());
			if (comp == null) {
				ToolComponent tw2 = new ToolComponent(tool);
				toolbar.addTool(tw2);
			} else if (comp instanceof ToolCombo) {
				ITool t = (ITool) toolPool.getTool(toolbar.getKey()
						+ "_COMBO_" + tool.getPosition());

				if (t instanceof ComboTool) {
					((ComboTool) t).addTool(tool);
					if (tool.getFuncSolved() != null)
						tool.getFuncSolved().addObserver(comp);
				}

			} else if (comp instanceof ToolComponent) {

				// a second tool at the same position turns the slot into a combo
				toolbar.removeTool(comp);
				toolPool.removeTool(comp.getTool().getFunctionalityID());
				java.util.Vector tools = new java.util.Vector();
				tools.add(comp.getTool());
				tools.add(tool);
				ComboTool newCombo = new ComboTool(tools, toolbar.getKey(),
						toolbar.getKey() + "_COMBO_" + tool.getPosition(),
						bc);
				DefaultToolBarFunctionality f = new DefaultToolBarFunctionality(
						toolbar.getKey() + "_COMBO_" + tool.getPosition(), bc);

				newCombo.setFunctionalityID(f.getID());
				bc.registerService(
								IFunctionality.class.getName(), f, f
										.getProps());

				ToolCombo tw = new ToolCombo(newCombo, (LwPanel) getLwParent(),
						false);
				addComboTools(newCombo);
				toolbar.addTool(tw);
				toolbar.addTool(tw.getDropDown());

				toolPool.addTool(newCombo);
				toolPool.addTool(tw.getDropDown().getTool());
			}
			if (createdToolbar)
				addHelpTool(tool, toolbar);
			else {
				HelpTool h = (HelpTool) helpTools.get(toolbar.getKey()
						+ "_HELP");
				h.addTool(tool);
				if (tool.getFuncSolved() != null)
					tool.getFuncSolved().addObserver(toolbar.helpComponent);
			}
		} catch (SolveLinPropertyNotAttachedException e) {
			e.printStackTrace();
		}
		repaint();
	}

	private void addComboTools(ComboTool c) {
		int size;
		java.util.Vector tools = c.getTools();
		size = tools.size();
		for (int i = 0; i < size; i++) {
			toolPool.addTool((ITool) tools.elementAt(i));
		}

	}

	/**
	 * Removes the requested tool from the toolbar group structure
	 * 
	 * @param tool --
	 *            the tool to be removed
	 */
	public void removeTool(ITool tool) {
		ShowMessage.Show("REMOVING TOOL", true);
		try {
			ToolBar toolbar = (ToolBar) toolbars.get(tool.getToolbarKey());


			ToolComponent tc = toolbar.getToolComponentAt(tool
					.getPosition());
			if (tc instanceof ToolCombo) {
				ToolCombo tcomb = (ToolCombo) tc;
				if (tcomb.numOfTools() == -1)
					return;
				else {
					if (tcomb.numOfTools() > 2) {
						ITool t = (ITool) toolPool.getTool(toolbar
								.getKey()
								+ "_COMBO_" + tool.getPosition());
						if (t instanceof ComboTool) {
							toolPool.removeTool(tool.getFunctionalityID());
							// the ToolCombo holds the ComboTool's own vector, and keeps its index on it
							tcomb.removeTool(tool);
							HelpTool h = (HelpTool) helpTools.get(tool
									.getToolbarKey()
									+ "_HELP");
							h.removeTool(tool);
						}

					} else if (tcomb.numOfTools() == 2) {
						// only one tool remains, so the combo becomes a plain component again
						toolbar.removeTool(tcomb);
						toolbar.removeTool(tcomb.getDropDown());
						ComboTool t = (ComboTool) toolPool.getTool(toolbar
								.getKey()
								+ "_COMBO_" + tool.getPosition());
						t.removeTool(tool);
						toolPool.removeTool(tool.getFunctionalityID());
						toolPool.removeTool(t.getKey());
						toolPool.removeTool(tcomb.getDropDown().getTool()
								.getKey());
						ToolComponent tw2 = new ToolComponent(t.getToolAt(0));
						toolbar.addTool(tw2);
						HelpTool h = (HelpTool) helpTools.get(tool
								.getToolbarKey()
								+ "_HELP");
						h.removeTool(tool);
					}
				}
			} else if (tc instanceof ToolComponent) {
				toolPool.removeTool(tool.getFunctionalityID());
				HelpTool h = (HelpTool) helpTools.get(tool
						.getToolbarKey()
						+ "_HELP");
				h.removeTool(tool);
				toolbar.removeTool(tool.getKey());
			}


		} catch (SolveLinPropertyNotAttachedException e) {
			e.printStackTrace();
		}
		repaint();

	}

	/**
	 * Adds a tool to the left toolbar of this toolbar group
	 * 
	 * @param tbb
	 */
	public void addToolBarButton(ToolBarButton tbb) {
		leftToolPool.addTool(tbb.getTool());
		leftToolbar.addTool(tbb);
		IFunctionality f = tbb.getTool().getFuncSolved();
		if (f != null)
			f.addObserver(this);
	}

	/**
	 * Removes the button with the given key from the left toolbar
	 * 
	 * @param key --
	 *            the key of the button to be removed
	 */

	public void removeToolBarButton(String key) {
		leftToolPool.removeTool(key);
		if (activeToolbar == toolbars.get(key))
			activeToolbar = null;
		leftToolbar.removeTool(key);
		getLwLayout().layout(this);

	}

	/**
	 * Activates the toolbar identified by the given key. If there is no toolbar
	 * with this key, it does nothing.
	 * 
	 * @param key
	 */
	private void activateToolbar(String key) {
		Object tbo = toolbars.get(key);
		if (tbo != null) {
			ToolBar tb = (ToolBar) tbo;
			activeToolbar = tb;
			getLwLayout().layout(this);
		}
		
	}



	/**
	 * Method called when a task finishes
	 */
	public void taskFinished(ITask task) {
		
	}

	/**
	 * Method called when a task is initialized
	 */
	public void taskInited(ITask task) {
		activateToolbar(((IFunctionality) task).getID());
	}

	public void taskProgress(ITask task, int progress) {
		
	}



	class TBGLayout implements LwLayout {

		public TBGLayout() {
		}

		public void componentAdded(java.lang.Object id, Layoutable lw, int index) {
		}

		public void componentRemoved(Layoutable lw, int index) {
		}

		/**
		 * As high as the column of tool bar buttons on the left, so that each can be pressed.
		 */
		public Dimension calcPreferredSize(LayoutContainer target) {
			return new Dimension(target.getWidth(), leftToolbar.getPreferredSize().height);
		}

		public synchronized void layout(LayoutContainer target) {
			if (leftToolbar == null || toolbars.size() == 0) {
				return;
			}
			// NECESITO DEFINIR EL INITIALTOOL
			if (activeToolbar == null) {
				try {
					boolean found = false;
					Iterator it = leftToolbar.getTools();
					ToolBarButton tbb = null;
					while (!found && it.hasNext()) {
						tbb = (ToolBarButton) it.next();
						if (toolPool.hasTools(tbb.getTool().getKey()))
							found = true;
					}
					if (found) {
						IFunctionality f = tbb.getTool().getFuncSolved();
						if (f != null)
							f.run();
					}

				} catch (Exception e) {
				}

			}
			if (activeToolbar == null)
				return;
			
			Iterator it = toolbars.keySet().iterator();
			while (it.hasNext()) {
				ToolBar tb = (ToolBar) toolbars.get(it.next());
				tb.setVisible(false);
			}
			activeToolbar.setVisible(true);

			leftToolbar.setLocation(getInsets().left, getInsets().top);
			leftToolbar.setSize(leftToolbar.getPreferredSize().width, leftToolbar
					.getPreferredSize().height);

			leftToolbar.validate();
			activeToolbar.setLocation(leftToolbar.getX()
					+ leftToolbar.getWidth(), getInsets().top);
			activeToolbar.setSize((width - getInsets().left - getInsets().right)
					- activeToolbar.getX(), activeToolbar.getPreferredSize().height);
		}

	}

}
