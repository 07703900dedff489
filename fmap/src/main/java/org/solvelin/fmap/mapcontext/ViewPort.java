package org.solvelin.fmap.mapcontext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import org.cresques.cts.IProjection;
import org.solvelin.fmap.geom.primitive.Envelope;

/**
 * What part of the map is shown in an image of a given size, and how map coordinates become
 * pixels: x grows to the right, y grows upwards on the map and downwards in the image.
 */
public class ViewPort {

	private IProjection proj;
	private Color backColor;
	private Rectangle2D extent;
	private Envelope adjustedExtent;
	private int imageWidth;
	private int imageHeight;
	private AffineTransform trans = new AffineTransform();
	private Vector listeners = new Vector();

	public ViewPort(IProjection proj) {
		this.proj = proj;
	}

	public IProjection getProjection() {
		return proj;
	}

	/**
	 * The extent is kept as it is, in the new system's units.
	 */
	public void setProjection(IProjection proj) {
		this.proj = proj;
	}

	public Color getBackColor() {
		return backColor;
	}

	public void setBackColor(Color c) {
		backColor = c;
	}

	public void addViewPortListener(ViewPortListener l) {
		listeners.add(l);
	}

	/**
	 * Sets the part of the map to show and tells the listeners; repaint is handed on to them.
	 */
	public void setExtent(Rectangle2D r, boolean repaint) {
		extent = r;
		calculateAffineTransform();
		ExtentEvent ev = new ExtentEvent(this);
		for (int i = 0; i < listeners.size(); i++) {
			((ViewPortListener) listeners.get(i)).extentChanged(ev, repaint);
		}
	}

	/**
	 * The extent grown on one side to the image's shape, keeping its centre; null before an
	 * extent is set.
	 */
	public Envelope getAdjustedExtent() {
		return adjustedExtent;
	}

	public void setImageSize(Dimension d) {
		imageWidth = d.width;
		imageHeight = d.height;
		calculateAffineTransform();
	}

	public Dimension getImageSize() {
		return new Dimension(imageWidth, imageHeight);
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * Map coordinates to pixels.
	 */
	public AffineTransform getAffineTransform() {
		return trans;
	}

	/**
	 * The map point at pixel (x, y).
	 */
	public Point2D toMapPoint(int x, int y) {
		try {
			return trans.inverseTransform(new Point2D.Double(x, y), null);
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}

	/**
	 * Until the image has a size the adjusted extent is the extent itself.
	 */
	private void calculateAffineTransform() {
		if (extent == null) return;
		if (imageWidth <= 0 || imageHeight <= 0) {
			adjustedExtent = new Envelope(extent);
			return;
		}
		// Pixels per map unit: the side that fits fills the image.
		double scale = Math.min(imageWidth / extent.getWidth(), imageHeight / extent.getHeight());
		double w = imageWidth / scale;
		double h = imageHeight / scale;
		adjustedExtent = new Envelope(new Rectangle2D.Double(extent.getCenterX() - w / 2,
				extent.getCenterY() - h / 2, w, h));
		trans.setTransform(scale, 0, 0, -scale, -adjustedExtent.getMinX() * scale,
				adjustedExtent.getMaxY() * scale);
	}
}
