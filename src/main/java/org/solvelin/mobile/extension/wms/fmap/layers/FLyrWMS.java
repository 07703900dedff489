package org.solvelin.mobile.extension.wms.fmap.layers;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

import org.cresques.cts.ICoordTrans;
import org.cresques.cts.IProjection;
import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.geom.primitive.Envelope;
import org.solvelin.fmap.mapcontext.MapContextException;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.exceptions.LoadLayerException;
import org.solvelin.fmap.mapcontext.layers.FLayer;
import org.solvelin.mobile.extension.wms.fmap.drivers.wms.FMapWMSDriver;
import org.solvelin.mobile.extension.wms.fmap.drivers.wms.FMapWMSDriverFactory;
import org.solvelin.mobile.extension.wms.fmap.drivers.wms.WMSCancellable;
import org.solvelin.remoteclient.ogc.request.OGCRequest;
import org.solvelin.tools.ToolsLocator;

/**
 * A map layer that shows the image a WMS server draws of some of its layers: GetMap in the
 * layer's coordinate system and format, for the view's extent and size.
 */
public class FLyrWMS implements FLayer {

	private String host;
	private String srs;
	private String format;
	/**
	 * The names of the server's layers, joined with commas.
	 */
	private String layers;
	private FMapWMSDriver driver;
	private Rectangle2D fullEnvelope;
	private boolean dirty = true;
	/**
	 * The last GetMap sent and the image it gave, drawn again while the view stays.
	 */
	private String lastRequest;
	private Image image;

	/**
	 * Registers the layer's class with the persistence manager under "FLyrWMS".
	 */
	public static void registerPersistent() {
		ToolsLocator.getPersistenceManager().addDefinition(FLyrWMS.class, "FLyrWMS",
				"FLyrWMS Persistent definition", null, null);
	}

	/**
	 * A layer of the server at "host", of the layers named in "layer" (comma separated), in the
	 * coordinate system "srs" and the image format "format". Its full envelope covers those
	 * layers' extents.
	 */
	public FLyrWMS(Map params) throws LoadLayerException {
		host = (String) params.get("host");
		srs = (String) params.get("srs");
		format = (String) params.get("format");
		layers = (String) params.get("layer");
		try {
			driver = FMapWMSDriverFactory.getFMapDriverForURL(new URL(host));
			if (driver.getLayersTree() == null)
				driver.connect(new WMSCancellable());
		} catch (IOException e) {
			throw new LoadLayerException(host + ": " + e.getMessage(), e);
		}
		StringTokenizer st = new StringTokenizer(layers, ",");
		while (st.hasMoreTokens()) {
			WMSLayerNode node = driver.getLayer(st.nextToken());
			if (node == null)
				continue;
			Rectangle2D box = node.getBoundingBox(srs);
			if (box == null)
				box = fromLatLon(node.getLatLonBox());
			if (box == null)
				continue;
			if (fullEnvelope == null)
				fullEnvelope = box;
			else
				fullEnvelope = fullEnvelope.createUnion(box);
		}
		if (fullEnvelope == null)
			throw new LoadLayerException("No extent of '" + layers + "' in " + srs + " at " + host, null);
	}

	/**
	 * The box around a longitude and latitude box in the layer's coordinate system, or null.
	 */
	private Rectangle2D fromLatLon(Rectangle2D box) {
		if (box == null || "EPSG:4326".equals(srs))
			return box;
		IProjection latLon = CRSFactory.getCRS("EPSG:4326");
		IProjection proj = getProjection();
		if (latLon == null || proj == null)
			return null;
		ICoordTrans ct = latLon.getCT(proj);
		Rectangle2D res = null;
		double[] xs = { box.getMinX(), box.getMaxX() }, ys = { box.getMinY(), box.getMaxY() };
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				Point2D p = ct.convert(new Point2D.Double(xs[i], ys[j]), null);
				if (res == null)
					res = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
				else
					res.add(p);
			}
		}
		return res;
	}

	public Rectangle2D getFullEnvelope() {
		return fullEnvelope;
	}

	public void setFullEnvelope(Rectangle2D envelope) {
		fullEnvelope = envelope;
	}

	/**
	 * The coordinate system of the layer's srs, or null when the program does not know it.
	 */
	public IProjection getProjection() {
		return CRSFactory.getCRS(srs);
	}

	public String getName() {
		return layers;
	}

	/**
	 * True until the layer has been drawn once; later changes of the view repaint the map anyway.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Draws the server's image of the view's extent over the whole map image.
	 */
	public void draw(Graphics2D g, ViewPort viewPort) throws MapContextException {
		dirty = false;
		Envelope ext = viewPort.getAdjustedExtent();
		int w = viewPort.getImageWidth(), h = viewPort.getImageHeight();
		if (ext == null || w <= 0 || h <= 0)
			return;
		try {
			String request = driver.getRequest("SERVICE=WMS&VERSION=" + FMapWMSDriver.VERSION
					+ "&REQUEST=GetMap&LAYERS=" + URLEncoder.encode(layers, "UTF-8") + "&STYLES=&SRS="
					+ srs + "&BBOX=" + ext.getMinX() + "," + ext.getMinY() + "," + ext.getMaxX() + ","
					+ ext.getMaxY() + "&WIDTH=" + w + "&HEIGHT=" + h + "&FORMAT="
					+ URLEncoder.encode(format, "UTF-8"));
			if (!request.equals(lastRequest)) {
				File f = OGCRequest.download(request, null, "wms_getmap");
				image = ImageIO.read(f);
				f.delete();
				lastRequest = (image == null) ? null : request;
			}
		} catch (IOException e) {
			throw new MapContextException(host + ": " + e.getMessage(), e);
		}
		if (image == null)
			throw new MapContextException("No image of '" + layers + "' from " + host, null);
		g.drawImage(image, 0, 0, null);
	}
}
