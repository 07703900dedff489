/*
 * The constructor prepares a 60-pixel preview label from ref's background, or white when there is
 * none, and buildMainPanel places a 4 by 5 grid of swatch buttons beside it when the dialog is
 * shown. Every button reports to actionPerformed, which matches OK and Cancel by identity and
 * treats any other source as a swatch. The chosen colour is held only in the preview label's
 * background.
 */
package org.solvelin.mobile.ui.lw;

import java.awt.Color;

import org.solvelin.i18n.Messages;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwToolkit;

/**
 * Chooses a colour from a palette. A press on a colour shows it beside the palette; OK gives it
 * to the listener, with the component the chooser was opened for.
 */
public class ColorChooserDialog extends OkCancelDialog {

	/**
	 * Twenty colours, one for each cell of the 4 by 5 grid; their order is the order of the
	 * buttons.
	 */
	private static final Color[] PALETTE = { Color.white, Color.lightGray, Color.gray,
			Color.darkGray, Color.black, Color.red, Color.pink, Color.orange, Color.yellow,
			Color.green, Color.magenta, Color.cyan, Color.blue, new Color(0x80, 0, 0),
			new Color(0, 0x80, 0), new Color(0, 0, 0x80), new Color(0x80, 0x80, 0),
			new Color(0x80, 0, 0x80), new Color(0, 0x80, 0x80), new Color(0xF5, 0xF0, 0xDC) };

	/**
	 * May be null; it is passed back unchanged to the listener with the colour.
	 */
	private LwComponent ref;

	private ColorChooserListener listener;

	private LwLabel chosen;

	public ColorChooserDialog(ColorChooserListener listener) {
		this(null, listener);
	}

	/**
	 * The chooser starts at ref's background.
	 */
	public ColorChooserDialog(LwComponent ref, ColorChooserListener listener) {
		super(false, null);
		this.ref = ref;
		this.listener = listener;
		chosen = DialogConstants.getDefaultLabel("");
		chosen.setOpaque(true);
		chosen.setBackground((ref == null || ref.getBackground() == null) ? Color.white : ref.getBackground());
		chosen.setPSSize(60, 60);
		chosen.getViewMan(true).setBorder("br.plain");
	}

	public LwPanel buildMainPanel() {
		LwPanel palette = new LwPanel();
		palette.setLwLayout(new LwGridLayout(4, 5));
		// Each swatch is a plain button, since its icon names are empty, and its colour is kept
		// only in its background, where actionPerformed reads it back.
		for (int i = 0; i < PALETTE.length; i++) {
			LwButton b = DialogConstants.getButton("", "", this);
			b.setBackground(PALETTE[i]);
			b.setPSSize(36, 36);
			palette.add(b);
		}
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwFlowLayout(LwToolkit.CENTER, LwToolkit.TOP, LwToolkit.HORIZONTAL, 10));
		resp.add(palette);
		resp.add(chosen);
		return resp;
	}

	public void actionPerformed(Object src, Object data) {
		if (src == getOkButton()) {
			// Closing first means the top window that close removes is this dialog, not one the
			// listener might open.
			close();
			listener.colorSelected(ref, chosen.getBackground());
		} else if (src == getCancelButton()) {
			close();
		} else {
			// A swatch press changes only the preview; nothing reaches the listener until OK.
			chosen.setBackground(((LwComponent) src).getBackground());
		}
	}

	public String getTitle() {
		return Messages.getText("ColorChooserDialog.0");
	}
}
