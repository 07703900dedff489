package org.solvelin.mobile.animation;

import java.util.Timer;
import java.util.TimerTask;

import org.zaval.lw.LwComponent;

/**
 * Moves a property of an Animable step by step: every step hands it the change since the last
 * step, so the changes add up to the total over the time given.
 */
public class Animator {

	/**
	 * Milliseconds between two steps.
	 */
	private static final int STEP = 40;

	private static Animator instance;

	private Timer timer = new Timer(true);

	public static synchronized Animator getInstance() {
		if (instance == null) {
			instance = new Animator();
		}
		return instance;
	}

	/**
	 * With repaint, an Animable that is a component is repainted after every step.
	 */
	public void subscribe(final Animable a, final int property,
			final int total, int ms, final boolean repaint) {
		final int steps = Math.max(1, ms / STEP);
		timer.scheduleAtFixedRate(new TimerTask() {
			int step = 0;
			int done = 0;

			public void run() {
				step++;
				int value = (int) ((long) total * step / steps);
				a.set(property, value - done);
				done = value;
				if (repaint && a instanceof LwComponent) {
					((LwComponent) a).repaint();
				}
				if (step >= steps) {
					cancel();
				}
			}
		}, 0, STEP);
	}
}
