/*
 * Builds a 480 × 640 LwFrame before each test, with a Root button and a modal 300 × 400 LwWindow
 * at (40, 60) whose panel holds seven widgets. Both are then validated on the event thread, so
 * positions are known before any click. Tests send raw AWT mouse and key events to the frame's
 * desktop through onEdt, mouse, click, key and type. They check the widgets' state and the events
 * recorded in actions, since the test is the listener of the buttons, the list, the combo's list
 * and the tree. tearDown disposes the frame after each test.
 */
package org.zaval.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zaval.data.Item;
import org.zaval.data.Matrix;
import org.zaval.data.Tree;
import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.grid.LwDefEditors;
import org.zaval.lw.grid.LwGrid;
import org.zaval.lw.tree.LwTree;

/**
 * One frame with a modal window holding a label, text field, button, list, combo, grid and tree,
 * driven by AWT events on the frame's canvas (needs a display: run under xvfb-run).
 */
public class LwDesktopTest implements LwActionListener {

	private LwFrame frame;
	private LwDesktop desktop;
	private LwWinLayer winLayer;
	private LwWindow window;
	private LwButton rootButton, button;
	private LwTextField field;
	private LwList list;
	private LwCombo combo;
	private LwGrid grid;
	private LwTree tree;
	private Item child;
	/**
	 * Each entry is {source, data}; the list is new for every test, so sizes and isEmpty count
	 * only that test's events.
	 */
	private Vector actions = new Vector();

	/**
	 * Registered both as the buttons' action listener and as the lists' and tree's selection
	 * listener, so every kind of event lands here.
	 */
	public void actionPerformed(Object src, Object data) {
		actions.addElement(new Object[] { src, data });
	}

	@Before
	public void setUp() throws Exception {
		frame = new LwFrame();
		frame.getRoot().setLwLayout(new LwBorderLayout());
		rootButton = new LwButton("Root");
		rootButton.addActionListener(this);
		frame.getRoot().add(LwBorderLayout.NORTH, rootButton);
		frame.setSize(480, 640);
		frame.setVisible(true);
		// The desktop behind the frame's root is where all synthetic events are dispatched.
		desktop = LwToolkit.getDesktop(frame.getRoot());
		winLayer = (LwWinLayer) desktop.getLayer(LwWinLayer.ID);

		LwPanel p = new LwPanel();
		p.setLwLayout(new LwGridLayout(7, 1, 1));
		p.add(new LwLabel("Name"));
		p.add(field = new LwTextField("ab"));
		p.add(button = new LwButton("Go"));
		button.addActionListener(this);
		list = new LwList();
		list.addItem("one");
		list.addItem("two");
		list.addSelectionListener(this);
		p.add(list);
		LwList items = new LwList();
		items.addItem("red");
		items.addItem("green");
		items.addSelectionListener(this);
		combo = new LwCombo();
		combo.setList(items);
		p.add(combo);
		Matrix m = new Matrix(2, 2);
		m.put(0, 0, "cell");
		grid = new LwGrid(m);
		grid.setEditorProvider(new LwDefEditors());
		p.add(grid);
		Tree t = new Tree(new Item("root"));
		child = new Item("child");
		t.add(t.getRoot(), child);
		t.add(child, new Item("leaf"));
		p.add(tree = new LwTree(t));
		tree.addSelectionListener(this);

		window = new LwWindow("Dialog");
		window.getRoot().setLwLayout(new LwBorderLayout());
		window.getRoot().add(LwBorderLayout.CENTER, p);
		window.setSize(300, 400);
		window.setLocation(40, 60);
		// A modal window takes input away from the frame below it, as
		// modalWindowBlocksTheFrameUntilClosed checks.
		winLayer.add(window, null, LwWinLayer.MODAL_WIN);
		// Validates on the event thread so that components have real bounds before click adds up
		// their offsets.
		onEdt(new Runnable() {
			public void run() {
				frame.getRoot().validate();
				winLayer.validate();
			}
		});
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	private void onEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	private void mouse(final int id, final int x, final int y) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				desktop.dispatchEvent(new MouseEvent(desktop, id, 0, InputEvent.BUTTON1_MASK, x, y, 1, false));
			}
		});
	}

	/** Presses and releases the mouse at dx, dy inside c. */
	private void click(LwComponent c, int dx, int dy) throws Exception {
		// Adding the offsets of c and of each ancestor turns (dx, dy) into desktop coordinates.
		int x = dx, y = dy;
		for (LwComponent k = c; k != null; k = k.getLwParent()) {
			x += k.getX();
			y += k.getY();
		}
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	private void key(final int id, final int code, final char ch) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				desktop.dispatchEvent(new KeyEvent(desktop, id, 0, 0, code, ch));
			}
		});
	}

	private void type(char ch) throws Exception {
		key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, ch);
	}

	private Object[] lastAction() {
		return (Object[]) actions.lastElement();
	}

	@Test
	public void typingChangesTheFocusedField() throws Exception {
		// Clicking near the right edge puts the caret after "ab": typing c gives "abc", LEFT moves
		// the caret before c, BACK_SPACE deletes b giving "ac", and x gives "axc".
		click(field, field.getWidth() - 2, 5);
		type('c');
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED);
		type('x');
		assertEquals("axc", field.getText());
	}

	@Test
	public void buttonClickReachesItsListener() throws Exception {
		// A button's action carries the button as its source and null as its data.
		click(button, 5, 5);
		assertEquals(1, actions.size());
		assertSame(button, lastAction()[0]);
		assertNull(lastAction()[1]);
	}

	@Test
	public void listRowAndComboItemReachTheirListeners() throws Exception {
		// Two pixels below the top of row 1, so the selection event carries the index 1.
		click(list, 5, list.get(1).getY() + 2);
		assertSame(list, lastAction()[0]);
		assertEquals(Integer.valueOf(1), lastAction()[1]);
		assertEquals("two", list.getSelected());

		// the combo opens its list as a pop-up under it; a pick selects and closes it
		assertEquals("red", combo.getList().getSelected());
		// The click opens the combo's list as a pop-up, added as the last child of the window
		// layer.
		click(combo, 5, 5);
		LwComponent popup = winLayer.get(winLayer.count() - 1);
		assertTrue(popup instanceof LwScrollPan);
		LwAList items = combo.getList();
		// Picking green sends the list as the event source and removes the pop-up from the layer.
		click(items, 5, items.get(1).getY() + 2);
		assertSame(items, lastAction()[0]);
		assertEquals("green", items.getSelected());
		assertEquals(-1, winLayer.indexOf(popup));
	}

	@Test
	public void gridEditReachesTheModel() throws Exception {
		// The click opens a text field editor as a child of the grid and gives it focus with the
		// caret after "cell"; Enter stores "cell!" and removes the editor.
		click(grid, 5, 5);
		assertEquals(0, grid.getPosController().getCurrentLine());
		LwTextField editor = (LwTextField) desktop.getFocusOwner();
		assertSame(grid, editor.getLwParent());
		type('!');
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
		assertEquals("cell!", grid.getModel().get(0, 0));
		assertEquals(-1, grid.indexOf(editor));

		// a press on another cell stores the open editor's text too
		click(grid, 85, 5);
		type('z');
		click(grid, 5, grid.getRowHeight(0) + 2);
		assertEquals("z", grid.getModel().get(0, 1));
		assertEquals(1, grid.getPosController().getCurrentLine());
	}

	@Test
	public void expandingANodeShowsItsChildren() throws Exception {
		// Before expanding, two rows show (root and child), so half the preferred height is one
		// row: with a height of 36, rh = 18, the child row starts near y 18 and y 38 is empty.
		int rh = tree.getPreferredSize().height / 2;
		assertSame(child, tree.getItemAt(40, rh + 2));
		assertNull(tree.getItemAt(40, 2 * rh + 2));
		// A click at x 20 on the child's row expands it without selecting it, as the assertions
		// show.
		click(tree, 16 + 4, rh + rh / 2);
		assertEquals("leaf", String.valueOf(tree.getItemAt(40, 2 * rh + 2)));
		assertNull(tree.getSelectedItem());

		// releasing on the item text selects it
		click(tree, 40, rh + 2);
		assertSame(child, tree.getSelectedItem());
		assertSame(tree, lastAction()[0]);
		assertSame(child, lastAction()[1]);
	}

	@Test
	public void modalWindowBlocksTheFrameUntilClosed() throws Exception {
		// The modal window is active, so a press on the frame's button records nothing.
		assertSame(window, winLayer.getActive());
		click(rootButton, 5, 5);
		assertTrue(actions.isEmpty());

		LwWindow second = new LwWindow("Second");
		second.setLocation(300, 300);
		// A second modal window becomes active and blocks the first window's button too.
		winLayer.add(second, null, LwWinLayer.MODAL_WIN);
		assertSame(second, winLayer.getActive());
		click(button, 5, 5);
		assertTrue(actions.isEmpty());

		winLayer.remove(second);
		assertSame(window, winLayer.getActive());
		// With both windows removed, no window is active and the frame's button gets its action
		// again.
		winLayer.remove(window);
		assertNull(winLayer.getActive());
		click(rootButton, 5, 5);
		assertSame(rootButton, lastAction()[0]);
		assertFalse(frame.getRoot().getWidth() == 0);
		assertNotNull(LwToolkit.getDesktop(rootButton));
	}
}
