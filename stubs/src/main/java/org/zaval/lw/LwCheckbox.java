// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;

/**
 * A check box (type CHECK) or radio button (type RADIO) with an optional label. A click toggles a
 * check box and turns a radio button on; a group keeps one of its boxes on.
 */
public class LwCheckbox extends LwPanel implements LwMouseListener, LwComposite {

	public static final int RADIO = 1;
	public static final int CHECK = 2;

	private static final int BOX = 13;

	private int type;
	private boolean state;
	private LwGroup group;

	public LwCheckbox() {
		this((LwComponent) null, CHECK);
	}

	public LwCheckbox(String label, int type) {
		this(new LwLabel(label), type);
	}

	public LwCheckbox(LwComponent label, int type) {
		this.type = type;
		setLwLayout(new LwBorderLayout());
		setOpaque(false);
		setInsets(0, BOX + 4, 0, 0);
		if (label != null)
			add(LwBorderLayout.CENTER, label);
	}

	public boolean getState() {
		return state;
	}

	/** Sets the state; turning a box of a group on turns the others off and tells the group. */
	public void setState(boolean b) {
		if (b == state)
			return;
		state = b;
		repaint();
		if (group != null)
			group.stateChanged(this);
	}

	/** Sets the state without telling the group. */
	void setStateQuiet(boolean b) {
		state = b;
		repaint();
	}

	public void setSwitchManager(LwGroup g) {
		group = g;
		if (g != null)
			g.install(this);
	}

	LwGroup getSwitchManager() {
		return group;
	}

	public boolean catchInput(LwComponent child) {
		return true;
	}

	protected Dimension calcPreferredSize() {
		Dimension d = super.calcPreferredSize();
		d.height = Math.max(d.height, BOX + 2);
		return d;
	}

	public void paint(Graphics g) {
		int y = (height - BOX) / 2;
		if (type == RADIO) {
			g.setColor(Color.white);
			g.fillOval(1, y, BOX - 1, BOX - 1);
			g.setColor(Color.darkGray);
			g.drawOval(1, y, BOX - 1, BOX - 1);
			if (state) {
				g.setColor(Color.black);
				g.fillOval(4, y + 3, BOX - 7, BOX - 7);
			}
		} else
			LwToolkit.getView(state ? "ch.on" : "ch.off").paint(g, 1, y, BOX, BOX, this);
	}

	public void mouseClicked(LwMouseEvent e) {
		setState(type == RADIO || !state);
	}

	public void mousePressed(LwMouseEvent e) {
	}

	public void mouseReleased(LwMouseEvent e) {
	}

	public void mouseEntered(LwMouseEvent e) {
	}

	public void mouseExited(LwMouseEvent e) {
	}
}
