/*
 * Builds a symbology editor: a slider, a border colour button, a fill checkbox and a fill colour
 * button, each paired with a label in a four-row grid. Slider events rewrite the slider's label
 * with the current value. A colour button click records in pressed which button was used, then
 * opens a colour chooser with this dialog as listener. colorSelected then paints the chosen colour
 * as that button's background.
 */
package org.solvelin.mobile.extension.base.layer.dialog;

import java.awt.Color;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.ColorChooserDialog;
import org.solvelin.mobile.ui.lw.ColorChooserListener;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwSlider;

public class LayerSymbologyDialog extends OkCancelDialog implements ColorChooserListener {

	private LwLabel sliderLabel;
	private LwSlider slider;
	private LwButton fillButton;
	private LwButton borderButton;
	private LwCheckbox fillCheck;
	private String pressed;

	public LayerSymbologyDialog(boolean scrollable, BundleContext bc) {
		super(scrollable, bc);
	}

	/**
	 * The slider test comes first, and OK and Cancel are matched before the general LwButton test,
	 * so only the remaining buttons open the colour chooser.
	 */
	public void actionPerformed(Object src, Object data) {
		if (src instanceof LwSlider){
			// For example, a slider value of 5 shows the translated label text followed by " 5".
			sliderLabel.setText(Messages.getText("LayerSymbologyDialog.1") + " " + ((LwSlider)src).getValue());
		}  else if (src == getCancelButton()) {
			WindowManager.getInstance().closeActivePanel();
		} else if (src == getOkButton()) {
			WindowManager.getInstance().closeActivePanel();
		}
		else if (src instanceof LwButton){
			// Any button other than fillButton that reaches this branch is treated as the border
			// button.
			if (src == fillButton)
				pressed = "fillButton";
			else
				pressed = "borderButton";
			ColorChooserDialog d = new ColorChooserDialog(this);
			d.showDialog();
		}
	}
	
	public LwPanel buildMainPanel() {
		LwConstraints l =new LwConstraints();
		l.ax = 1;
		l.fill = 0;
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwGridLayout(4,2));
		sliderLabel = DialogConstants.getDefaultLabel(Messages.getText("LayerSymbologyDialog.1"));
		resp.add(sliderLabel);
		slider = new LwSlider();
		slider.setValues(1, 9, new int[0], 1,1);
		slider.setScaleStep(1);
		slider.setPSSize(100,-1);
		// Registering this dialog as listener is what routes slider moves into actionPerformed.
		slider.addActionListener(this);
		resp.add(slider);
		resp.add(DialogConstants.getDefaultLabel(Messages.getText("LayerSymbologyDialog.9")));
		borderButton = DialogConstants.getButton("", "", this);
		borderButton.getViewMan(true).setBorder("br.plain");
		borderButton.setOpaque(true);
		resp.add(l,borderButton);
		resp.add(DialogConstants.getDefaultLabel(Messages.getText("LayerSymbologyDialog.10")));
		fillCheck = new LwCheckbox();
		resp.add(l,fillCheck);
		resp.add(DialogConstants.getDefaultLabel(Messages.getText("LayerSymbologyDialog.11")));
		fillButton =  DialogConstants.getButton("", "", this);
		fillButton.getViewMan(true).setBorder("br.plain");
		fillButton.setOpaque(true);
		resp.add(l,fillButton);
		// Both colour buttons take the checkbox's preferred size so they show as swatches of equal
		// size; this needs fillCheck to exist already.
		borderButton.setPSSize(fillCheck.getPreferredSize().width, fillCheck.getPreferredSize().height);
		fillButton.setPSSize(fillCheck.getPreferredSize().width, fillCheck.getPreferredSize().height);
		borderButton.addActionListener(this);
		fillButton.addActionListener(this);
		return resp;
	}

	/**
	 * pressed is null until a colour button has been clicked, so a call before that throws
	 * NullPointerException; a compareTo result of 0 means the strings are equal.
	 */
	public void colorSelected(Color c) {
		if (pressed.compareTo("fillButton") == 0)
			fillButton.setBackground(c);
		else
			borderButton.setBackground(c);
	}
	public String getTitle() {

		return Messages.getText("LayerSymbologyDialog.0");
	}

}
