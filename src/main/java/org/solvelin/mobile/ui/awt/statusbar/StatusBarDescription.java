package org.solvelin.mobile.ui.awt.statusbar;

import java.awt.Dimension;

import org.zaval.lw.LayoutContainer;
import org.zaval.lw.Layoutable;
import org.zaval.lw.LwLayout;
import org.zaval.lw.LwPanel;

/**
 * One status bar: a row of labels, each given a share of the width in percent. Bars are shown in
 * the order of their position, the lowest first.
 */
public class StatusBarDescription extends LwPanel {

	private int position;

	private String id;

	public StatusBarDescription(int position, String id) {
		this.position = position;
		this.id = id;
		setLwLayout(new PercentLayout());
	}

	public int getPosition() {
		return position;
	}

	public void add(Integer widthPercent, StatusBarLabel label) {
		super.add(widthPercent, label);
	}

	/**
	 * Lays the labels out in a row, each as wide as its share.
	 */
	class PercentLayout implements LwLayout {

		public void componentAdded(Object id, Layoutable lw, int index) {
		}

		public void componentRemoved(Layoutable lw, int index) {
		}

		public Dimension calcPreferredSize(LayoutContainer target) {
			int h = 0;
			for (int i = 0; i < count(); i++) {
				h = Math.max(h, get(i).getPreferredSize().height);
			}
			return new Dimension(0, h);
		}

		public void layout(LayoutContainer target) {
			int x = 0;
			for (int i = 0; i < count(); i++) {
				int w = getWidth() * ((Integer) getConstraints(i)).intValue() / 100;
				get(i).setLocation(x, 0);
				get(i).setSize(w, getHeight());
				x += w;
			}
		}
	}
}
