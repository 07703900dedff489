// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import org.zaval.lw.event.LwKeyEvent;
import org.zaval.lw.event.LwKeyListener;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;

/**
 * An editable text: typing inserts at the caret, Backspace and Delete remove, the arrows, Home
 * and End move the caret, a press places it. The text may hold several lines.
 */
public class LwTextField extends LwLabel implements LwKeyListener, LwMouseListener {

	private boolean editable = true;
	private int caret;

	public LwTextField() {
		this("");
	}

	public LwTextField(String text) {
		super(text);
		caret = getText().length();
		setBackground(Color.white);
		getViewMan(true).setBorder("br.sunken");
		setInsets(1, 3, 1, 3);
	}

	/** The text's size, at least 100 pixels wide so that an empty field can be seen. */
	protected Dimension calcPreferredSize() {
		Dimension d = super.calcPreferredSize();
		d.width = Math.max(d.width, 100);
		return d;
	}

	public void setEditable(boolean b) {
		editable = b;
		repaint();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setText(String s) {
		super.setText(s);
		caret = getText().length();
	}

	public boolean canHaveFocus() {
		return true;
	}

	/** Replaces the text between start and end with s and moves the caret after it. */
	protected void replace(int start, int end, String s) {
		String t = getText();
		super.setText(t.substring(0, start) + s + t.substring(end));
		caret = start + s.length();
	}

	/** True when ch may go in at the caret; any printable character here. */
	protected boolean accept(char ch) {
		return ch >= ' ' && ch != KeyEvent.CHAR_UNDEFINED && ch != 127;
	}

	public void keyTyped(LwKeyEvent e) {
		if (editable && accept(e.getKeyChar()))
			replace(caret, caret, String.valueOf(e.getKeyChar()));
	}

	public void keyPressed(LwKeyEvent e) {
		int len = getText().length();
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			caret = Math.max(0, caret - 1);
			break;
		case KeyEvent.VK_RIGHT:
			caret = Math.min(len, caret + 1);
			break;
		case KeyEvent.VK_HOME:
			caret = getText().lastIndexOf('\n', caret - 1) + 1;
			break;
		case KeyEvent.VK_END:
			int n = getText().indexOf('\n', caret);
			caret = (n < 0) ? len : n;
			break;
		case KeyEvent.VK_BACK_SPACE:
			if (editable && caret > 0)
				replace(caret - 1, caret, "");
			break;
		case KeyEvent.VK_DELETE:
			if (editable && caret < len)
				replace(caret, caret + 1, "");
			break;
		default:
			return;
		}
		repaint();
	}

	public void keyReleased(LwKeyEvent e) {
	}

	/** Places the caret at the character nearest the press. */
	public void mousePressed(LwMouseEvent e) {
		FontMetrics fm = getTextRender().getFontMetrics();
		Insets in = getInsets();
		String t = getText();
		int line = Math.max(0, (e.getY() - in.top) / fm.getHeight()), start = 0;
		for (int i = 0; i < line; i++) {
			int n = t.indexOf('\n', start);
			if (n < 0)
				break;
			start = n + 1;
		}
		int end = t.indexOf('\n', start);
		if (end < 0)
			end = t.length();
		int x = e.getX() - in.left - getTextOffset(), p = start;
		while (p < end && fm.stringWidth(t.substring(start, p + 1)) - fm.charWidth(t.charAt(p)) / 2 < x)
			p++;
		caret = p;
		repaint();
	}

	public void mouseReleased(LwMouseEvent e) {
	}

	public void mouseClicked(LwMouseEvent e) {
	}

	public void mouseEntered(LwMouseEvent e) {
	}

	public void mouseExited(LwMouseEvent e) {
	}

	private int caretX() {
		String t = getText();
		int start = t.lastIndexOf('\n', caret - 1) + 1;
		return getTextRender().getFontMetrics().stringWidth(t.substring(start, caret));
	}

	/** Shifts a single line left so that the caret stays in view. */
	protected int getTextOffset() {
		Insets in = getInsets();
		int room = width - in.left - in.right - 2;
		return Math.min(0, room - caretX());
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (editable && hasFocus()) {
			FontMetrics fm = getTextRender().getFontMetrics();
			Insets in = getInsets();
			int line = 0;
			for (int i = getText().indexOf('\n'); i >= 0 && i < caret; i = getText().indexOf('\n', i + 1))
				line++;
			int th = getTextRender().getPreferredSize().height, h = height - in.top - in.bottom;
			int y = in.top + Math.max(0, (h - th) / 2) + line * fm.getHeight();
			int x = in.left + getTextOffset() + caretX();
			g.setColor(Color.black);
			g.drawLine(x, y, x, y + fm.getHeight() - 1);
		}
	}
}
