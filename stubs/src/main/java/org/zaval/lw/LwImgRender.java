// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * An image: stretched over the area (mode 1) or drawn at its size, centred (other modes).
 */
public class LwImgRender extends LwView {

	public static final int STRETCH = 1;

	private static final Canvas observer = new Canvas();

	private Image img;
	private int mode;

	public LwImgRender(Image img, int mode) {
		this.img = img;
		this.mode = mode;
		if (img != null && img.getWidth(null) < 0) {
			MediaTracker t = new MediaTracker(observer);
			t.addImage(img, 0);
			try {
				t.waitForID(0);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public Dimension getPreferredSize() {
		if (img == null)
			return new Dimension(0, 0);
		return new Dimension(Math.max(0, img.getWidth(null)), Math.max(0, img.getHeight(null)));
	}

	public void paint(Graphics g, int x, int y, int w, int h, Layoutable owner) {
		if (img == null)
			return;
		if (mode == STRETCH)
			g.drawImage(img, x, y, w, h, null);
		else {
			Dimension d = getPreferredSize();
			g.drawImage(img, x + (w - d.width) / 2, y + (h - d.height) / 2, null);
		}
	}
}
