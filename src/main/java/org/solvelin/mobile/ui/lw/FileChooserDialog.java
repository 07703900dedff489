package org.solvelin.mobile.ui.lw;

import java.io.File;

import org.solvelin.i18n.Messages;
import org.zaval.lw.LwPanel;

/**
 * Chooses a file over a FilePanel: in mode 0 an existing file of the filters, or a directory
 * when there are no filters; in mode 1 (save) a file whose name may be typed. OK is enabled
 * while the choice is valid, and gives the listener the path chosen.
 */
public class FileChooserDialog extends OkCancelDialog implements IValidStateListener {

	private FileChooserListener listener;

	private String root;

	private String[][] filters;

	private int mode;

	private String title = Messages.getText("FileChooserDialog.0");

	private FilePanel panel;

	public FileChooserDialog(FileChooserListener listener, String root, String[][] filters) {
		this(listener, root, filters, 0);
	}

	/**
	 * With no root the tree starts at the last path chosen, if it is still there, else in the
	 * user's home.
	 */
	public FileChooserDialog(FileChooserListener listener, String root, String[][] filters, int mode) {
		super(false, null);
		this.listener = listener;
		if (root == null && AppSettings.lastPath != null && new File(AppSettings.lastPath).isDirectory())
			root = AppSettings.lastPath;
		this.root = root;
		this.filters = filters;
		this.mode = mode;
		getOkButton().setEnabled(false);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public LwPanel buildMainPanel() {
		panel = new FilePanel(root, filters, this);
		panel.setFileFiledEditable(mode == 1);
		// the panel keeps AppSettings.lastPath up to date for its listeners
		panel.addActionListener(this);
		return panel;
	}

	public void newState(boolean valid) {
		getOkButton().setEnabled(valid);
	}

	/**
	 * The path chosen: the selected directory when choosing directories, else the name in the
	 * name field in the selected directory (or that of the selected file).
	 */
	private String getPath() {
		FileItem item = (FileItem) panel.getFileTree().getSelectedItem();
		if (item == null)
			item = (FileItem) panel.getFileTree().getModel().getRoot();
		if (filters == null)
			return item.getDir();
		return item.getDir() + File.separator + panel.getFileFieldText();
	}

	public void actionPerformed(Object src, Object data) {
		if (src == getOkButton()) {
			String path = getPath();
			close();
			listener.fileSelected(path);
		} else if (src == getCancelButton()) {
			close();
		}
	}
}
