/*
 * Checks the toolkit behaviours that the dialogs depend on by building small panels and models and
 * asserting on their sizes, positions, selections and fired events. It covers border and grid
 * layout, preferred-size overrides, list and combo selection, radio groups and Matrix growth. Each
 * test builds its own components, so the tests share no state and can run in any order.
 */
package org.zaval.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.util.Vector;

import org.junit.Test;
import org.zaval.data.Matrix;
import org.zaval.lw.event.LwActionListener;

/**
 * The layout, list and group rules the dialogs rely on.
 */
public class LwLayoutTest {

	/**
	 * Gives a canvas whose preferred size is fixed at w by h, so every layout number below can be
	 * worked out from these arguments alone.
	 */
	private static LwCanvas box(int w, int h) {
		LwCanvas c = new LwCanvas();
		c.setPSSize(w, h);
		return c;
	}

	@Test
	public void borderLayoutReplacesAnOccupiedSlot() {
		LwPanel p = new LwPanel();
		p.setLwLayout(new LwBorderLayout());
		LwCanvas north = box(10, 20), first = box(30, 30), second = box(40, 40);
		p.add(LwBorderLayout.NORTH, north);
		p.add(LwBorderLayout.CENTER, first);
		p.add(LwBorderLayout.CENTER, second);
		// The second CENTER child replaces the first, so only north and second remain and first is
		// left with no parent.
		assertEquals(2, p.count());
		assertNull(first.getLwParent());
		p.setSize(100, 100);
		p.validate();
		assertEquals(0, north.getY());
		assertEquals(100, north.getWidth());
		assertEquals(20, second.getY());
		// North takes its preferred height of 20 across the full width, and the center gets the
		// rest: 100 - 20 = 80.
		assertEquals(80, second.getHeight());
		// Width is the wider of north (10) and center (40); height stacks them: 20 + 40 = 60.
		assertEquals(new Dimension(40, 60), p.getPreferredSize());
	}

	@Test
	public void gridLayoutFillsRowByRow() {
		LwPanel p = new LwPanel();
		p.setLwLayout(new LwGridLayout(2, 2, 1));
		LwCanvas a = box(10, 10), b = box(20, 15), c = box(30, 10);
		p.add(a);
		p.add(b);
		LwConstraints left = new LwConstraints();
		left.ax = LwToolkit.LEFT;
		left.fill = 0;
		p.add(left, c);
		// Column widths are the widest child in each column, 30 (c) and 20 (b), giving 50; row
		// heights are the tallest child in each row, 15 (b) and 10 (c), giving 25.
		assertEquals(new Dimension(50, 25), p.getPreferredSize());
		p.setSize(70, 25);
		p.validate();
		// b sits right of a in the first row; c starts the second row under a
		assertEquals(0, a.getY());
		assertEquals(b.getX(), a.getWidth());
		// The second row starts below the first row's height of 15, which b sets.
		assertEquals(15, c.getY());
		assertEquals(0, c.getX());
		// extra width is shared between the columns; a child that does not fill keeps its width
		assertEquals(40, a.getWidth());
		assertEquals(30, c.getWidth());
	}

	@Test
	public void psSizeMinusOneKeepsTheComputedAxis() {
		LwLabel l = new LwLabel("Some text");
		Dimension d = l.getPreferredSize();
		l.setPSSize(200, -1);
		assertEquals(new Dimension(200, d.height), l.getPreferredSize());
		l.setPSSize(-1, 50);
		assertEquals(new Dimension(d.width, 50), l.getPreferredSize());
	}

	@Test
	public void listSelectAlwaysFiresAndComboSelectsFirstSilently() {
		final Vector fired = new Vector();
		LwActionListener l = new LwActionListener() {
			public void actionPerformed(Object src, Object data) {
				fired.addElement(data);
			}
		};
		LwCompList list = new LwCompList();
		list.addSelectionListener(l);
		list.addItem("a");
		list.addItem("b");
		assertEquals(-1, list.getSelectedIndex());
		LwCombo combo = new LwCombo();
		combo.setList(list);
		// Giving the list to the combo selects index 0 without calling the list's selection
		// listeners, as the empty fired vector confirms.
		assertEquals(0, list.getSelectedIndex());
		assertTrue(fired.isEmpty());
		assertEquals("a", ((LwLabel) list.getSelected()).getText());

		list.select(0);
		list.select(5);
		// select(0) fires even though index 0 is already selected, and select(5), past the two
		// items, fires nothing, so exactly one event is recorded.
		assertEquals(1, fired.size());
		list.insertItem(0, "z");
		// Inserting before the selected item shifts the selection from 0 to 1; removing that item
		// then clears the selection instead of moving it to a neighbour.
		assertEquals(1, list.getSelectedIndex());
		list.remove(1);
		assertEquals(-1, list.getSelectedIndex());
		assertNull(list.getSelected());
	}

	@Test
	public void groupKeepsOneBoxOn() {
		final Vector fired = new Vector();
		LwGroup g = new LwGroup();
		g.addActionListener(new LwActionListener() {
			public void actionPerformed(Object src, Object data) {
				fired.addElement(data);
			}
		});
		LwCheckbox r1 = new LwCheckbox("1", LwCheckbox.RADIO), r2 = new LwCheckbox("2", LwCheckbox.RADIO);
		r1.setSwitchManager(g);
		r2.setSwitchManager(g);
		r1.setState(true);
		r2.setState(true);
		// Turning r2 on turns r1 off. The group fires once for each box switched on, passing that
		// box as data, so there are two events and the last one carries r2.
		assertFalse(r1.getState());
		assertSame(r2, fired.lastElement());
		assertEquals(2, fired.size());
	}

	@Test
	public void matrixGrowsOnPut() {
		Matrix m = new Matrix(2, 2);
		m.put(3, 4, "x");
		// put(3, 4) on a 2 by 2 matrix adds rows up to index 3, giving 4 rows, and widens it to
		// col + 1 = 5 columns; row 0 has no cell 4, so get returns null.
		assertEquals(4, m.getRows());
		assertEquals(5, m.getCols());
		assertNull(m.get(0, 4));
		assertEquals("x", m.get(3, 4));
	}
}
