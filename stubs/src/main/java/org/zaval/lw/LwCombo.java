// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;

/**
 * Shows the selected item of its list with an arrow; a press opens the list as a pop-up under
 * the combo, and choosing an item there selects it and closes the pop-up.
 */
public class LwCombo extends LwPanel implements LwMouseListener, LwActionListener {

	private static final int ARROW = 16;

	private LwAList list;
	private LwScrollPan popup;

	public LwCombo() {
		setBackground(Color.white);
		getViewMan(true).setBorder("br.sunken");
		setInsets(1, 2, 1, 2);
	}

	/** Sets the list; when it has items and none is selected the first is, without telling anyone. */
	public void setList(LwAList l) {
		list = l;
		popup = null;
		l.addSelectionListener(this);
		if (l.itemCount() > 0 && l.getSelectedIndex() < 0)
			l.selectQuiet(0);
		repaint();
	}

	public LwAList getList() {
		return list;
	}

	/** Empties the list. */
	public void removeAll() {
		if (list != null)
			list.removeAll();
	}

	public void actionPerformed(Object src, Object data) {
		LwDesktop d = LwToolkit.getDesktop(this);
		if (d != null && popup != null)
			((LwWinLayer) d.getLayer(LwWinLayer.ID)).hidePopup();
		repaint();
	}

	protected Dimension calcPreferredSize() {
		Dimension d = new Dimension(0, LwToolkit.getFontMetrics((java.awt.Font) LwToolkit.getStaticObj("def.fn")).getHeight());
		if (list != null)
			for (int i = 0; i < list.count(); i++) {
				Dimension p = list.get(i).getPreferredSize();
				d.width = Math.max(d.width, p.width);
				d.height = Math.max(d.height, p.height);
			}
		d.width += ARROW;
		return d;
	}

	public void paint(Graphics g) {
		Insets in = getInsets();
		int w = width - in.left - in.right - ARROW, h = height - in.top - in.bottom;
		if (list != null && list.getSelectedIndex() >= 0 && list.getSelectedIndex() < list.count()) {
			LwComponent c = list.get(list.getSelectedIndex());
			if (c.getWidth() <= 0 || c.getHeight() <= 0) {
				// not laid out by its list yet
				Dimension ps = c.getPreferredSize();
				c.setSize(ps.width, ps.height);
				c.validate();
			}
			Graphics cg = g.create(in.left, in.top, w, h);
			LwDesktop.paintComponent(cg, c);
			cg.dispose();
		}
		int ax = width - in.right - ARROW;
		g.setColor(new Color(0xD0, 0xD0, 0xD0));
		g.fillRect(ax, in.top, ARROW, h);
		g.setColor(Color.black);
		int cy = in.top + h / 2;
		g.fillPolygon(new int[] { ax + 4, ax + ARROW - 4, ax + ARROW / 2 }, new int[] { cy - 2, cy - 2, cy + 3 }, 3);
	}

	public void mousePressed(LwMouseEvent e) {
		LwDesktop d = LwToolkit.getDesktop(this);
		if (d == null || list == null)
			return;
		LwWinLayer wl = (LwWinLayer) d.getLayer(LwWinLayer.ID);
		if (popup != null && wl.isPopupShown(popup)) {
			wl.hidePopup();
			return;
		}
		if (popup == null) {
			popup = new LwScrollPan(list);
			popup.getViewMan(true).setBorder("br.plain");
			popup.setBackground(Color.white);
		}
		Point p = LwDesktop.getAbsLocation(this);
		int h = Math.min(popup.getPreferredSize().height, Math.max(40, wl.getHeight() - p.y - height));
		popup.setLocation(p.x, p.y + height);
		popup.setSize(width, h);
		wl.showPopup(popup, this);
	}

	public void mouseReleased(LwMouseEvent e) {
	}

	public void mouseClicked(LwMouseEvent e) {
	}

	public void mouseEntered(LwMouseEvent e) {
	}

	public void mouseExited(LwMouseEvent e) {
	}
}
