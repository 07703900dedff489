/*
 * Lets the user edit the non-geometry attributes of a vector layer's feature store in a grid, add
 * a new attribute of a chosen data type, or delete the selected row's attribute. buildMainPanel
 * calls getGrid, which reads the store's default feature type and fills one row per non-geometry
 * attribute: text fields for name, size, precision and default, plus a label for the type. The
 * same text fields go into properties, in the same order. On OK, actionPerformed walks the
 * descriptors again and pairs the n-th non-geometry descriptor with the n-th properties entry, so
 * the feature type must not change between building the grid and pressing OK. Add and delete
 * update the store at once and rebuild the panel, while OK applies all edits through one
 * featureStore.update call.
 */
package org.solvelin.mobile.extension.editing.dialog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import org.solvelin.fmap.dal.exception.DataException;
import org.solvelin.fmap.dal.feature.EditableFeatureAttributeDescriptor;
import org.solvelin.fmap.dal.feature.EditableFeatureType;
import org.solvelin.fmap.dal.feature.FeatureAttributeDescriptor;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.feature.FeatureType;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.dataTypes.DataType;
import org.solvelin.tools.dataTypes.DataTypes;
import org.osgi.framework.BundleContext;
import org.zaval.data.Matrix;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCanvas;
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

public class ModifyFieldTableDialog extends OkCancelDialog {
    
    /**
     * Replaced by each getGrid call; the delete branch reads its current line.
     */
    private LwGrid 						grid;
    private FLyrVect                   layer;
    private LwButton deleteButton;
    private LwButton addButton;
    private LwCombo addType;
    
    /**
     * One PropertyTable per non-geometry attribute, in descriptor order; getGrid starts a new list
     * on each call, so it follows the grid last built.
     */
    private ArrayList           properties=new ArrayList();    
    
    
    public ModifyFieldTableDialog(boolean scrollable,
				                  BundleContext bc,
								  FLyrVect      layer)
	{
		super(scrollable,bc);
		getCancelButton().setVisible(true);

        // Must be set before buildMainPanel runs, which returns an empty panel when the layer is
        // null.
        this.layer=layer;
        super.add(LwBorderLayout.CENTER, buildMainPanel());
	}
        
    /**
     * The branches are tried in order: OK commits the grid edits, Cancel closes, and the delete
     * and add buttons change the store at once and rebuild the panel.
     */
    public void actionPerformed (Object src, Object data)
    {
    	if (src == getOkButton())
          {
            try
            {
              FeatureStore featureStore = this.layer.getFeatureStore();
    	      FeatureType featureType = featureStore.getDefaultFeatureType();
    	      // Edits go into an editable copy of the current default type and reach the store
    	      // only through update.
    	      EditableFeatureType eFeatureType = featureType.getEditable();
    	      
              FeatureAttributeDescriptor[] descriptors = featureType.getAttributeDescriptors();
              // properties holds only the non-geometry attributes, in order
              int row = 0;
              for (int i = 0; i < descriptors.length; i++)
              {
            	FeatureAttributeDescriptor descriptor = descriptors[i];
            	
            	// the geometry is not editable here
            	if (descriptor.getDataType().getType() != DataTypes.GEOMETRY)
            	{
            	  // row advances only for non-geometry descriptors; with descriptors [GEOM, NAME,
            	  // AREA], NAME pairs with properties[0] and AREA with properties[1].
            	  PropertyTable pt = (PropertyTable) properties.get(row++);
                  boolean change=false;
                  if (!descriptor.getName().equals(pt.name.getText())) change=true;
                  // Size and precision text goes through Integer.parseInt. Non-numeric text throws
                  // NumberFormatException, which is told below; nothing is changed.
                  if (descriptor.getSize()!=Integer.parseInt(pt.size.getText())) change=true;
                  if (descriptor.getPrecision()!=Integer.parseInt(pt.precision.getText())) change=true;
                  // A null default shows as an empty cell, so typing a default for such an
                  // attribute counts as a change.
                  if (descriptor.getDefaultValue()!=null) {
                	  if (!descriptor.getDefaultValue().toString().equals(pt.valueDef.getText())) change=true;
                  } else if (pt.valueDef.getText().length()>0) change=true;
                  if (change) {
                	  // A change is applied as remove then add. The new descriptor gets the edited
                	  // name, the original data type, and the edited size, precision and default
                	  // (none when its cell is empty).
                	  eFeatureType.remove(descriptor.getName());
                      EditableFeatureAttributeDescriptor ead =eFeatureType.add(pt.name.getText(), descriptor.getDataType().getType(), Integer.parseInt(pt.size.getText()));
                      ead.setPrecision(Integer.parseInt(pt.precision.getText()));
                      ead.setDefaultValue(pt.valueDef.getText().length()>0 ? pt.valueDef.getText() : null);
                  }
            	}
              }
              
              // update is called even when no row changed; every remove and add from this pass
              // goes in this one call.
              featureStore.update(eFeatureType);
              
            }
            catch (DataException e)
            {
          	  // The failure is told and the dialog stays open, with the edits.
          	  e.printStackTrace();
          	  MessageBox.showDialog(false, bc, Messages.getText("ModifyTableDialog.7") + " " + e.getMessage(), null, 3, 6);
          	  return;
            }            
            catch (NumberFormatException e)
            {
          	  // Every parse happens before featureStore.update, so the store keeps its old type
          	  // even if earlier rows were already changed in eFeatureType.
          	  MessageBox.showDialog(false, bc, Messages.getText("ModifyTableDialog.6"), null, 4, 1);
          	  return;
            }
            
            // Reached only after a successful update, since both catch branches return first.
            WindowManager.getInstance().closeActivePanel();    	
          }
        else if (src == getCancelButton())
          {
            WindowManager.getInstance().closeActivePanel();           
          }
        else {
        	if (src==deleteButton) {
        	    try
                {
        	       // getCurrentLine gives -1 when no row is selected, and then nothing is removed
        	       // or rebuilt.
        	       int sel=grid.getPosController().getCurrentLine();	
        	       if (sel==-1) return;
                   FeatureStore featureStore = this.layer.getFeatureStore();
        	       FeatureType featureType = featureStore.getDefaultFeatureType();
        	       EditableFeatureType eFeatureType = featureType.getEditable();
        	       eFeatureType.remove(grid.getPosController().getCurrentLine());
                   featureStore.update(eFeatureType);
                }
        	    catch (DataException e) {
        	    	e.printStackTrace();
                } 
                // The panel is rebuilt even when the update failed, so the grid shows whatever
                // type the store now has.
                super.add(LwBorderLayout.CENTER, buildMainPanel());
        	} else {
        		if (src==addButton) {
        			try {
        				int sel;
         	            FeatureStore featureStore = this.layer.getFeatureStore();
            	        FeatureType featureType = featureStore.getDefaultFeatureType();
            	        EditableFeatureType eFeatureType = featureType.getEditable();
            	        // Finds the first unused name made of the localized "field" text and a
            	        // number from 1: if field1 and field2 exist, n stops at 3 and the new name
            	        // is field3.
            	        int n=1;
            	        String newField = new StringBuffer(Messages.getText("field")).append(n).toString();
            	        while (featureType.get(newField)!=null) {
            	        	n++;
                	        newField = new StringBuffer(Messages.getText("field")).append(n).toString();
            	        }
            	        // 0 stays the type code if no data type name matches the combo selection;
            	        // if several match, the last one wins.
            	        sel=0;
            	        Iterator typesIt = ToolsLocator.getDataTypesManager().iterator();
            	        while (typesIt.hasNext()) {
            	            DataType type = (DataType) typesIt.next();
                	        if (this.addType.getList().getSelected().equals(type.getName())) {
                	        	sel=type.getType();
                	        }	 
            	        }            	        
            	        
           	            // A new attribute always starts with size 50.
           	            eFeatureType.add(newField,sel,50);
                        featureStore.update(eFeatureType);
                        super.add(LwBorderLayout.CENTER, buildMainPanel());

        			}
        			catch (DataException e) {
        				e.printStackTrace();
        			}
        		}
        	}
        }
    }

    /**
     * Builds a fresh grid from the store's default feature type with columns name, type, size,
     * precision and default, and refills properties with the four editable fields of each row.
     */
    private LwGrid getGrid() throws DataException 
    {
      properties=new ArrayList();
      FeatureStore featureStore = this.layer.getFeatureStore();
      FeatureType featureType = featureStore.getDefaultFeatureType();
 	  
      Matrix m = new Matrix(2, 2);
      grid = new LwGrid (m);
      LwGridCompEditor editors = new LwGridCompEditor ();
      grid.setEditorProvider (editors);
      grid.setViewProvider (new LwGridCompView());
  
      LwGridCaption cap2 = new LwGridCaption (grid);
      cap2.putTitle (0, Messages.getText("ModifyTableDialog.1"));
      cap2.putTitle (1, Messages.getText("ModifyTableDialog.2"));
      cap2.putTitle (2, Messages.getText("ModifyTableDialog.3"));
      cap2.putTitle (3, Messages.getText("ModifyTableDialog.4"));
      cap2.putTitle (4, Messages.getText("ModifyTableDialog.5"));

      grid.setBackground (Color.white);
      grid.add (LwGrid.TOP_CAPTION_EL, cap2);
      grid.usePsMetric (true);
      grid.setColor (1, Color.YELLOW);
      grid.setColor (0, Color.WHITE);
      grid.setColor (2, Color.WHITE);
      grid.setBackground(Color.white);
      
      LwLabel c3;
      LwTextField c1, c2, c4, c5;
      
      FeatureAttributeDescriptor[] descriptors = featureType.getAttributeDescriptors();
      
      for (int i = 0; i < descriptors.length; i++)
      {
    	FeatureAttributeDescriptor descriptor = descriptors[i];
    	
    	if (descriptor.getDataType().getType() != DataTypes.GEOMETRY)
    	{ 
    	  c1 = new LwTextField();
    	  c1.setText(descriptor.getName());
    	  c1.setPSSize(160, 30);
    	  c1.setBackground(Color.white);
    	  // The row is the descriptor's index, so rows follow the order of
    	  // getAttributeDescriptors.
    	  m.put(i, 0, c1);
    	
    	  c3 = new LwLabel();
    	  c3.setText(descriptor.getDataTypeName());
    	  c3.setPSSize(120, 30);
    	  c3.setBackground(Color.white);
    	  // The type is a plain label, not a text field, because this dialog never changes an
    	  // attribute's data type.
    	  m.put(i, 1, c3);  
    	
    	  c2 = new LwTextField();
    	  c2.setText(String.valueOf(descriptor.getSize()));
    	  c2.setPSSize(100, 30);
    	  c2.setBackground(Color.white);
    	  m.put(i, 2, c2);
    	
    	  c4 = new LwTextField();
    	  c4.setText(String.valueOf(descriptor.getPrecision()));
    	  c4.setPSSize(100, 30);
    	  c4.setBackground(Color.white);
    	  m.put(i, 3, c4);
    	
    	  c5 = new LwTextField();
    	  Object defaultValue = descriptor.getDefaultValue();
    	  // A null default leaves the field empty, which actionPerformed reads back as no default.
    	  if (defaultValue != null) {
    	     c5.setText(defaultValue.toString());
    	  }
    	  c5.setPSSize(120, 30);
    	  c5.setBackground(Color.white);
    	  m.put(i, 4, c5);      
    	  
    	  // Added in loop order, which is the order actionPerformed relies on when it pairs rows
    	  // with descriptors.
    	  properties.add(new PropertyTable(c1,c2,c4,c5));

    	}
      }
      
      return grid;
    }    

    
    /**
     * Assembles the grid in a scroll pane with a toolbar below holding the delete and add buttons
     * and the type combo; the add and delete branches call it again to show the changed type.
     */
    public LwPanel buildMainPanel()
    {    
      LwContainer toolbar1 = new LwPanel();
	  toolbar1.setBackground(Color.white);
      toolbar1.setLocation(20, 50);
	  LwFlowLayout toolbar1Layout = new LwFlowLayout(1,4, 1, 1);
	  toolbar1.setLwLayout(toolbar1Layout);      	
	  
	  LwPanel resp = new LwPanel();	  
      // With no layer there is nothing to list, so the panel is returned without grid or buttons.
      if (this.layer == null)
      return resp;

      resp.setLwLayout(new LwBorderLayout());
      try
      {
        this.grid=getGrid();
      }
      catch (DataException e)
      {
    	// The exception is only printed and the panel is still built around the grid field.
    	e.printStackTrace();
      }    
      deleteButton=DialogConstants.getButton("eraser", "eraser", this);
      addButton=DialogConstants.getButton("add", "add", this);
      addType=new LwCombo();
      LwList list=new LwList();
      // The combo lists the type names in the manager's iteration order; the add branch maps the
      // selected name back to its type code.
      Iterator typesIt = ToolsLocator.getDataTypesManager().iterator();
      while (typesIt.hasNext()) {
          DataType type = (DataType) typesIt.next();
	      list.addItem(type.getName());
      }
      list.select(8);
      addType.setList(list);
      addType.setPSSize(120, 30);
      addType.setBackground(Color.white);
      
      
      // Left caption used for the row numbers filled in below.
      LwGridCaption verSnapping = new LwGridCaption(grid, 2);
      grid.add(LwGrid.LEFT_CAPTION_EL, verSnapping);

      // Stub Corner
      LwCanvas stubSnapping = new LwCanvas();
      stubSnapping.getViewMan(true).setBorder("br.raised");
      grid.add(LwGrid.STUB_EL, stubSnapping);

      // Number the rows in the left caption, starting at 0
      for (int i = 0; i < grid.getModel().getRows(); i++)
        verSnapping.putTitle(i, ""+i);
      
      
      LwScrollPan sc1 = new LwScrollPan(grid);
      sc1.setIncrements(30, 50, 30, 50);
      
      resp.add(LwBorderLayout.CENTER, sc1);
      toolbar1.add(deleteButton);
      toolbar1.add(addButton);
      toolbar1.add(addType);
      

      resp.add(LwBorderLayout.SOUTH, toolbar1);
      
      return resp;
    }
    
    public String getTitle() 
    {
  	 return Messages.getText("ModifyTableDialog.0");  
    }
    /**
     * Holds the editable fields of one grid row so actionPerformed can read the user's values on
     * OK.
     */
    class PropertyTable {
    	
    	
    	private LwTextField name;
    	private LwTextField size;
    	private LwTextField precision;
    	private LwTextField valueDef;
    	    	
    	public PropertyTable(LwTextField name,
                             LwTextField size, 
                             LwTextField precision, 
                             LwTextField valueDef)    	
    	{
    	  this.name=name;
    	  this.size=size;
    	  this.precision=precision;
    	  this.valueDef=valueDef;
    	}
    }

}
