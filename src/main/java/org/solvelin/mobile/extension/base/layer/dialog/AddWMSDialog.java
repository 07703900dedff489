/*
 * Builds an OK/Cancel dialog with four labelled rows (server combo, server text field with add
 * button, SRS combo, format combo) above a scrollable checkbox tree. The server combo is filled
 * from AppSettings.wmsServers, always with a blank entry at index 0. Pressing the add button
 * inserts the typed server unless it is already present, ignoring case. It then selects that
 * server and writes the whole list back to AppSettings.wmsServers. OK and Cancel both just close
 * the active panel, and the public getters read the text of each combo's selected label.
 */
package org.solvelin.mobile.extension.base.layer.dialog;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.core.extensions.interfaces.ITask;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.AppSettings;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.data.Item;
import org.zaval.data.Tree;
import org.zaval.data.TreeModel;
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
import org.zaval.lw.misc.CItem;
import org.zaval.lw.misc.LwCustomTreeEditor;
import org.zaval.lw.misc.LwCustomTreeView;
import org.zaval.lw.tree.LwTree;

public class AddWMSDialog extends OkCancelDialog implements TaskStatusListener {

	private LwCombo							serversCombo;

	private LwTextField						serverText;

	private LwButton						serverButton;

	private LwCombo							srsCombo;

	private LwCombo							formatsCombo;

	private LwTree							wmsLayersTree;

	private String							selected	= "";

	public AddWMSDialog(BundleContext bc) {
		super(false,bc);
	}

	/**
	 * The combo fields are assigned here, so the getters and actionPerformed depend on this method
	 * having run first.
	 */
	public LwPanel buildMainPanel() {

		LwPanel resp = new LwPanel();

		resp.setLwLayout(new LwBorderLayout());

		LwConstraints l = DialogConstants.getTextFieldConstraints();
		LwConstraints l1 = DialogConstants.getLabelConstraints();

		LwPanel top = new LwPanel();
		top.setLwLayout(new LwBorderLayout());

		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(4, 1));

		left.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WMSDialog.2")));
		left.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WMSDialog.3")));
		left.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WMSDialog.4")));
		left.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WMSDialog.5")));

		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(4, 1, 1));

		serversCombo = getServersCombo();
		right.add(l, serversCombo);

		LwPanel composite = new LwPanel();
		composite.setLwLayout(new LwBorderLayout());
		serverText = getServerText();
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

		// The "..." model is only a placeholder; because wmsLayersTree is already non-null, the
		// taskFinished call below takes the setModel branch and replaces it.
		wmsLayersTree = new LwTree(new Tree(new Item("...")));
		LwCustomTreeView c = new LwCustomTreeView();

		c.setDefFont(DialogConstants.getDefaultFont());

		wmsLayersTree.setViewProvider(c);
		wmsLayersTree.setEditorProvider(new LwCustomTreeEditor());
		wmsLayersTree.getViewMan(true).setBorder("br.etched");
		wmsLayersTree.setColor(1, Color.blue);
		taskFinished(null);

		LwScrollPan t = new LwScrollPan(wmsLayersTree);
		resp.add(LwBorderLayout.NORTH, top);
		resp.add(LwBorderLayout.CENTER, t);

		return resp;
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

	private LwCombo getServersCombo() {

		LwCombo resp = new LwCombo();
		LwCompList l = new LwCompList();

		l.addItem(DialogConstants.getDefaultLabel(""));
		l.addSelectionListener(this);
		// loadFromPersistence clears the list first, so afterwards it holds one blank entry
		// followed by the saved servers.
		loadFromPersistence(l);

		resp.setList(l);
		return resp;
	}

	/**
	 * Rebuilds the list from the saved array, keeping a blank entry at index 0 and skipping empty
	 * strings; for example {"a", "", "b"} gives ["", "a", "b"], and a null array leaves only the
	 * blank entry.
	 */
	private void loadFromPersistence(LwAList l) {
		String wms[] = AppSettings.wmsServers;

		l.removeAll();
		l.addItem(DialogConstants.getDefaultLabel(""));

		if (wms == null) {
			return;
		}

		for (int i = 0; i < wms.length; i++) {
			if (wms[i].length() > 0) {
				l.addItem(DialogConstants.getDefaultLabel(wms[i]));
			}
		}
	}

	/**
	 * Handlers are chosen by source identity, so the checks must compare against the same button
	 * and combo instances that buildMainPanel created.
	 */
	public void actionPerformed(Object src, Object event) {
		if (src == getOkButton()) {
			WindowManager.getInstance().closeActivePanel();
		} else if (src == getCancelButton()) {
			WindowManager.getInstance().closeActivePanel();
		} else if (src == serverButton) {
			String selected = serverText.getText();

			if (selected.length() == 0) {
				return;
			}

			// Position 1 places a new server directly after the blank entry; if the server is
			// already in the list, its existing index is returned and nothing is inserted.
			int pos = insertIfNotPresent(serversCombo.getList(), selected, 1);

			// index 0 holds the empty entry
			if (pos == 0) {
				pos++;
			}
			serversCombo.getList().select(pos);
			// The saved array includes the blank entry at index 0, which loadFromPersistence drops
			// again on reload because it skips empty strings.
			AppSettings.wmsServers = getServerChoiceItems();
			// Re-enters this method with the list as source, which matches the LwAList branch.
			actionPerformed(serversCombo.getList(), null);
		} else if (src instanceof LwAList) {
			System.out.println("Alist");
		}
	}

	private int insertIfNotPresent(LwAList ch, String str, int position) {
		int cnt = ch.count();
		ArrayList list = new ArrayList();
		String text = "";
		for (int i = 0; i < cnt; i++) {
			text = ((LwLabel) ch.getItem(i)).getText();
			list.add(text);
		}
		String[] current_list = (String[]) list.toArray(new String[0]);
		int index = isContained(str, current_list);
		if (index == -1) {
			ch.insertItem(position, DialogConstants.getDefaultLabel(str));
			index = position;
		}
		return index;
	}

	/**
	 * Returns the first index whose text equals str ignoring case, or -1 if none does.
	 */
	private int isContained(String str, String[] arr) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].compareToIgnoreCase(str) == 0) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Snapshot of every label text in list order, blank entry included.
	 */
	private String[] getServerChoiceItems() {
		LwAList l = serversCombo.getList();

		int cnt = l.count();

		String[] resp = new String[cnt];

		for (int i = 0; i < cnt; i++) {
			resp[i] = ((LwLabel) l.getItem(i)).getText();
		}

		return resp;
	}

	/**
	 * Returns "" when the blank entry is selected.
	 */
	public String getServerUrl() {
		return ((LwLabel) serversCombo.getList().getSelected()).getText();
	}

	public String getSrs() {
		return ((LwLabel) srsCombo.getList().getSelected()).getText();
	}

	public String getImageFormat() {

		return formatLabelToFormatParameter(((LwLabel) formatsCombo.getList().getSelected()).getText());
	}

	private String formatLabelToFormatParameter(String l) {
		return "";
	}

	public Rectangle2D getFullExtent(String getFullExtenent, String srs, Rectangle2D defaultExtent) {
		// TODO get the true full extent!!
		return null;
	}

	public String getTitle() {
		return "WMS Dialog";
	}

	public void taskInited(ITask task) {
	}

	public void taskProgress(ITask task, int progress) {
	}

	/**
	 * Replaces the layer tree model with a root "[WMS]" holding 20 checkbox items. It creates the
	 * tree only if buildMainPanel has not yet done so; otherwise it swaps the model, so the
	 * existing scroll pane keeps showing the same LwTree.
	 */
	public void taskFinished(ITask task) {
		Item root = new Item("[WMS]");
		TreeModel data = new Tree(root);

		for (int i = 0; i < 20; i++) {

			CItem citem = new CItem("1;@ch.off:Checkbox Item;@ch.on:Checkbox Item");
			citem.setEditor(new LwCheckbox(DialogConstants.getDefaultLabel("Checkbox Item"), 2));
			citem.setFont(DialogConstants.getDefaultFont());
			data.add(data.getRoot(), citem);

		}
		if (wmsLayersTree == null) {
			wmsLayersTree = new LwTree(data);
		} else {
			wmsLayersTree.setModel(data);
		}
	}

}
