// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.event.LwActionSupport;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;
import org.zaval.lw.event.LwMouseMotionListener;

/**
 * A horizontal slider over a range, with a tick every scale step. Pressing or dragging moves the
 * knob in exact steps and calls the action listeners with (slider, Integer(value)).
 */
public class LwSlider extends LwCanvas implements LwMouseListener, LwMouseMotionListener {

	private static final int KNOB = 8;

	private int min, max = 100, value, exactStep = 1, scaleStep;
	private LwActionSupport support = new LwActionSupport();

	public LwSlider() {
		setOpaque(false);
	}

	/** Sets the range and the step the knob moves by; intervals and the rough step are not used. */
	public void setValues(int min, int max, int[] intervals, int roughStep, int exactStep) {
		this.min = min;
		this.max = Math.max(min, max);
		this.exactStep = Math.max(1, exactStep);
		value = Math.max(this.min, Math.min(this.max, value));
		repaint();
	}

	public void setScaleStep(int step) {
		scaleStep = step;
		repaint();
	}

	public int getValue() {
		return value;
	}

	public void addActionListener(LwActionListener l) {
		support.addListener(l);
	}

	protected Dimension calcPreferredSize() {
		return new Dimension(100, 20);
	}

	private int toX(int v) {
		return KNOB / 2 + (width - KNOB) * (v - min) / Math.max(1, max - min);
	}

	public void paint(Graphics g) {
		int cy = height / 2;
		g.setColor(Color.gray);
		g.drawLine(KNOB / 2, cy, width - KNOB / 2, cy);
		if (scaleStep > 0)
			for (int v = min; v <= max; v += scaleStep)
				g.drawLine(toX(v), cy + 4, toX(v), cy + 7);
		g.setColor(new Color(0x40, 0x60, 0xA0));
		g.fillRect(toX(value) - KNOB / 2, cy - 6, KNOB, 10);
	}

	private void moveTo(int x) {
		int v = min + (x - KNOB / 2) * (max - min) / Math.max(1, width - KNOB);
		v = min + Math.round((float) (v - min) / exactStep) * exactStep;
		v = Math.max(min, Math.min(max, v));
		if (v != value) {
			value = v;
			repaint();
			support.perform(this, Integer.valueOf(v));
		}
	}

	public void mousePressed(LwMouseEvent e) {
		moveTo(e.getX());
	}

	public void mouseDragged(LwMouseEvent e) {
		moveTo(e.getX());
	}

	public void startDragged(LwMouseEvent e) {
	}

	public void endDragged(LwMouseEvent e) {
	}

	public void mouseMoved(LwMouseEvent e) {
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
