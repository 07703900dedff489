/*
 * Wraps the waypoint form of a ShowWaypointDialog in an OK/Cancel panel for editing one landmark.
 * The constructor builds an empty holder panel, puts the form's main panel in it and loads the
 * landmark's values. OK stores the landmark through the form, closes the panel and, when the
 * caller was a route or waypoint list dialog, refreshes that dialog's grid. Cancel only closes.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;

import org.solvelin.i18n.Messages;
import org.solvelin.location.Landmark;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwPanel;

public class EditWaypointDialog extends OkCancelDialog {
	
	private ShowWaypointDialog showWaypointDialog;
	private LwPanel panelPrincipal;
	private OkCancelDialog editDialog;

	/**
	 * panelPrincipal comes from buildMainPanel, so that call must precede adding the form.
	 * setValues needs showWaypointDialog, so it comes last.
	 */
	public EditWaypointDialog(BundleContext bc, Landmark landmark, String typeDialog, OkCancelDialog _editDialog) {
		super(false, bc);
		add(LwBorderLayout.CENTER, buildMainPanel());
		showWaypointDialog = new ShowWaypointDialog(bc, landmark, typeDialog);
	    panelPrincipal.add(LwBorderLayout.CENTER, showWaypointDialog.getMainPanel());
	    this.setValues(landmark);
	    if (_editDialog != null)
	    {
	    	// getClass().toString() yields "class " plus the full name, so only these two exact
	    	// classes are kept as editDialog. A subclass or any other dialog leaves it null, and
	    	// no refresh follows OK.
	    	String classEditDialog = _editDialog.getClass().toString();
	    
	    	if (classEditDialog.equalsIgnoreCase("class org.solvelin.mobile.extension.gps.dialog.EditRouteDialog"))
	    	{
	    		editDialog = _editDialog;
	    	}
	    	else if (classEditDialog.equalsIgnoreCase("class org.solvelin.mobile.extension.gps.dialog.EditWaypointsDialog"))
	    	{
	    		editDialog = _editDialog;
	    	}
	    }
	}
	
	public void setValues(Landmark landmark) {
		showWaypointDialog.setValues(landmark);
	}

    public LwPanel buildMainPanel() {
    	panelPrincipal = new LwPanel();
    	panelPrincipal.setLwLayout(new LwBorderLayout());
    	panelPrincipal.setBackground(Color.WHITE);
	    return panelPrincipal;
	}
	
	public void actionPerformed(Object src, Object data) {            
        if (src == getOkButton()) {	              
            try {
				// A storing failure is shown, and the panel stays open with the edits.
				showWaypointDialog.storeLandmark();
			} catch (Exception e) {
				e.printStackTrace();
				MessageBox.showDialog(false, bc, Messages.getText("WaypointDialog.storeError") + ". " + e.getMessage(), null, 3, 1);
				return;
			}
			WindowManager.getInstance().closeActivePanel();
			// The caller's grid is refreshed after this panel closes: the route dialog rebuilds
			// its table, the waypoint list refilters, and each then ends any open cell edit.
			if (editDialog != null)
			{
				if (editDialog.getClass().toString().equalsIgnoreCase("class org.solvelin.mobile.extension.gps.dialog.EditRouteDialog"))
				{
					((EditRouteDialog) editDialog).refreshTable();		
		        	((EditRouteDialog) editDialog).getGrid().stopEditing(false);
				}
				//Editar waypoint desde la lista de waypoints
				else if (editDialog.getClass().toString().equalsIgnoreCase("class org.solvelin.mobile.extension.gps.dialog.EditWaypointsDialog"))
				{
					((EditWaypointsDialog) editDialog).filterWaypoints();
		        	((EditWaypointsDialog) editDialog).getGrid().stopEditing(false);
				}
			}
        }
        else if (src == getCancelButton()) {	    	
            // Cancel closes without storing the form.
            WindowManager.getInstance().closeActivePanel();
        }
	}

	public String getTitle() {
		return Messages.getText("WaypointDialog.editTitle");
	}
}
