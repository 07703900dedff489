// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;

import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.event.LwActionSupport;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;

/**
 * A button: a container whose content (e.g. a label) takes no input of its own. Releasing the
 * mouse over it calls the action listeners with (button, null). A view man's "bt.on" face is
 * shown while it is pressed, "bt.off" otherwise. Its own view man draws a raised border; a view
 * man set by the caller replaces it, so an image button is as large as its image.
 */
public class LwButton extends LwPanel implements LwMouseListener, LwComposite {

	private LwActionSupport support = new LwActionSupport();
	private boolean pressed;

	public LwButton() {
		setLwLayout(new LwFlowLayout());
		setBackground(new Color(0xD0, 0xD0, 0xD0));
		getViewMan(true).setBorder("br.raised");
	}

	public LwButton(String label) {
		this(padded(new LwLabel(label)));
	}

	private static LwLabel padded(LwLabel l) {
		l.setInsets(2, 6, 2, 6);
		return l;
	}

	public LwButton(LwComponent label) {
		this();
		add(label);
	}

	public void addActionListener(LwActionListener l) {
		support.addListener(l);
	}

	public boolean catchInput(LwComponent child) {
		return true;
	}

	protected String getFaceKey() {
		return pressed ? "bt.on" : "bt.off";
	}

	protected Dimension calcPreferredSize() {
		Dimension d = super.calcPreferredSize();
		LwViewMan vm = getViewMan(false);
		LwView face = (vm == null) ? null : vm.getView("bt.off");
		if (face != null) {
			Dimension f = face.getPreferredSize();
			d.width = Math.max(d.width, f.width);
			d.height = Math.max(d.height, f.height);
		}
		return d;
	}

	public void mousePressed(LwMouseEvent e) {
		pressed = true;
		repaint();
	}

	public void mouseReleased(LwMouseEvent e) {
		pressed = false;
		repaint();
		if (e.getX() >= 0 && e.getY() >= 0 && e.getX() < width && e.getY() < height)
			support.perform(this, null);
	}

	public void mouseClicked(LwMouseEvent e) {
	}

	public void mouseEntered(LwMouseEvent e) {
	}

	public void mouseExited(LwMouseEvent e) {
	}
}
