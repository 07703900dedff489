/*
 * Dialog that connects to a WMS server, lets the user check layers and pick an SRS and image
 * format, and adds the resulting FLyrWMS to the map control. Choosing a server in the combo, or
 * typing one and pressing the add button, runs callGetCapabilities; on a successful connection
 * loadWMSResponse rebuilds the layer tree, SRS list and format list. Each tree item stores its
 * check state as the first character of its value ('0' off, '1' on). A click toggles the item and
 * pushes that state down to descendants and up to ancestors. It also keeps selectedLayersName in
 * step and counts the item's SRS codes up or down in srsMap. On OK those names, the SRS and the
 * format fill a parameter map for the new layer; OK and Cancel both notify tocNotifier and close.
 */
package org.solvelin.mobile.extension.wms.dialog;

import java.awt.Color;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.cresques.cts.IProjection;
import org.solvelin.fmap.mapcontext.exceptions.LoadLayerException;
import org.solvelin.i18n.Messages;
import org.solvelin.mobile.core.extensions.interfaces.ITask;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;
import org.solvelin.mobile.extension.wms.fmap.drivers.wms.FMapWMSDriver;
import org.solvelin.mobile.extension.wms.fmap.drivers.wms.FMapWMSDriverFactory;
import org.solvelin.mobile.extension.wms.fmap.drivers.wms.WMSCancellable;
import org.solvelin.mobile.extension.wms.fmap.layers.FLyrWMS;
import org.solvelin.mobile.extension.wms.fmap.layers.WMSLayerNode;
import org.solvelin.mobile.libProjection.impl.CRSResolutor;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.AppSettings;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zaval.data.Item;
import org.zaval.data.Tree;
import org.zaval.data.TreeModel;
import org.zaval.data.event.TreeListener;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwTextField;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.misc.CItem;
import org.zaval.lw.misc.LwCustomTreeEditor;
import org.zaval.lw.misc.LwCustomTreeView;
import org.zaval.lw.tree.LwTree;

public class AddWMSDialog extends OkCancelDialog implements
	TaskStatusListener, TreeListener {
	private LwCombo serversCombo;
	private LwCombo srsCombo;
	private LwCombo formatsCombo;
	private LwTextField serverText;
	private LwButton serverButton;
	private LwTree wmsLayersTree;
	/**
	 * Driver of the last server that connected; null until callGetCapabilities succeeds, and read
	 * by tree clicks, loadWMSResponse and OK.
	 */
	private FMapWMSDriver wmsDriver;
	/**
	 * SRS code to count, stored as a String; its keys are exactly the codes fillSRS lists in
	 * srsCombo, and clearSRS empties it.
	 */
	private HashMap srsMap = new HashMap();
	/**
	 * Names of checked layers, without duplicates, in the order they were checked; OK joins them
	 * into the "layer" parameter.
	 */
	private ArrayList selectedLayersName = new ArrayList();
	private LayerManagerNotifier tocNotifier;
	/**
	 * The index of the SRS selected. When the combo is refilled, the code selected is selected
	 * again wherever it lands.
	 */
	private int selectedSRS = 0;
	/**
	 * Resolved against bc on OK to reach the ISolveLinContext and its map control.
	 */
	private ServiceReference reference;
	
	private static final Logger logger = LoggerFactory
			.getLogger(AddWMSDialog.class);
	
	public AddWMSDialog(LayerManagerNotifier tocNotifier, BundleContext bc, ServiceReference solveLinMobileRef) {
		super(false, bc);
		this.tocNotifier = tocNotifier;
		this.reference = solveLinMobileRef;
	}

	/**
	 * The NORTH part puts four label rows beside four controls (server list, server text with add
	 * button, SRS combo, format combo); the CENTER part holds the scrollable layer tree. The SRS
	 * and format combos start with a single blank entry.
	 */
	public LwPanel buildMainPanel() {
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());
		LwConstraints l = DialogConstants.getTextFieldConstraints();
		LwConstraints l1 = DialogConstants.getLabelConstraints();
		LwPanel top = new LwPanel();
		top.setLwLayout(new LwBorderLayout());
		LwPanel left = new LwPanel();
		// Both grids have four rows so each label lines up with the control in the same row.
		left.setLwLayout(new LwGridLayout(4, 1));
		left.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("WMSDialog.2")));
		left.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("WMSDialog.3")));
		left.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("WMSDialog.4")));
		left.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("WMSDialog.5")));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(4, 1, 1));
		serversCombo = getServersCombo();
		right.add(l, serversCombo);
		LwPanel composite = new LwPanel();
		composite.setLwLayout(new LwBorderLayout());
		serverText = getServerText();
		serverText.setText("");
		composite.add(LwBorderLayout.CENTER, serverText);
		serverButton = getServerButton();
		composite.add(LwBorderLayout.EAST, serverButton);
		right.add(l, composite);
		srsCombo = getSRSCombo();
		right.add(l, srsCombo);
		formatsCombo = getFormatsCombo();
		right.add(l, formatsCombo);
		top.add(LwBorderLayout.WEST, left);
		top.add(LwBorderLayout.CENTER, right);
		// Starts with a placeholder item until a server's capabilities are loaded.
		wmsLayersTree = new LwTree(new Tree(new Item("...")))
		{
		      public void mousePressed(LwMouseEvent e)
		      {
		    	try {    			      
					super.mousePressed(e);		  			
					CItem c = (CItem) wmsLayersTree.getItemAt(e.getX(), e.getY());
					CItem selected = (CItem) wmsLayersTree.getSelectedItem();
					// Reacts only when the press lands on the item that is selected after
					// super.mousePressed has run; presses on empty space do nothing.
					if (c==null || selected==null || c!=selected)
						return;
	
					// Toggles the clicked item and gets its new state, which is then forced onto
					// the whole subtree and reconciled upward.
					boolean checked = onItemSelected(c);
					TreeModel data = wmsLayersTree.getModel();
					updateChildren(data, c, checked);
					updateParents(data, c, checked);
		
					// the root is labelled by its title, which names no layer
					String name = getLayerName(c);
					WMSLayerNode layer = wmsDriver.getLayer(name);
					// The root item gives no layer, so the root node is used and its whole SRS set
					// is counted.
					if (layer==null)
						layer = wmsDriver.getLayersTree();
	
					// fillSRS also recurses into the node's children, so checking a parent counts
					// every descendant's codes too.
					fillSRS(layer.getAllSrs(), checked, layer);
		    	} catch (Exception e1) {
		    		// Any failure is only logged; changes already made to check marks and names
		    		// stay as they are.
		    		logger.error(e1.getMessage());
		    		e1.printStackTrace();
		    	}
		      }
		};
		LwCustomTreeView c = new LwCustomTreeView();
		c.setDefFont(DialogConstants.getDefaultFont());
		LwCustomTreeEditor ct = new LwCustomTreeEditor();
		wmsLayersTree.setViewProvider(c);
		wmsLayersTree.setEditorProvider(ct);
		wmsLayersTree.getViewMan(true).setBorder("br.etched");
	    wmsLayersTree.setColor(1, Color.blue);
		LwScrollPan t = new LwScrollPan(wmsLayersTree);
		resp.add(LwBorderLayout.NORTH, top);
		resp.add(LwBorderLayout.CENTER, t);
		return resp;
	}
	private String getLayerName(CItem item) {
		String layerTitle = item.getValue().toString();
		layerTitle = layerTitle.substring(layerTitle.indexOf("@ch.on:")+7, layerTitle.length());
		return layerTitle;

	}

	/**
	 * Reference count with string values. A new key is stored as "0", and only when adding; each
	 * later add increments, each removal decrements, and the key is dropped once the count reaches
	 * zero or less. Removing an absent key does nothing. Example for a code c: add, add, remove
	 * stores "0", then "1", then drops c.
	 */
	private void updateMap(HashMap map, String key, boolean add) {
		if (map == null)
			map = new HashMap();
		int value = 0;
		boolean delete = false;
		if (map.containsKey(key)) {
			value = Integer.valueOf(map.get(key).toString()).intValue();
			if (add)
				value++;
			else
				value--;
			if (value <= 0)
				delete = true;
			if (delete)
				map.remove(key);
			else {
				map.remove(key);
				map.put(key, String.valueOf(value));
			}
		} else if (add)
			map.put(key, String.valueOf(value));
	}

	/**
	 * Deduplicates the given codes and counts each in srsMap up or down. It then rebuilds the list
	 * from srsMap's keys in HashMap order, so positions can shift, and reselects the earlier
	 * selection by its text. Finally it recurses into the node's children with the same add flag.
	 */
	private void fillSRS(Vector SRS, boolean add, WMSLayerNode layer) {
		int length = SRS.size();
		LwCompList list;
		// A combo created here gets its list attached by setList further down.
		if (srsCombo == null) {
			srsCombo = new LwCombo();
			list = new LwCompList();
		} else
			list = (LwCompList) srsCombo.getList();
		// The selected text is read before removeAll, because the rebuilt list is matched against
		// it by text.
		selectedSRS = list.getSelectedIndex();
		String selected = (selectedSRS < 0) ? null : ((LwLabel) list.getSelected()).getText();
		Vector cSRS = new Vector();
		for (int i = 0; i < length; i++) {
			String s = SRS.elementAt(i).toString();
			if (s != null)
				if (!cSRS.contains(s))
					cSRS.add(s);
		}
		length = cSRS.size();
		for (int i = 0; i < length; i++) {
			try {
				String srs = cSRS.elementAt(i).toString();
				if (srs != null)
					updateMap(srsMap, srs, add);
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
		}
		Iterator it = srsMap.keySet().iterator();
		list.removeAll();
		while (it.hasNext()) {
			String srs = it.next().toString();
			if (srs != null)
				list.addItem(DialogConstants.getDefaultLabel(srs));
			if (srs.equals(selected))
				list.select(list.count() - 1);
		}
		// Each child repeats the counting and rebuild, so the list ends up reflecting the whole
		// subtree.
		ArrayList children = layer.getChildren();
		if (children != null) {
			int size = children.size();
			for (int i = 0; i < size; i++) {
				WMSLayerNode l = (WMSLayerNode) children.get(i);
				if (l != null)
					fillSRS(l.getAllSrs(), add, l);
			}
		}
		// An empty list keeps one blank entry so the combo always has something selectable.
		if (list.count() == 0)
			list.addItem(DialogConstants.getDefaultLabel(""));
		srsCombo.setList(list);
		// If nothing was selected before, or its code is gone, the first entry is selected.
		selectedSRS = list.getSelectedIndex();
		if (selectedSRS < 0)
			selectedSRS = 0;
		srsCombo.getList().select(selectedSRS);		
	}

	/**
	 * Empties the SRS list and forgets all counts, so the next fillSRS counts from nothing.
	 */
	private void clearSRS() {
		LwCompList list;
		if (srsCombo == null) {
			srsCombo = new LwCombo();
			list = new LwCompList();
		} else
			list = (LwCompList) srsCombo.getList();
		list.removeAll();
		srsMap.clear();		
	}

	/**
	 * Empties the format list; unlike fillFormats it adds no blank entry.
	 */
	private void clearFormats() {
		LwCompList list;
		if (formatsCombo == null) {
			formatsCombo = new LwCombo();
			list = new LwCompList();
		} else
			list = (LwCompList) formatsCombo.getList();
		list.removeAll();		
	}

	/**
	 * Replaces the format list with the strings of the given formats, keeps one blank entry if
	 * none are left, and selects the first.
	 */
	private void fillFormats(Vector formats) {
		int length = formats.size();
		LwCompList list;
		if (formatsCombo == null) {
			formatsCombo = new LwCombo();
			list = new LwCompList();
		} else
			list = (LwCompList) formatsCombo.getList();
		list.removeAll();
		for (int i = 0; i < length; i++) {
			try {
				String format = formats.get(i).toString();
				if (format != null)
					list.addItem(DialogConstants.getDefaultLabel(format));
			} catch (Exception ignore) {
			}
		}
		if (list.count() == 0)
			list.addItem(DialogConstants.getDefaultLabel(""));
		formatsCombo.setList(list);
		formatsCombo.getList().select(0);
	}

	/**
	 * Depth-first, forces every descendant to the given state, which also adds or removes each
	 * descendant's name in selectedLayersName.
	 */
	private void updateChildren(TreeModel data, CItem c, boolean checked) {
		int children = data.getChildrenCount(c);
		if (children > 0) {
			for (int i = 0; i < children; i++) {
				CItem child = (CItem) data.getChildAt(c, i);
				if (child != null) {
					onItemSelected(child, checked);
					updateChildren(data, child, checked);
				}
			}
		} else
			return;
	}

	/**
	 * Walks up from c. When checking, each parent is set checked. When unchecking, a parent is set
	 * unchecked only if none of c's siblings starts with '1', and the next level up is passed true
	 * if a sibling was still checked. Example: unchecking one of two checked children leaves the
	 * parent checked; unchecking the last one unchecks the parent and repeats the test one level
	 * higher.
	 */
	private void updateParents(TreeModel data, CItem c, boolean checked) {
		CItem parent = (CItem) data.getParent(c);
		if (parent != null) {
			boolean lastChildren = true;
			int children_ = data.getChildrenCount(parent);
			if (children_ > 0) {
				for (int i = 0; i < children_; i++) {
					CItem child_ = (CItem) data.getChildAt(parent, i);
					if (child_ != null) {
						if (child_ == c)
							continue;
						char o = child_.getValue().toString().charAt(0);
						if (o == '1') {
							lastChildren = false;
							break;
						}
					}
				}
			}
			// When checked and lastChildren are both true, both calls force the same checked
			// state, so the result is the same as one call.
			if (checked)
				onItemSelected(parent, checked);
			if (lastChildren)
				onItemSelected(parent, checked);
			updateParents(data, parent, !lastChildren || checked);
		}
	}

	private LwCombo getFormatsCombo() {
		LwCombo resp = new LwCombo();
		LwCompList l = new LwCompList();
		l.addItem(DialogConstants.getDefaultLabel(""));
		resp.setList(l);
		return resp;
	}

	private LwCombo getSRSCombo() {
		LwCombo resp = new LwCombo();
		LwCompList l = new LwCompList();
		l.addItem(DialogConstants.getDefaultLabel(""));
		resp.setList(l);
		return resp;
	}

	private LwButton getServerButton() {
		return DialogConstants.getButton("add", "add", this);
	}

	private LwTextField getServerText() {
		return DialogConstants.getDefaultTextField();
	}

	/**
	 * The dialog listens to the list, so picking a server reaches actionPerformed with the list as
	 * source.
	 */
	private LwCombo getServersCombo() {
		LwCombo resp = new LwCombo();
		LwCompList l = new LwCompList();
		l.addSelectionListener(this);
		loadFromPersistence(l);
		resp.setList(l);
		return resp;
	}

	/**
	 * Entries come from AppSettings.wmsServers with empty strings skipped; a null array leaves the
	 * list empty.
	 */
	private void loadFromPersistence(LwAList l) {

		String[] wms = AppSettings.wmsServers;
		l.removeAll();
		if (wms != null) {
			for (int i = 0; i < wms.length; i++)
				if (wms[i].length() > 0)
					l.addItem(DialogConstants.getDefaultLabel(wms[i]));
		}
	}

	/**
	 * True when CRSResolutor resolves the code against the bundle context.
	 */
	public boolean isValidSRS(String SRS) {
		
		IProjection p = CRSResolutor.getCRS(SRS, bc);
		if (p != null)
			return true;
		else
			return false;
	}

	/**
	 * Dispatches on the event source: OK, Cancel, the add button, the server list, and anything
	 * else ignored.
	 */
	public void actionPerformed(Object source, Object data) {
		if (source == getOkButton()) {
			try {
				int length = selectedLayersName.size();
				String SRS = getSrs();
				String format = getImageFormat();
				String name = null;
				FLyrWMS fl = null;
				
				// The map control's current height and width become the request's image size.
				ISolveLinContext gvc = (ISolveLinContext) bc.getService(reference);
				MapControl mc = (MapControl) gvc.getMapControl();

				// Every parameter is stored as a String under the keys host, srs, height, width,
				// format and layer.
				Map  m = new HashMap();
				
				m.put("host",wmsDriver.getUrl().toString());
				m.put("srs",SRS);
				m.put("height",String.valueOf(mc.getHeight()));
				m.put("width",String.valueOf(mc.getWidth()));
				m.put("format",format);
				StringBuffer s=new StringBuffer();
				for (int i = 0; i < length; i++) {
					name = (String) selectedLayersName.get(i);
					WMSLayerNode layer = null;
					// A null name stands for the root node.
					if (name == null)
						layer = wmsDriver.getLayersTree();
					else layer =  wmsDriver.getLayer(name);
					// a comma goes before every name but the first one appended; the root's title
					// names no layer and is left out
					if (layer != null)
						s.append(s.length() > 0 ? "," : "").append(name);
				}
				// Example: checked names roads and rivers give layer "roads,rivers".
				m.put("layer", s.toString());
				
				fl = new FLyrWMS(m);
				// The layer's full envelope is recomputed against the viewport's image size before
				// the layer is added.
				fl.setFullEnvelope(MapControl.getExtentFromFullExtentAndImageSize(fl.getFullEnvelope(), mc.getViewPort().getImageSize(), false));

				mc.addLayer(fl);
				// Without a projection from the layer, the code selected in the SRS combo is
				// resolved instead.
				if (fl.getProjection() != null)
					mc.getViewPort().setProjection(fl.getProjection());
				else
					mc.getViewPort().setProjection(
					CRSResolutor.getCRS(((LwLabel)srsCombo.getList().getSelected()).getText(), bc));
				// the view shows the layer's adjusted full envelope
				mc.getViewPort().setExtent(fl.getFullEnvelope(), true);
								
			}
			catch (LoadLayerException e)
			{
				logger.error(e.getMessage());
			}catch (Exception e) {
				// Failures are only logged; the finally block still refreshes the TOC and closes,
				// so a failed OK closes the dialog too.
				logger.error(e.getMessage());
			} finally {
				tocNotifier.updateTOC();
				close();
			}
		} else if (source == getCancelButton()) {
			tocNotifier.updateTOC();
			close();
		} else if (source == serverButton) {
			// The add button uses whatever is typed in the server text field.
			callGetCapabilities(serverText.getText());
		}else if (source instanceof LwAList) {
			try {
				String url = getServerUrl();
				// A null or blank selection is ignored.
				if (url != null && url.trim().compareTo("") != 0)
					callGetCapabilities(url);
			} catch (Exception e) {
					logger.error(e.getMessage());
			}
		}
		else{
			boolean isItem = (data instanceof CItem);
		}
	}

	private void callGetCapabilities(String server) {
		try {
			
			// A new driver replaces the previous one once it has connected, so the tree, SRS and
			// formats always describe the driver's server.
			FMapWMSDriver driver = FMapWMSDriverFactory.getFMapDriverForURL(new URL(server));
			// When connect returns false, the previous driver, tree and lists stay as they were;
			// only the repaint runs.
			if (driver.connect(new WMSCancellable())) {
				wmsDriver = driver;
				WMSLayerNode w = wmsDriver.getLayersTree();					
				loadWMSResponse(w);
			}

		} catch (Exception e) {
			MessageBox.showDialog(false,bc, Messages
					.getText("Unable_to_connect_to_server")
					+ ". " + e.getMessage(), null, 3,
					6);
			logger.error(e.getMessage());
			// After a failure the SRS counts, format list and tree are emptied, while wmsDriver
			// keeps its previous value.
			clearSRS();
			clearFormats();
			if (wmsLayersTree == null)
				wmsLayersTree = new LwTree(new Tree());
			else
				wmsLayersTree.setModel(new Tree());
		}
		repaint();
	}

	private boolean onItemSelected(CItem item) {
		if (item==null)
			return false;
		
		String value = "";
		value = item.getValue().toString();

		char ch = value.charAt(0);		
		boolean isCheckable = true;
		boolean isChecked = false;
		String name = null;
		if (ch == '0') {
			ch = '1';
			isChecked = true;
			name = getLayerName(item);
			if (name != null)
				addLayerName(name);
		} else if (ch == '1') {
			ch = '0';
			isChecked = false;
			name = getLayerName(item);
			if (name != null)
				removeLayerName(name);
		}
		else {
			isCheckable = false;
			isChecked = false;
		}
		if (isCheckable){
			value = String.valueOf(ch)+value.substring(1,value.length());			
			item.resetValue(value);
			repaint();
		}
		return isChecked;
	}

	/**
	 * Forces a checkable item to the given state whatever it was, updating its name in
	 * selectedLayersName; the toggle above is always overwritten. Returns check for checkable
	 * items and false otherwise.
	 */
	private boolean onItemSelected(CItem item, boolean check) {
		String value = item.getValue().toString();		
		char ch = value.charAt(0);		
		boolean isCheckable = true;
		boolean isChecked = false;
		if (ch == '0') {
			ch = '1';
			isChecked = true;
		}
		else if (ch == '1') {
			ch = '0';
			isChecked = false;
		}
		else {
			isCheckable = false;
			isChecked = false;
		}
		String name = null;
		if (isCheckable){
			if (check){
				ch = '1';
				isChecked = true;				
				name = getLayerName(item);
				if (name != null)
					addLayerName(name);
			}
			else {
				ch = '0';
				isChecked = false;		
				name = getLayerName(item);
				if (name != null)
					removeLayerName(name);
			}
			value = String.valueOf(ch)+value.substring(1,value.length());
			
			item.resetValue(value);
			repaint();
		}

		return isChecked;
	}

	/**
	 * Keeps selectedLayersName free of duplicates.
	 */
	private void addLayerName(String name) {
		if (!selectedLayersName.contains(name))
			selectedLayersName.add(name);
	}

	private void removeLayerName(String name) {
		if (selectedLayersName.contains(name))
			selectedLayersName.remove(name);
	}

	/*
	 * inserts the item if it's not present already. If present the position of
	 * the item is returned
	 */
	private int insertIfNotPresent(LwAList items, String label, int position) {
		// Labels are compared without regard to case. A found index counts only non-empty labels,
		// so it can differ from that label's position in items when blank entries come first.
		int cnt = items.count();
		ArrayList list = new ArrayList();
		String text = "";
		for (int i = 0; i < cnt; i++) {
			text = ((LwLabel) items.getItem(i)).getText();
			if (text.length() > 0)
				list.add(text);
		}
		String[] current_list = (String[]) list.toArray(new String[0]);
		int index = isContained(label, current_list);
		if (index == -1) {
			items.insertItem(position, DialogConstants.getDefaultLabel(label));
			index = position;
		}
		return index;
	}

	/**
	 * Index of the first entry equal to str ignoring case, or -1.
	 */
	private int isContained(String str, String[] arr) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].compareToIgnoreCase(str) == 0)
				return i;
		}
		return -1;
	}

	/**
	 * Texts of every server entry, blanks included.
	 */
	private String[] getServerChoiceItems() {
		LwAList l = serversCombo.getList();
		int cnt = l.count();
		String resp[] = new String[cnt];
		for (int i = 0; i < cnt; i++) {
			resp[i] = ((LwLabel) l.getItem(i)).getText();
		}		
		return resp;
	}

	/**
	 * Text of the selected server label; any failure, or no selection, yields null.
	 */
	public String getServerUrl() {
		String url = null;
		try {
			try {
				Object selected = serversCombo.getList().getSelected();
				if (selected != null)
					url = ((LwLabel) selected).getText();
			} catch (Exception e) {
			}
		} catch (Throwable e) {
		}
		return url;
	}

	/**
	 * fillSRS and getSRSCombo leave at least one entry, so a selected label is expected here.
	 */
	public String getSrs() {
		return ((LwLabel) srsCombo.getList().getSelected()).getText();
	}

	private String getImageFormat() {
		return ((LwLabel) formatsCombo.getList().getSelected()).getText();
	}

	/**
	 * Task progress callbacks are accepted and ignored.
	 */
	public void taskFinished(ITask task) {
	}

	public void taskInited(ITask task) {
	}

	public void taskProgress(ITask task, int progress) {
	}

	public String getTitle() {
		return Messages.getText("WMSDialog.1");
	}

	/**
	 * Tree model callbacks are ignored; check changes are handled in the tree's mousePressed.
	 */
	public void itemInserted(Object source, Item item) {
	}

	public void itemModified(Object source, Item item) {
	}

	public void itemRemoved(Object source, Item item) {
	}

	private void fillLayers(WMSLayerNode rootLayer, TreeModel data, Item parent) {
		ArrayList children = rootLayer.getChildren();
		int length = children.size();
		StringBuffer sb = new StringBuffer();
		WMSLayerNode layer = null;
		String layerName = "";
		for (int i = 0; i < length; i++) {
			
			layer = (WMSLayerNode) children.get(i);
			layerName = layer.getName();				
			sb.append("0;@ch.off:").append(layerName).append(";@ch.on:").append(layerName);
			CItem citem = new CItem(sb.toString());
			LwCheckbox c = new LwCheckbox(DialogConstants.getDefaultLabel(layerName),LwCheckbox.CHECK);
			citem.setEditor(c);
			citem.setFont(DialogConstants.getDefaultFont());				
			data.add(parent, citem);
			sb.delete(0, sb.length());
			fillLayers(layer, data, citem);
		}
	}

	/**
	 * Labels the root by its title, or by its name when there is no title. The SRS counts and
	 * checked names are reset before anything is counted, and the root's codes are added
	 * recursively for every node. The new tree model is swapped in last.
	 */
	private void loadWMSResponse(WMSLayerNode rootLayer) {		
		if (rootLayer == null) {
			logger
					.error("error while loading WMS response: rootLayer is null");
			return;
		}
		String rootName = rootLayer.getTitle();		
		if (rootName == null)
			rootName = rootLayer.getName();				
		StringBuffer sb = new StringBuffer();		
		
		sb.append("0;@ch.off:").append(rootName).append(";@ch.on:").append(rootName);
		
		CItem root = new CItem(sb.toString());
		LwCheckbox c = new LwCheckbox(DialogConstants.getDefaultLabel(rootName),LwCheckbox.CHECK);		
				
		root.setEditor(c);
		root.setFont(DialogConstants.getDefaultFont());		
		TreeModel data = new Tree(root);
		clearSRS();
		// the layers checked on the tree it replaces are no longer checked
		selectedLayersName.clear();
		fillSRS(rootLayer.getAllSrs(), true, rootLayer);
		fillLayers(rootLayer, data, root);
		fillFormats(wmsDriver.getFormats());
		if (wmsLayersTree == null)
			wmsLayersTree = new LwTree(data);
		else
			wmsLayersTree.setModel(data);							

	}
}
