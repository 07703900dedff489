package org.solvelin.mobile.ui.lw;

import java.awt.Font;
import java.awt.Insets;

import org.solvelin.mobile.ui.awt.ImageUtils;
import org.osgi.framework.Bundle;
import org.zaval.lw.LwAdvViewMan;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwImgRender;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwActionListener;

/**
 * The widgets and constraints the screens are built of, in one look.
 */
public class DialogConstants {

	public static Font getDefaultFont() {
		return (Font) LwToolkit.getStaticObj("def.fn");
	}

	public static LwLabel getDefaultLabel(String text) {
		LwLabel l = new LwLabel(text);
		l.getTextRender().setFont(getDefaultFont());
		return l;
	}

	/**
	 * A text field whose text scrolls, so that a long text does not widen its screen.
	 */
	public static LwTextField getDefaultTextField() {
		LwTextField t = new LwTextField();
		t.getTextRender().setFont(getDefaultFont());
		t.setPSSize(100, -1);
		return t;
	}

	/**
	 * A label at the left of its cell, with a margin as high as a text field's border, so that
	 * labels and fields in two grids side by side line up.
	 */
	public static LwConstraints getLabelConstraints() {
		LwConstraints c = new LwConstraints();
		c.ax = LwToolkit.LEFT;
		c.fill = LwToolkit.HORIZONTAL;
		c.insets = new Insets(3, 2, 3, 2);
		return c;
	}

	/**
	 * A field across its cell.
	 */
	public static LwConstraints getTextFieldConstraints() {
		LwConstraints c = new LwConstraints();
		c.ax = LwToolkit.LEFT;
		c.fill = LwToolkit.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);
		return c;
	}

	/**
	 * True on screens of 640 pixels or more.
	 */
	public static boolean isResolution640() {
		return Math.max(UIConstants.SCREEN_SIZE.width, UIConstants.SCREEN_SIZE.height) >= 640;
	}

	/**
	 * A button showing the program's icon img, and img2 while it is pressed; a plain button when
	 * img is empty.
	 */
	public static LwButton getButton(String img, String img2, LwActionListener l) {
		LwButton b = new LwButton();
		if (img.length() > 0)
			setFaces(b, ImageUtils.getResourceImage(img), ImageUtils.getResourceImage(img2));
		b.addActionListener(l);
		return b;
	}

	/**
	 * A button showing icons of the bundle.
	 */
	public static LwButton getButton(Bundle bundle, String img, String img2, LwActionListener l) {
		LwButton b = new LwButton();
		setFaces(b, ImageUtils.getResourceImage(bundle, img), ImageUtils.getResourceImage(bundle, img2));
		b.addActionListener(l);
		return b;
	}

	private static void setFaces(LwButton b, java.awt.Image off, java.awt.Image on) {
		LwAdvViewMan vm = new LwAdvViewMan();
		vm.put("bt.off", new LwImgRender(off, 3));
		vm.put("bt.on", new LwImgRender(on, 3));
		b.setViewMan(vm);
		b.setOpaque(false);
	}
}
