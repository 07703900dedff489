// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;

/**
 * Pages under a row of tabs on top; a press on a tab shows its page. The first page is shown at
 * first.
 */
public class LwNotebook extends LwPanel implements LwLayout, LwMouseListener {

	private static final int PAD = 6;

	private Vector titles = new Vector();
	private int selected = -1;

	public LwNotebook() {
		this(LwToolkit.TOP);
	}

	/** Tabs are drawn on top whatever the alignment given. */
	public LwNotebook(int tabsAlign) {
		setLwLayout(this);
	}

	/** Adds a page under a title: a view (e.g. an LwTextRender) or a text. */
	public void addPage(Object title, LwComponent page) {
		titles.addElement((title instanceof LwView) ? title : new LwTextRender(String.valueOf(title)));
		add(page);
		if (selected < 0)
			selected = 0;
	}

	private LwView title(int i) {
		return (LwView) titles.elementAt(i);
	}

	private int tabHeight() {
		int h = 0;
		for (int i = 0; i < titles.size(); i++)
			h = Math.max(h, title(i).getPreferredSize().height);
		return h + PAD;
	}

	private int tabWidth(int i) {
		return title(i).getPreferredSize().width + 2 * PAD;
	}

	public void componentAdded(Object id, Layoutable lw, int index) {
	}

	public void componentRemoved(Layoutable lw, int index) {
	}

	public Dimension calcPreferredSize(LayoutContainer c) {
		Dimension d = new Dimension(0, 0);
		int tw = 0;
		for (int i = 0; i < count(); i++) {
			Dimension p = get(i).getPreferredSize();
			d.width = Math.max(d.width, p.width);
			d.height = Math.max(d.height, p.height);
			tw += tabWidth(i);
		}
		d.width = Math.max(d.width + 4, tw);
		d.height += tabHeight() + 4;
		return d;
	}

	public void layout(LayoutContainer c) {
		Insets in = getInsets();
		int th = tabHeight();
		for (int i = 0; i < count(); i++) {
			LwComponent p = get(i);
			p.setVisible(i == selected);
			p.setLocation(in.left + 2, in.top + th + 2);
			p.setSize(width - in.left - in.right - 4, height - in.top - in.bottom - th - 4);
		}
	}

	public void paint(Graphics g) {
		Insets in = getInsets();
		int th = tabHeight(), x = in.left;
		g.setColor(Color.gray);
		g.drawRect(in.left, in.top + th, width - in.left - in.right - 1, height - in.top - in.bottom - th - 1);
		for (int i = 0; i < titles.size(); i++) {
			int w = tabWidth(i);
			g.setColor(i == selected ? new Color(0xF0, 0xF0, 0xF0) : new Color(0xC8, 0xC8, 0xC8));
			g.fillRect(x, in.top + (i == selected ? 0 : 2), w, th - (i == selected ? -1 : 2));
			g.setColor(Color.gray);
			g.drawRect(x, in.top + (i == selected ? 0 : 2), w - 1, th - (i == selected ? 0 : 2));
			Dimension d = title(i).getPreferredSize();
			title(i).paint(g, x + PAD, in.top + (th - d.height) / 2 + 1, d.width, d.height, this);
			x += w;
		}
	}

	public void mousePressed(LwMouseEvent e) {
		Insets in = getInsets();
		if (e.getY() < in.top || e.getY() > in.top + tabHeight())
			return;
		int x = in.left;
		for (int i = 0; i < titles.size(); i++) {
			int w = tabWidth(i);
			if (e.getX() >= x && e.getX() < x + w) {
				selected = i;
				repaint();
				return;
			}
			x += w;
		}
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
