/*
 * A dialog that selects, in a chosen vector layer of the map, the features whose chosen attribute
 * compares with a typed value. buildMainPanel lays out four label-and-field rows. Choosing a layer
 * reaches actionPerformed, which refills the attribute combo and enables OK. OK runs search, which
 * clears the layer's selection and passes every feature through matches, then redraws the map and
 * closes the panel. The map control comes from the ISolveLinContext service, found through the
 * bundle context.
 */
package org.solvelin.mobile.extension.base.info.dialog;

import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureAttributeDescriptor;
import org.solvelin.fmap.dal.feature.FeatureSelection;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.feature.impl.DefaultFeatureQuery;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;

import java.sql.Types;
import java.util.ArrayList;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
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
import org.solvelin.tools.dataTypes.DataTypes;
import org.solvelin.tools.dispose.DisposableIterator;

public class SearchDialog extends OkCancelDialog {

    /**
     * Operator labels, shown in the order getOpCombo adds them, which is not the order they are
     * declared in here.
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
		

	/**
	 * Built in buildMainPanel; search and matches read their current selection or text.
	 */
	private LwCombo lyrCombo;

	private LwCombo colCombo;

	private LwCombo opCombo;

	private LwTextField valueText;

	
	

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
		
		
		// Labels and fields are added in pairs, so row i of the left grid labels row i of the
		// center grid.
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
		// OK stays off until choosing a layer makes getSelectedLayer return one.
		getOkButton().setEnabled(false);

		return resp;
	}

	/**
	 * Cancel closes the active panel; OK selects the features found and closes it. A change in the
	 * layer list lists the layer's attributes and enables OK only when getSelectedLayer returns a
	 * layer.
	 */
	public void actionPerformed(Object src, Object data) 
	{
		if (src == getCancelButton()) 
			WindowManager.getInstance().closeActivePanel();
			
		else
		if (src == getOkButton())
		{
			try {
				search();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Redraws the map so the new selection shows, even after search has thrown.
			getMapControl().setDirty();
			WindowManager.getInstance().closeActivePanel();
		}
		else
		if (src instanceof LwAList) 
		{					
			reloadAttrChoice();
			getOkButton().setEnabled(getSelectedLayer() != null);							
		}
	}
	
	public SearchDialog(BundleContext bc) {
		super(false, bc);
	}
	
	/**
	 * Builds the attribute combo if it does not exist yet, then replaces its list with one of the
	 * chosen layer's attributes, its geometry aside.
	 */
	private void reloadAttrChoice()
	{
		// colCombo is assigned in buildMainPanel only after the layer combo, which already has
		// this dialog as its listener, so a layer choice could arrive while it is still null.
		if (colCombo == null)
			colCombo = getColCombo();		
		
		colCombo.removeAll();
		
		LwCompList l = new LwCompList();
		FLyrVect lyr = getSelectedLayer();
		try {
			// With no layer, the array is empty and the combo is left with no entries.
			FeatureAttributeDescriptor[] attrs = lyr == null ? new FeatureAttributeDescriptor[0]
					: lyr.getFeatureStore().getDefaultFeatureType().getAttributeDescriptors();
			for (int i = 0; i < attrs.length; i++)
				if (attrs[i].getDataType().getType() != DataTypes.GEOMETRY)
					l.addItem(DialogConstants.getDefaultLabel(attrs[i].getName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// These names are matched back to the store's attributes by getAttributeIndex, ignoring
		// case.
		colCombo.setList(l);
	}
	
	/**
	 * An empty-label entry, then the names of the map's vector layers.
	 */
	private LwCombo getLyrCombo() {
		LwCombo resp = new LwCombo();

		LwCompList l = new LwCompList();
		l.addItem(DialogConstants.getDefaultLabel(""));
		ArrayList layers = getMapControl().getLayers();
		for (int i = 0; i < layers.size(); i++)
			if (layers.get(i) instanceof FLyrVect)
				l.addItem(DialogConstants.getDefaultLabel(((FLyrVect) layers.get(i)).getName()));
		// The dialog listens to the layer list, so choosing a layer calls actionPerformed.
		l.addSelectionListener(this);
		resp.setList(l);
		
		return resp;
	}
	
	/**
	 * The order of addItem calls fixes the indexes that matches tests: 0 equal, 1 greater, 2
	 * greater or equal, 3 less, 4 less or equal, 5 not equal, 6 contains, 7 begins with, 8 ends
	 * with. Keep the two in step.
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
		
		// A single blank entry, until reloadAttrChoice replaces the list for a chosen layer.
		l.addItem(DialogConstants.getDefaultLabel(""));
		
		resp.setList(l);
		
		return resp;
	}
	/**
	 * True only for the seven listed java.sql.Types codes; a true result makes matches compare
	 * values as numbers.
	 */
	private boolean isNumericType(int t)
	{
		if (t == Types.BIGINT || t == Types.BINARY || t == Types.BIT || t == Types.DECIMAL || 
			t == Types.DOUBLE || t == Types.FLOAT || t == Types.INTEGER)
			return true;
		return false;
	}
	
	/**
	 * Index of the first name equal to f, ignoring case, or -1 when none is.
	 */
	private int getAttributeIndex(String[] ff, String f)
	{
		for (int i = 0; i < ff.length; i++)
			if (ff[i].compareToIgnoreCase(f) == 0)
				return i;
		return -1;
	}
	
	/**
	 * The map's vector layer of the chosen name, or null.
	 */
	private FLyrVect getSelectedLayer()
	{
		String lyrname = ((LwLabel) lyrCombo.getList().getSelected()).getText();
		if (lyrname == null)
			return null;
		ArrayList layers = getMapControl().getLayers();
		// With several vector layers of the same name, the first one in map order is returned.
		for (int i = 0; i < layers.size(); i++)
			if (layers.get(i) instanceof FLyrVect && ((FLyrVect) layers.get(i)).getName().equals(lyrname))
				return (FLyrVect) layers.get(i);
		return null;
	}

	/**
	 * The features of the chosen layer whose chosen attribute compares with the typed value by the
	 * chosen operator become the layer's selection; the numeric types compare as numbers.
	 */
	private void search() throws Exception
	{
		// Runs only from OK, which is enabled once a layer is chosen. The names come from the same
		// default feature type that filled the attribute combo.
		FeatureStore store = getSelectedLayer().getFeatureStore();
		FeatureAttributeDescriptor[] attrs = store.getDefaultFeatureType().getAttributeDescriptors();
		String[] ff = new String[attrs.length];
		for (int i = 0; i < attrs.length; i++)
			ff[i] = attrs[i].getName();
		int idx = getAttributeIndex(ff, ((LwLabel) colCombo.getList().getSelected()).getText());
		boolean numeric = isNumericType(attrs[idx].getDataType().getType());
		FeatureSelection selection = store.getFeatureSelection();
		// Clearing first leaves exactly the matching features selected.
		selection.deselectAll();
		DisposableIterator it = store.getFeatureSet(new DefaultFeatureQuery()).fastIterator();
		while (it.hasNext()) {
			Feature f = (Feature) it.next();
			// Features whose value is null are skipped; the others are compared through the
			// value's toString text.
			if (f.get(ff[idx]) != null && matches(f.get(ff[idx]).toString(), numeric))
				selection.select(f);
		}
		it.dispose();
	}

	/**
	 * Whether v compares with the typed value by the chosen operator, in the order of the
	 * operator combo; a text that is no number matches no numeric comparison.
	 */
	private boolean matches(String v, boolean numeric)
	{
		String value = valueText.getText();
		int op = opCombo.getList().getSelectedIndex();
		// Indexes 6 to 8 are case-sensitive text tests made before any parse, so they also apply
		// to numeric attributes. For example, "contains 3" matches the value 12.3.
		if (op == 6)
			return v.indexOf(value) >= 0;
		if (op == 7)
			return v.startsWith(value);
		if (op == 8)
			return v.endsWith(value);
		int c;
		try {
			// Example: for v "10" and typed "9", the numeric compare gives 1, so "greater" holds;
			// as text, "10" sorts before "9", so it fails. If the typed value is not a number,
			// every numeric comparison returns false.
			c = numeric ? Double.compare(Double.parseDouble(v), Double.parseDouble(value)) : v.compareTo(value);
		} catch (NumberFormatException e) {
			return false;
		}
		switch (op) {
		case 0: return c == 0;
		case 1: return c > 0;
		case 2: return c >= 0;
		case 3: return c < 0;
		case 4: return c <= 0;
		}
		// Only index 5, the not-equal entry, reaches this line among the listed operators.
		return c != 0;
	}

	private MapControl getMapControl()
	{
		// Looks up the context service again on every call, through the bundle context passed to
		// the constructor.
		return (MapControl) ((ISolveLinContext) bc.getService(bc.getServiceReference(ISolveLinContext.class.getName()))).getMapControl();
	}
	

	public String getTitle() {
		return  Messages.getText("SearchDialog.10");
	}
	}
