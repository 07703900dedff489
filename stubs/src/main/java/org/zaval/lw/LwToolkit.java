// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

/**
 * The toolkit's constants, shared objects (fonts, borders, captions) and look-ups.
 */
public class LwToolkit {

	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int TOP = 4;
	public static final int BOTTOM = 8;
	public static final int CENTER = 16;

	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	public static final int BOTH = 3;

	private static Hashtable objs;
	private static Graphics measure;

	private static synchronized Hashtable getObjs() {
		if (objs == null) {
			objs = new Hashtable();
			objs.put("def.fn", new Font("Dialog", Font.PLAIN, 12));
			objs.put("f.b", new Font("Dialog", Font.BOLD, 12));
			objs.put("fld.name", "File name:");
			objs.put("fld.mask", "File type:");
			objs.put("br.raised", new LwBorder(LwBorder.RAISED));
			objs.put("br.sunken", new LwBorder(LwBorder.SUNKEN));
			objs.put("br.etched", new LwBorder(LwBorder.ETCHED));
			objs.put("br.plain", new LwBorder(LwBorder.PLAIN));
			objs.put("ch.on", new CheckView(true));
			objs.put("ch.off", new CheckView(false));
		}
		return objs;
	}

	/** The shared object of that name: "def.fn" and "f.b" fonts, "fld.*" captions, views. */
	public static Object getStaticObj(String key) {
		return getObjs().get(key);
	}

	/** A shared view: "br.raised", "br.sunken", "br.etched", "br.plain", "ch.on", "ch.off". */
	public static LwView getView(String key) {
		return (LwView) getStaticObj(key);
	}

	public static Dimension getScreenSize() {
		if (GraphicsEnvironment.isHeadless())
			return new Dimension(640, 480);
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	/** Metrics of a font, measured off screen so sizes are known before anything is shown. */
	public static synchronized FontMetrics getFontMetrics(Font f) {
		if (measure == null)
			measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
		return measure.getFontMetrics(f);
	}

	/** The desktop c is shown on, found through its parents, or null when c is not on one. */
	public static LwDesktop getDesktop(LwComponent c) {
		while (c != null) {
			if (c instanceof LwLayer)
				return ((LwLayer) c).getDesktop();
			c = c.getLwParent();
		}
		return null;
	}

	/** A check box mark, on or off. */
	static class CheckView extends LwView {

		private boolean on;

		CheckView(boolean on) {
			this.on = on;
		}

		public Dimension getPreferredSize() {
			return new Dimension(13, 13);
		}

		public void paint(Graphics g, int x, int y, int w, int h, Layoutable owner) {
			x += (w - 13) / 2;
			y += (h - 13) / 2;
			g.setColor(Color.white);
			g.fillRect(x, y, 12, 12);
			g.setColor(Color.darkGray);
			g.drawRect(x, y, 12, 12);
			if (on) {
				g.setColor(Color.black);
				for (int i = 0; i < 2; i++) {
					g.drawLine(x + 3, y + 5 + i, x + 5, y + 7 + i);
					g.drawLine(x + 5, y + 7 + i, x + 9, y + 3 + i);
				}
			}
		}
	}
}
