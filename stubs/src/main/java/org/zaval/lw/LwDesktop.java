// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.zaval.lw.event.LwChildrenListener;
import org.zaval.lw.event.LwFocusListener;
import org.zaval.lw.event.LwKeyEvent;
import org.zaval.lw.event.LwKeyListener;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;
import org.zaval.lw.event.LwMouseMotionListener;
import org.zaval.lw.event.LwVCLEvent;

/**
 * The AWT canvas the lightweight components are painted on. It holds two layers, the root layer
 * (the frame's root panel) and the window layer on top, paints them double-buffered and turns
 * the AWT input into toolkit events for the components under the pointer or with the focus.
 */
public class LwDesktop extends Canvas implements MouseListener, MouseMotionListener, KeyListener {

	private static final Color DISABLED = new Color(255, 255, 255, 110);

	private Vector layers = new Vector();
	private LwLayer root;
	private LwComponent focus, pressed, entered;
	private int pressX, pressY;
	private boolean dragged;
	private BufferedImage buffer;

	LwDesktop() {
		root = new LwLayer(this, "root");
		root.setBackground(new Color(0xE0, 0xE0, 0xE0));
		layers.addElement(root);
		layers.addElement(new LwWinLayer(this));
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		setFocusTraversalKeysEnabled(false);
	}

	LwLayer getRootLayer() {
		return root;
	}

	/** The layer with that id: LwWinLayer.ID for the window layer. */
	public LwLayer getLayer(Object id) {
		for (int i = 0; i < layers.size(); i++) {
			LwLayer l = (LwLayer) layers.elementAt(i);
			if (l.getID().equals(id))
				return l;
		}
		return null;
	}

	private LwWinLayer getWinLayer() {
		return (LwWinLayer) getLayer(LwWinLayer.ID);
	}

	public LwComponent getFocusOwner() {
		return focus;
	}

	/** Moves the key focus, telling the old and new owners that listen. */
	public void setFocusOwner(LwComponent c) {
		if (c == focus)
			return;
		LwComponent old = focus;
		focus = c;
		if (old instanceof LwFocusListener)
			((LwFocusListener) old).focusLost(new LwVCLEvent(old, LwVCLEvent.FOCUS_LOST));
		if (c instanceof LwFocusListener)
			((LwFocusListener) c).focusGained(new LwVCLEvent(c, LwVCLEvent.FOCUS_GAINED));
		repaint();
	}

	/** Called before c leaves its parent: drops the focus and pointer state kept inside it. */
	void componentRemoved(LwComponent c) {
		if (isAncestor(c, focus))
			setFocusOwner(null);
		if (isAncestor(c, entered))
			entered = null;
	}

	boolean isAncestor(LwComponent a, LwComponent c) {
		for (; c != null; c = c.getLwParent())
			if (c == a)
				return true;
		return false;
	}

	/** Where c lies in desktop coordinates. */
	static Point getAbsLocation(LwComponent c) {
		Point p = new Point(0, 0);
		for (; c != null; c = c.getLwParent()) {
			p.x += c.getX();
			p.y += c.getY();
		}
		return p;
	}

	/** Sizes the layers with the canvas. */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		for (int i = 0; i < layers.size(); i++) {
			LwLayer l = (LwLayer) layers.elementAt(i);
			l.setLocation(0, 0);
			l.setSize(w, h);
		}
	}

	// painting

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		int w = getWidth(), h = getHeight();
		if (w <= 0 || h <= 0)
			return;
		if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h)
			buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics bg = buffer.getGraphics();
		try {
			bg.setColor(root.getBackground());
			bg.fillRect(0, 0, w, h);
			for (int i = 0; i < layers.size(); i++) {
				LwLayer l = (LwLayer) layers.elementAt(i);
				l.validate();
				Graphics lg = bg.create(0, 0, w, h);
				paintComponent(lg, l);
				lg.dispose();
			}
		} catch (RuntimeException e) {
			// another thread changed the components while they were painted: paint again
			repaint();
		} finally {
			bg.dispose();
		}
		g.drawImage(buffer, 0, 0, null);
	}

	/**
	 * Paints c and its children on g, whose origin is c's corner: background, content, children,
	 * then the border; a disabled component is greyed.
	 */
	static void paintComponent(Graphics g, LwComponent c) {
		c.update(g);
		c.paint(g);
		if (c instanceof LwContainer) {
			LwContainer p = (LwContainer) c;
			for (int i = 0; i < p.count(); i++) {
				LwComponent k = p.get(i);
				if (k.isVisible() && k.getWidth() > 0 && k.getHeight() > 0) {
					Graphics kg = g.create(k.getX(), k.getY(), k.getWidth(), k.getHeight());
					paintComponent(kg, k);
					kg.dispose();
				}
			}
		}
		LwViewMan vm = c.getViewMan(false);
		if (vm != null && vm.getBorder() != null)
			vm.getBorder().paint(g, 0, 0, c.getWidth(), c.getHeight(), c);
		if (!c.isEnabled()) {
			g.setColor(DISABLED);
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
	}

	// mouse

	/**
	 * The component that gets the mouse input at x, y: the deepest visible one in the top layer
	 * that takes input, or the outermost container on its path that catches its children's input.
	 * Null when the point is blocked by a modal window or lies in a disabled component.
	 */
	LwComponent getTarget(int x, int y) {
		for (int i = layers.size() - 1; i >= 0; i--) {
			LwLayer l = (LwLayer) layers.elementAt(i);
			boolean[] blocked = new boolean[1];
			LwComponent c = l.getInputTarget(x, y, blocked);
			if (c != null) {
				c = getDeepest(c, x - c.getX(), y - c.getY());
				if (c == null)
					return null;
				Vector path = new Vector();
				for (LwComponent k = c; k != l; k = k.getLwParent())
					path.insertElementAt(k, 0);
				for (int k = 0; k < path.size() - 1; k++) {
					Object o = path.elementAt(k);
					if (o instanceof LwComposite && ((LwComposite) o).catchInput((LwComponent) path.elementAt(k + 1)))
						return (LwComponent) o;
				}
				return c;
			}
			if (blocked[0])
				return null;
		}
		return null;
	}

	private static LwComponent getDeepest(LwComponent c, int x, int y) {
		if (!c.isEnabled())
			return null;
		if (c instanceof LwContainer) {
			LwContainer p = (LwContainer) c;
			for (int i = p.count() - 1; i >= 0; i--) {
				LwComponent k = p.get(i);
				if (k.isVisible() && LwLayer.contains(k, x, y))
					return getDeepest(k, x - k.getX(), y - k.getY());
			}
		}
		return c;
	}

	private void send(LwComponent t, int id, MouseEvent e) {
		Point p = getAbsLocation(t);
		LwMouseEvent ev = new LwMouseEvent(t, id, e.getX() - p.x, e.getY() - p.y, e.getModifiers(), e.getClickCount());
		if (t instanceof LwMouseListener) {
			LwMouseListener l = (LwMouseListener) t;
			switch (id) {
			case LwMouseEvent.MOUSE_CLICKED:
				l.mouseClicked(ev);
				break;
			case LwMouseEvent.MOUSE_PRESSED:
				l.mousePressed(ev);
				break;
			case LwMouseEvent.MOUSE_RELEASED:
				l.mouseReleased(ev);
				break;
			case LwMouseEvent.MOUSE_ENTERED:
				l.mouseEntered(ev);
				break;
			case LwMouseEvent.MOUSE_EXITED:
				l.mouseExited(ev);
				break;
			}
		}
		if (t instanceof LwMouseMotionListener) {
			LwMouseMotionListener l = (LwMouseMotionListener) t;
			switch (id) {
			case LwMouseEvent.START_DRAGGED:
				l.startDragged(ev);
				break;
			case LwMouseEvent.MOUSE_DRAGGED:
				l.mouseDragged(ev);
				break;
			case LwMouseEvent.END_DRAGGED:
				l.endDragged(ev);
				break;
			case LwMouseEvent.MOUSE_MOVED:
				l.mouseMoved(ev);
				break;
			}
		}
		toParents(t, ev);
	}

	private static void toParents(LwComponent t, LwVCLEvent ev) {
		for (LwComponent p = t.getLwParent(); p != null; p = p.getLwParent())
			if (p instanceof LwChildrenListener)
				((LwChildrenListener) p).childPerformed(ev);
	}

	public void mousePressed(MouseEvent e) {
		requestFocus();
		LwComponent t = getTarget(e.getX(), e.getY());
		getWinLayer().pressed(t);
		if (t == null)
			return;
		pressed = t;
		pressX = e.getX();
		pressY = e.getY();
		dragged = false;
		if (t.canHaveFocus())
			setFocusOwner(t);
		send(t, LwMouseEvent.MOUSE_PRESSED, e);
	}

	public void mouseReleased(MouseEvent e) {
		LwComponent t = pressed;
		if (t == null)
			return;
		pressed = null;
		if (dragged)
			send(t, LwMouseEvent.END_DRAGGED, e);
		send(t, LwMouseEvent.MOUSE_RELEASED, e);
		if (!dragged)
			send(t, LwMouseEvent.MOUSE_CLICKED, e);
	}

	public void mouseDragged(MouseEvent e) {
		if (pressed == null)
			return;
		if (!dragged) {
			// a move of a pixel or two still counts as a click
			if (Math.abs(e.getX() - pressX) + Math.abs(e.getY() - pressY) < 3)
				return;
			dragged = true;
			send(pressed, LwMouseEvent.START_DRAGGED, e);
		}
		send(pressed, LwMouseEvent.MOUSE_DRAGGED, e);
	}

	public void mouseMoved(MouseEvent e) {
		LwComponent t = getTarget(e.getX(), e.getY());
		if (t != entered) {
			if (entered != null)
				send(entered, LwMouseEvent.MOUSE_EXITED, e);
			entered = t;
			if (t != null)
				send(t, LwMouseEvent.MOUSE_ENTERED, e);
		}
		if (t != null)
			send(t, LwMouseEvent.MOUSE_MOVED, e);
	}

	public void mouseExited(MouseEvent e) {
		if (entered != null)
			send(entered, LwMouseEvent.MOUSE_EXITED, e);
		entered = null;
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	// keys

	/**
	 * Sends a key event to the focus owner and its listening parents, and to the listener of the
	 * active window when that listener takes keys.
	 */
	private void sendKey(int id, KeyEvent e) {
		if (focus != null) {
			LwKeyEvent ev = new LwKeyEvent(focus, id, e.getKeyCode(), e.getKeyChar(), e.getModifiers());
			if (focus instanceof LwKeyListener)
				key((LwKeyListener) focus, ev);
			toParents(focus, ev);
		}
		LwWinLayer wl = getWinLayer();
		LwKeyListener l = wl.getActiveKeyListener();
		if (l != null)
			key(l, new LwKeyEvent(wl.getActive(), id, e.getKeyCode(), e.getKeyChar(), e.getModifiers()));
	}

	private static void key(LwKeyListener l, LwKeyEvent ev) {
		if (ev.getID() == LwKeyEvent.KEY_PRESSED)
			l.keyPressed(ev);
		else if (ev.getID() == LwKeyEvent.KEY_TYPED)
			l.keyTyped(ev);
		else
			l.keyReleased(ev);
	}

	public void keyPressed(KeyEvent e) {
		sendKey(LwKeyEvent.KEY_PRESSED, e);
	}

	public void keyTyped(KeyEvent e) {
		sendKey(LwKeyEvent.KEY_TYPED, e);
	}

	public void keyReleased(KeyEvent e) {
		sendKey(LwKeyEvent.KEY_RELEASED, e);
	}
}
