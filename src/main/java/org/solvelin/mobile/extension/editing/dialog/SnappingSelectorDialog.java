/*
 * Shows a grid with one row per snapper known to the MapControlManager: its localized tooltip
 * text, a checkbox for enabled and a combo of priorities 0 to 9, plus a tolerance field below.
 * buildMainPanel reads the current tolerance and, through getGridSnnapings, each snapper's state,
 * storing the checkbox and combo of row i as properties entry i. On OK, actionPerformed writes the
 * tolerance and then each entry back to getSnapperAt(i), so snapper order must not change while
 * the dialog is open. Cancel closes without writing anything.
 */
package org.solvelin.mobile.extension.editing.dialog;

import java.awt.Color;
import java.util.ArrayList;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControlLocator;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControlManager;
import org.solvelin.mobile.ui.awt.mapcontrol.snapping.ISnapper;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.data.Matrix;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwCanvas;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwContainer;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwList;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwTextField;
import org.zaval.lw.grid.LwGrid;
import org.zaval.lw.grid.LwGridCaption;
import org.zaval.lw.misc.LwGridCompEditor;
import org.zaval.lw.misc.LwGridCompView;

public class SnappingSelectorDialog extends OkCancelDialog {
    
    private LwGrid 						gSnapping;
    private LwTextField   tolerance;
    /**
     * One PropertySnapping per snapper, in the manager's index order.
     */
    private ArrayList properties=new ArrayList();    
    
    
    public SnappingSelectorDialog(boolean scrollable,BundleContext bc)
	{
		super(scrollable,bc);
		getCancelButton().setVisible(false);
		getCancelButton().setVisible(true);
        super.add(LwBorderLayout.CENTER, buildMainPanel());
	}      

    public void actionPerformed (Object src, Object data)
    {
    	if (src == getOkButton())
          {

    	      PropertySnapping ps;
    	      MapControlManager mapControlManager = MapControlLocator.getMapControlManager();
    	      try {
    	    	  // A non-numeric tolerance is printed and skipped, leaving the old tolerance; the
    	    	  // snappers below are still updated.
    	    	  int tol=Integer.parseInt(tolerance.getText());
    	          mapControlManager.setTolerance(tol);
    	      }
    	      catch (Exception e) {
    	    	  e.printStackTrace();
    	      }

    	      // Runs over the rows built, not over getSnapperCount, so snappers added after the
    	      // grid was built are left as they are.
    	      for (int i=0;i<properties.size();i++) {
    	          ps=(PropertySnapping)properties.get(i);
    	          ISnapper snapper=mapControlManager.getSnapperAt(i);
    	          snapper.setEnabled(ps.check.getState());
    	          // The items are "0" to "9" in order, so the selected index equals the number
    	          // shown: choosing "3" sets priority 3.
    	          snapper.setPriority(ps.combo.getList().getSelectedIndex());
    	      }
             WindowManager.getInstance().closeActivePanel();    	
          }
        else if (src == getCancelButton())
          {
            WindowManager.getInstance().closeActivePanel();           
          }    	
    }

    /**
     * Rebuilds the snapper grid and restarts properties, so each call leaves exactly one entry per
     * row it creates.
     */
    private LwGrid getGridSnnapings() 
    {
      properties=new ArrayList();
      Matrix m = new Matrix(2, 2);
      gSnapping = new LwGrid (m);
      LwGridCompEditor editors = new LwGridCompEditor ();
      gSnapping.setEditorProvider (editors);
      gSnapping.setViewProvider (new LwGridCompView());
  
      LwGridCaption cap2 = new LwGridCaption (gSnapping);
      cap2.putTitle (0, Messages.getText("Type"));
      cap2.putTitle (1, Messages.getText("Sel."));
      cap2.putTitle (2, Messages.getText("Priority"));
    
      gSnapping.setBackground (Color.white);
      gSnapping.add (LwGrid.TOP_CAPTION_EL, cap2);
      gSnapping.usePsMetric (true);
      gSnapping.setColor (1, Color.blue);
      gSnapping.setColor (0, Color.WHITE);
      gSnapping.setColor (2, Color.WHITE);
      gSnapping.setBackground(Color.white);
      
      MapControlManager mapControlManager = MapControlLocator.getMapControlManager();
      
      int count=mapControlManager.getSnapperCount();
      for (int i=0;i<count;i++) {
          ISnapper snapper=mapControlManager.getSnapperAt(i);
    	  LwLabel c1 = new LwLabel();
	      c1.setText(Messages.getText(snapper.getToolTipText()));
	      c1.setPSSize(150, 30);
          c1.setBackground(Color.white);
          LwCheckbox c2=new LwCheckbox();
          c2.setPSSize(40, 30);
	      c2.setBackground(Color.white);
          c2.setState(snapper.isEnabled());
          LwCombo c3 = new LwCombo();
          LwList list=new LwList();
          // Priorities offered are 0 to 9, with item j showing j.
          for (int j=0;j<10;j++) list.addItem(String.valueOf(j));
          c3.setList(list);
          c3.setPSSize(100, 30);
          // The snapper's priority is used directly as the list index, which matches because item
          // j shows j.
          c3.getList().select(snapper.getPriority());
          properties.add(new PropertySnapping(c2,c3));
          // Row i shows snapper i, the index actionPerformed uses to write back.
          m.put(i,0,c1);
          m.put(i,1,c2);
          m.put(i,2,c3);	    	  
      }
      return gSnapping;
    }    

    
    public LwPanel buildMainPanel()
    {

      MapControlManager mapControlManager = MapControlLocator.getMapControlManager();      

      
	  LwContainer toolbar1 = new LwPanel();
	  toolbar1.setBackground(Color.white);
      toolbar1.setLocation(20, 50);
	  LwFlowLayout toolbar1Layout = new LwFlowLayout(1,4, 1, 1);
	  toolbar1.setLwLayout(toolbar1Layout);
	  
	  LwLabel numTol=new LwLabel(Messages.getText("Tolerance"));
	  tolerance=new LwTextField();
	  tolerance.setPSSize(100,30);
	  // Prefilled with the manager's current tolerance, which OK parses back as an int.
	  tolerance.setText(String.valueOf(mapControlManager.getTolerance()));
	  toolbar1.add(numTol);
	  toolbar1.add(tolerance);
	  
	  LwPanel resp = new LwPanel();	  
      resp.setLwLayout(new LwBorderLayout());
	  // Also resets properties, so the rows read on OK are those of this build.
	  gSnapping=getGridSnnapings();
	  LwGridCaption verSnapping = new LwGridCaption(gSnapping, 2);

	  gSnapping.add(LwGrid.LEFT_CAPTION_EL, verSnapping);
      LwCanvas stubSnapping = new LwCanvas();
	  stubSnapping.getViewMan(true).setBorder("br.raised");
      gSnapping.add(LwGrid.STUB_EL, stubSnapping);

      // Number the rows in the left caption, starting at 0
      for (int i = 0; i < gSnapping.getModel().getRows(); i++)
        verSnapping.putTitle(i, ""+i);
      
      LwScrollPan sc1 = new LwScrollPan(gSnapping);
      sc1.setIncrements(30, 60, 30, 60);
      
      resp.add(LwBorderLayout.CENTER, sc1);
      
      resp.add(LwBorderLayout.SOUTH, toolbar1);
      return resp;
    }
    
    public String getTitle() 
    {
  	 return Messages.getText("SnappingSelectorDialog.0");  
    }
    /**
     * Keeps the two editable controls of one snapper row for actionPerformed to read on OK.
     */
    class PropertySnapping {
    	
    	private LwCheckbox   check;
    	private LwCombo      combo;
    	    	
    	public PropertySnapping(LwCheckbox check, LwCombo combo)
    	{
    	  this.check=check;
    	  this.combo=combo;
    	}
    }

}
