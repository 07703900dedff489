package org.solvelin.mobile.extension.base.info.dialog;

import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;

import java.sql.Types;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;

/**
 * Search form with four rows (layer, attribute, operator, value), each label paired with one
 * input.
 */
public class SearchDialog extends OkCancelDialog {

    /**
     * Read from the message bundle once, when the class loads, so later locale changes never reach
     * these labels.
     */
    public static final String OP_EQ_STRING = Messages.getText("SearchDialog.0");
	public static final String OP_GT_STRING = Messages.getText("SearchDialog.1");

	public static final String OP_LT_STRING = Messages.getText("SearchDialog.2");

	public static final String OP_GET_STRING = Messages.getText("SearchDialog.3");

	public static final String OP_LET_STRING = Messages.getText("SearchDialog.4");

	public static final String OP_NEQ_STRING = Messages.getText("SearchDialog.5");

	public static final String OP_CONTAINS_STRING = Messages.getText("SearchDialog.6");

	public static final String OP_BEGINS_WITH_STRING =  Messages.getText("SearchDialog.7");

	public static final String OP_ENDS_WITH_STRING =  Messages.getText("SearchDialog.8");
		

	private LwCombo lyrCombo;

	private LwCombo colCombo;

	private LwCombo opCombo;

	private LwTextField valueText;

	
	

	/**
	 * Both grids have four rows and labels and inputs are added alternately, so row i of the west
	 * column lines up with row i of the center.
	 */
	public LwPanel buildMainPanel() {
		LwPanel resp = new LwPanel();

		resp.setLwLayout(new LwBorderLayout());
		
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(4, 1));
		
		LwPanel center = new LwPanel();
		center.setLwLayout(new LwGridLayout(4, 1, 1));
		
		LwConstraints l = DialogConstants.getTextFieldConstraints();
		LwConstraints l1 = DialogConstants.getLabelConstraints();
		
		LwLabel lyrLabel = DialogConstants.getDefaultLabel(Messages.getText("SearchDialog.11"));
		LwLabel attrLabel = DialogConstants.getDefaultLabel(Messages.getText("SearchDialog.12"));
		LwLabel opLabel = DialogConstants.getDefaultLabel(Messages.getText("SearchDialog.13"));
		LwLabel valLabel = DialogConstants.getDefaultLabel(Messages.getText("SearchDialog.14"));
		

		
		lyrCombo = getLyrCombo();			
		colCombo = getColCombo();		
		opCombo = getOpCombo();
		valueText = DialogConstants.getDefaultTextField();
		
		
		left.add(l1, lyrLabel);
		center.add(l, lyrCombo);
		left.add(l1, attrLabel);
		center.add(l, colCombo);
		left.add(l1, opLabel);
		center.add(l, opCombo);		
		left.add(l1, valLabel);
		center.add(l, valueText);
			
		resp.add(LwBorderLayout.WEST, left);
		resp.add(LwBorderLayout.CENTER, center);

		return resp;
	}

	/**
	 * Cancel and OK both only close the active panel; a change in an LwAList enables OK only when
	 * getSelectedLayer returns a layer.
	 */
	public void actionPerformed(Object src, Object data) 
	{
		if (src == getCancelButton()) 
			WindowManager.getInstance().closeActivePanel();
			
		else
		if (src == getOkButton())
		{
			WindowManager.getInstance().closeActivePanel();
		}
		else
		if (src instanceof LwAList) 
		{					
			getOkButton().setEnabled(getSelectedLayer() != null);							
		}
	}
	
	public SearchDialog(BundleContext bc) {
		super(false, bc);
	}
	
	/**
	 * Builds the attribute combo if it does not exist yet, then replaces its list with an empty
	 * one.
	 */
	private void reloadAttrChoice()
	{
		if (colCombo == null)
			colCombo = getColCombo();		
		
		colCombo.removeAll();
		
		LwCompList l = new LwCompList();
		
		colCombo.setList(l);
	}
	
	/**
	 * Holds a single empty-label entry.
	 */
	private LwCombo getLyrCombo() {
		LwCombo resp = new LwCombo();

		LwCompList l = new LwCompList();
		l.addItem(DialogConstants.getDefaultLabel(""));
		resp.setList(l);
		
		return resp;
	}
	
	/**
	 * Entries run EQ, GT, GET, LT, LET, NEQ, CONTAINS, BEGINS_WITH, ENDS_WITH, which differs from
	 * the declaration order; an index-based lookup must follow this list.
	 */
	private LwCombo getOpCombo() {
		LwCombo resp = new LwCombo();

		LwCompList l = new LwCompList();
		
		l.addItem(DialogConstants.getDefaultLabel(OP_EQ_STRING));
		l.addItem(DialogConstants.getDefaultLabel(OP_GT_STRING));
		l.addItem(DialogConstants.getDefaultLabel(OP_GET_STRING));
		l.addItem(DialogConstants.getDefaultLabel(OP_LT_STRING));
		l.addItem(DialogConstants.getDefaultLabel(OP_LET_STRING));
		l.addItem(DialogConstants.getDefaultLabel(OP_NEQ_STRING));
		l.addItem(DialogConstants.getDefaultLabel(OP_CONTAINS_STRING));
		l.addItem(DialogConstants.getDefaultLabel(OP_BEGINS_WITH_STRING));
		l.addItem(DialogConstants.getDefaultLabel(OP_ENDS_WITH_STRING));
		
		resp.setList(l);
		
		return resp;
	}
	
	private LwCombo getColCombo() {
		LwCombo resp = new LwCombo();

		LwCompList l = new LwCompList();
		
		l.addItem(DialogConstants.getDefaultLabel(""));
		
		resp.setList(l);
		
		return resp;
	}
	/**
	 * True only for the seven listed java.sql.Types codes; every other code returns false.
	 */
	private boolean isNumericType(int t)
	{
		if (t == Types.BIGINT || t == Types.BINARY || t == Types.BIT || t == Types.DECIMAL || 
			t == Types.DOUBLE || t == Types.FLOAT || t == Types.INTEGER)
			return true;
		return false;
	}
	
	/**
	 * Returns the first index whose name equals f ignoring case, or -1 when there is no match or
	 * ff is empty.
	 */
	private int getAttributeIndex(String[] ff, String f)
	{
		for (int i = 0; i < ff.length; i++)
			if (ff[i].compareToIgnoreCase(f) == 0)
				return i;
		return -1;
	}
	
	// Layer lookup by name is not implemented; no layer is ever returned.
	private FLyrVect getSelectedLayer()
	{
		String lyrname = lyrCombo.getList().getSelected().toString();
		if (lyrname == null)
			return null;
		return null;
	}
	

	public String getTitle() {
		return  Messages.getText("SearchDialog.10");
	}
	}
