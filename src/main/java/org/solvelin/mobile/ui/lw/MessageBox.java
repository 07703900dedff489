package org.solvelin.mobile.ui.lw;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.StringTokenizer;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwActionListener;

/**
 * A message with an OK button. Every caller only informs the user, so the buttons asked for all
 * give OK; the icon (3 error, 4 warning) chooses the title.
 */
public class MessageBox extends OkCancelDialog {

	private String msg;

	private int icon;

	private LwActionListener listener;

	private MessageBox(boolean scrollable, BundleContext bc, String msg, LwActionListener l, int icon) {
		super(scrollable, bc);
		this.msg = msg;
		this.listener = l;
		this.icon = icon;
		getCancelButton().setVisible(false);
	}

	/**
	 * Shows msg; when OK is pressed the box closes and l, if any, gets (the box, null).
	 */
	public static void showDialog(boolean scrollable, BundleContext bc, String msg, LwActionListener l,
			int icon, int buttons) {
		new MessageBox(scrollable, bc, msg, l, icon).showDialog();
	}

	/**
	 * The message broken into lines that fit the main window; its own line ends are kept.
	 */
	public LwPanel buildMainPanel() {
		LwLabel text = DialogConstants.getDefaultLabel("");
		FontMetrics fm = LwToolkit.getFontMetrics(DialogConstants.getDefaultFont());
		Dimension main = WindowManager.getInstance().getMainSize();
		int w = ((main == null) ? 240 : main.width) - 30;
		StringBuffer all = new StringBuffer(), line = new StringBuffer();
		// each line of the message is broken on its own
		StringTokenizer st = new StringTokenizer(msg == null ? "" : msg, " \n", true);
		while (st.hasMoreTokens()) {
			String word = st.nextToken();
			if (word.equals(" ")) continue;
			if (word.equals("\n") || line.length() > 0 && fm.stringWidth(line + " " + word) > w) {
				all.append(line).append('\n');
				line.setLength(0);
			}
			if (!word.equals("\n")) line.append(line.length() > 0 ? " " : "").append(word);
		}
		text.setText(all.append(line).toString());
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwFlowLayout());
		resp.add(text);
		return resp;
	}

	public void actionPerformed(Object src, Object data) {
		if (src == getOkButton()) {
			close();
			if (listener != null)
				listener.actionPerformed(this, null);
		}
	}

	public String getTitle() {
		return Messages.getText(icon == 3 ? "MessageBox.3" : "MessageBox.4");
	}
}
