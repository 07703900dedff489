package org.solvelin.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.dal.DALLocator;
import org.solvelin.fmap.dal.DataManager;
import org.solvelin.fmap.dal.exception.InitializeException;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.mobile.extension.wfs.dialog.AddWFSDialog;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.DialogsTest;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.wfs.dal.serverexplorer.WFSServerExplorerParameters;
import org.solvelin.stubs.mapserver.MapServer;
import org.zaval.data.TreeModel;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwWinLayer;
import org.zaval.lw.LwWindow;
import org.zaval.lw.misc.CItem;
import org.zaval.lw.tree.LwTree;

/**
 * The add-WFS-layer job, from the WFS tool of the PROJECT tool bar, against the local MapServer.
 */
public class AddWFSLayerTest {

	static final int ADD_WFS = 7;

	static String url;

	@BeforeClass
	public static void start() throws Exception {
		url = MapServer.start();
		StartTest.start();
	}

	/** The dialog the WFS tool opens, after typing url and pressing the button beside it. */
	private AddWFSDialog ask(String url) throws Exception {
		StartTest.run(ADD_WFS);
		AddWFSDialog d = (AddWFSDialog) StartTest.waitForDialog(AddWFSDialog.class);
		DialogsTest.type((LwTextField) StartTest.field(d, "serverText"), url);
		DialogsTest.click((LwComponent) StartTest.field(d, "serverButton"));
		return d;
	}

	/**
	 * The server's feature types are listed; Parks, checked and OK, becomes a vector layer drawn
	 * on the map (in ED50 / UTM 30N) in its symbol's grey where the park lies.
	 */
	@Test
	public void checkedFeatureTypeIsDrawn() throws Exception {
		MapControl map = (MapControl) Application.getInstance().getMapControl();
		int layers = map.getLayers().size();
		AddWFSDialog d = ask(url);
		LwTree tree = (LwTree) StartTest.field(d, "wfsLayersTree");
		TreeModel model = tree.getModel();
		HashSet titles = new HashSet();
		CItem parks = null;
		for (int i = 0; i < model.getChildrenCount(model.getRoot()); i++) {
			CItem item = (CItem) model.getChildAt(model.getRoot(), i);
			titles.add(item.getText());
			if (item.getText().equals("Parks")) parks = item;
		}
		assertEquals(new HashSet(java.util.Arrays.asList(new String[] {"Places", "Roads", "Parks"})), titles);
		// a press selects the item, a second one checks it
		for (int y = 0; y < tree.getHeight(); y++) {
			if (tree.getItemAt(40, y) == parks) {
				StartTest.click(tree, 40, y);
				StartTest.click(tree, 40, y);
				break;
			}
		}
		assertTrue(parks.isChecked());
		DialogsTest.click(d.getOkButton());

		assertEquals(layers + 1, map.getLayers().size());
		FLyrVect layer = (FLyrVect) map.getLayers().get(layers);
		assertEquals("parks", layer.getName());
		Point2D centre = CRSFactory.getCRS("EPSG:4326").getCT(map.getViewPort().getProjection())
				.convert(new Point2D.Double(-0.55, 38.65), null);
		Point2D px = map.getViewPort().getAffineTransform().transform(centre, null);
		BufferedImage img = (BufferedImage) map.getMapImage();
		for (int i = 0; i < 50 && img.getRGB((int) px.getX(), (int) px.getY()) != Color.GRAY.getRGB(); i++) {
			Thread.sleep(100);
		}
		assertEquals(Color.GRAY.getRGB(), img.getRGB((int) px.getX(), (int) px.getY()));
	}

	/**
	 * A URL that answers nothing shows the error box and leaves the tree empty, and OK closes the
	 * dialog adding nothing.
	 */
	@Test
	public void wrongUrlAddsNothing() throws Exception {
		MapControl map = (MapControl) Application.getInstance().getMapControl();
		int layers = map.getLayers().size();
		AddWFSDialog d = ask("http://localhost:1/wfs");
		MessageBox box = (MessageBox) StartTest.waitForDialog(MessageBox.class);
		DialogsTest.click(box.getOkButton());
		assertNull(((LwTree) StartTest.field(d, "wfsLayersTree")).getModel().getRoot());
		DialogsTest.click(d.getOkButton());
		LwWindow w = (LwWindow) ((LwWinLayer) StartTest.desktop.getLayer(LwWinLayer.ID)).getActive();
		assertTrue(w == null || w.getRoot().get(0) != d);
		assertEquals(layers, map.getLayers().size());
	}

	/**
	 * After the server's feature types, a URL that answers nothing leaves none selected, and OK
	 * adds nothing.
	 */
	@Test
	public void wrongUrlAfterTheServerAddsNothing() throws Exception {
		MapControl map = (MapControl) Application.getInstance().getMapControl();
		int layers = map.getLayers().size();
		AddWFSDialog d = ask(url);
		LwTextField text = (LwTextField) StartTest.field(d, "serverText");
		text.setText("");
		DialogsTest.type(text, "http://localhost:9/none?");
		DialogsTest.click((LwComponent) StartTest.field(d, "serverButton"));
		DialogsTest.click(((MessageBox) StartTest.waitForDialog(MessageBox.class)).getOkButton());
		DialogsTest.click(d.getOkButton());
		assertEquals(layers, map.getLayers().size());
	}

	/**
	 * After a URL that answers nothing, the server's URL typed in the same dialog lists its
	 * feature types, and OK adds the one checked first.
	 */
	@Test
	public void serverUrlAfterAWrongOneLists() throws Exception {
		MapControl map = (MapControl) Application.getInstance().getMapControl();
		int layers = map.getLayers().size();
		AddWFSDialog d = ask("http://localhost:1/wfs");
		DialogsTest.click(((MessageBox) StartTest.waitForDialog(MessageBox.class)).getOkButton());
		LwTextField text = (LwTextField) StartTest.field(d, "serverText");
		text.setText("");
		DialogsTest.type(text, url);
		DialogsTest.click((LwComponent) StartTest.field(d, "serverButton"));
		TreeModel model = ((LwTree) StartTest.field(d, "wfsLayersTree")).getModel();
		assertEquals(3, model.getChildrenCount(model.getRoot()));
		DialogsTest.click(d.getOkButton());
		assertEquals(layers + 1, map.getLayers().size());
	}

	/** The failure to reach a server, as the dialog asks for it, names the server. */
	@Test
	public void unreachableServerNamed() throws Exception {
		DataManager m = DALLocator.getDataManager();
		WFSServerExplorerParameters p = (WFSServerExplorerParameters) m.createServerExplorerParameters("WFSServerExplorer");
		p.setUrl("http://localhost:1/wfs");
		try {
			m.createServerExplorer(p);
			fail();
		} catch (InitializeException e) {
			assertEquals("Exception connecting to the server 'http://localhost:1/wfs'.", e.getCause().getMessage());
		}
	}
}
