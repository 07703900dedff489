package org.solvelin.mobile.app;

import org.solvelin.mobile.core.concepts.DefaultToolBarFunctionality;
import org.solvelin.mobile.core.exceptions.SolveLinPropertyNotAttachedException;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.core.extensions.interfaces.IToolbar;
import org.solvelin.mobile.core.extensions.interfaces.IgvSIGMobileToolbar;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarManager;
import org.solvelin.mobile.ui.awt.tools.ToolBarButton;
import org.solvelin.mobile.ui.awt.tools.ToolBarGroup;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwPanel;

/**
 * The main window's content: the tool bars on top, the map, and the status bars below. It is also
 * the host the extension manager hands the tools to.
 */
public class MainFrame extends LwPanel implements IgvSIGMobileToolbar {

	private ToolBarGroup toolBarGroup;

	public MainFrame(ToolBarGroup toolBarGroup, MapControl mapControl,
			StatusBarManager statusBarManager) {
		this.toolBarGroup = toolBarGroup;
		setLwLayout(new LwBorderLayout());
		add(LwBorderLayout.NORTH, toolBarGroup);
		add(LwBorderLayout.CENTER, mapControl);
		add(LwBorderLayout.SOUTH, statusBarManager);
	}

	/**
	 * The exclusive tool that is running, or null.
	 */
	public ITool getActiveExclusiveTool() {
		return toolBarGroup.getToolPool().getActiveExclusiveTool();
	}

	/**
	 * A tool bar gets a button on the left; its functionality is the one registered under its key,
	 * made here when its bundle has none. Other tools go to the tool bar of their tool bar key.
	 */
	public void addTool(ITool tool) {
		try {
			if (tool instanceof IToolbar) {
				String key = tool.getKey();
				BundleContext bc = tool.getBundleContext();
				if (bc.getServiceReferences(IFunctionality.class.getName(),
						"(ID=" + key + ")") == null) {
					DefaultToolBarFunctionality f = new DefaultToolBarFunctionality(key, bc);
					f.setServiceRegistration(bc.registerService(IFunctionality.class
							.getName(), f, f.getProps()));
				}
				tool.setFunctionalityID(key);
				toolBarGroup.addToolBarButton(new ToolBarButton((IToolbar) tool));
			} else {
				toolBarGroup.addTool(tool);
			}
		} catch (SolveLinPropertyNotAttachedException e) {
			e.printStackTrace();
		} catch (InvalidSyntaxException e) {
			e.printStackTrace();
		}
	}

	public void removeTool(ITool tool) {
		try {
			if (tool instanceof IToolbar) {
				toolBarGroup.removeToolBarButton(tool.getKey());
			} else {
				toolBarGroup.removeTool(tool);
			}
		} catch (SolveLinPropertyNotAttachedException e) {
			e.printStackTrace();
		}
	}
}
