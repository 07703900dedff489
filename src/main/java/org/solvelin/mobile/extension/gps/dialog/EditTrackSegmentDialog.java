/*
 * Shows the points of one track segment in a grid, one page of up to MAX_ROWS points at a time,
 * with previous and next buttons and a label giving the shown range. The constructor builds the
 * panel, stores the segment and calls refreshTable. refreshTable rebuilds the grid model for the
 * current page index, updates the range label and sizes the scroll pane to the screen. The page
 * buttons move the shared page index within its bounds and call refreshTable again. OK and Cancel
 * both just close the panel.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;

import org.solvelin.i18n.Messages;
import org.solvelin.location.TrackPoint;
import org.solvelin.location.TrackSegment2;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.data.Matrix;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.grid.LwGrid;
import org.zaval.lw.grid.LwGridCaption;

public class EditTrackSegmentDialog extends OkCancelDialog {

	/**
	 * Page size: the grid shows at most 30 points at once, and the page index multiplied by it
	 * gives the index of the first point shown.
	 */
	public static final int MAX_ROWS = 30;
	
	/**
	 * Column indexes into the six-column matrix, shared by the captions in generateTable and the
	 * cells in refreshTable.
	 */
	public static final int COL_ID = 0;
	

	public static final int COL_LATITUDE = 1;

	public static final int COL_LONGITUDE = 2;

	public static final int COL_ALTITUDE = 3;
	
	public static final int COL_HACCURACY = 4;
	
	public static final int COL_VACCURACY = 5;
	
	private TrackSegment2 ts2;
	
	private Matrix data;
	
	private LwGrid grid;
	
	private LwLabel numRows;
	
	/**
	 * Zero-based index of the page shown; only the page button listeners change it, and
	 * refreshTable and setInfoGrid read it.
	 */
	private int numPagsPointsOfSegment = 0;
	
	private LwScrollPan scrollPane; 
	
	/**
	 * Row count of the current page, set by refreshTable and used there to size the scroll pane.
	 */
	private int filas;
	
	private int screenHeight;
	
	private int screenWidth;
	
	/**
	 * refreshTable uses grid, numRows and scrollPane, which come from buildMainPanel, so the panel
	 * is built here.
	 */
	public EditTrackSegmentDialog(BundleContext bc, TrackSegment2 ts) {
		super(false, bc);
		add(LwBorderLayout.CENTER, buildMainPanel());
		// Must be set before refreshTable, which reads the segment's geometry; buildMainPanel does
		// not touch it.
		ts2 = ts;
		this.refreshTable();
	}
	
	public void actionPerformed(Object src, Object data) {           
        // No grid values are written back here; OK and Cancel both just close the panel.
        if (src == getOkButton()) {	     
            WindowManager.getInstance().closeActivePanel();
        }
        else if (src == getCancelButton()) {	    	  
            WindowManager.getInstance().closeActivePanel();
        }
	}

	public LwPanel buildMainPanel() {	
		
		LwConstraints textFieldConstraints = DialogConstants.getTextFieldConstraints();
    	LwConstraints labelConstraints = DialogConstants.getLabelConstraints();

    	LwPanel general = new LwPanel();
    	general.setLwLayout(new LwBorderLayout());
    	
    	LwPanel title = new LwPanel();
    	title.setLwLayout(new LwGridLayout(1, 1));
    	title.add(labelConstraints, DialogConstants.getDefaultLabel(this.getTitle()));
    	
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(1, 1));
    	
    	// The grid starts on an empty 0-by-6 matrix; refreshTable swaps in the real page through
    	// setModel.
    	grid = generateTable();
		scrollPane = new LwScrollPan( grid);
		scrollPane.getViewMan(true).setBorder("br.plain");
    	left.add(textFieldConstraints, scrollPane);
    	
    	LwPanel center = new LwPanel();
    	center.setLwLayout(new LwBorderLayout());
    	center.add(LwBorderLayout.NORTH, left);
		// getGridCommand creates the numRows label that setInfoGrid later writes to.
		center.add(LwBorderLayout.CENTER, this.getGridCommand());
    	
		general.add(LwBorderLayout.NORTH, title);
    	general.add(LwBorderLayout.CENTER, center);
    
		return general;
	}

	
	public LwGrid generateTable() {
		data = new Matrix(0, 6);
		LwGrid newGrid = new LwGrid(data);
        LwGridCaption caption = new LwGridCaption(newGrid);
        caption.putTitle(COL_ID, Messages.getText("EditTrackSegmentDialog.tablepoint"));
        caption.putTitle(COL_LATITUDE, Messages.getText("EditTrackSegmentDialog.tablelatitude"));
        caption.putTitle(COL_LONGITUDE, Messages.getText("EditTrackSegmentDialog.tablelongitude"));
        caption.putTitle(COL_ALTITUDE, Messages.getText("EditTrackSegmentDialog.tablealtitude"));
        caption.putTitle(COL_HACCURACY, Messages.getText("EditTrackSegmentDialog.tableHaccuracy"));
        caption.putTitle(COL_VACCURACY, Messages.getText("EditTrackSegmentDialog.tableVaccuracy"));
        newGrid.setColWidth(COL_ID, 40);
        newGrid.setColWidth(COL_LATITUDE, 75);
        newGrid.setColWidth(COL_LONGITUDE, 75);
        newGrid.setColWidth(COL_ALTITUDE, 65);
        newGrid.setColWidth(COL_HACCURACY, 75);
        newGrid.setColWidth(COL_VACCURACY, 75);

        newGrid.add(LwGrid.TOP_CAPTION_EL, caption);
        return newGrid;
	}
	
	/**
	 * For 65 points on page 2, rest is 65 - 60 = 5, so a 5-row matrix is filled from points 60 to
	 * 64 into rows 0 to 4, labeled 61 to 65. On page 0, rest is 65, so 30 rows are filled. An
	 * empty segment gives a 0-row matrix and no loop pass.
	 */
	public void refreshTable() {
		int rest;
		TrackPoint[] tp = ts2.getGeometry();

		rest = countGeometryPoints() - (numPagsPointsOfSegment * MAX_ROWS);
		
		if (rest < MAX_ROWS) {
			data = new Matrix(rest, 6);
			filas = rest;
		}
		else {
			data = new Matrix(MAX_ROWS, 6);
			filas = MAX_ROWS;
		}
		
		// i counts points across the whole segment, and i % MAX_ROWS maps it to a row of the page.
		// The loop stops at the page end or at the last point, whichever comes first.
		for (int i = (numPagsPointsOfSegment * MAX_ROWS); i < ((numPagsPointsOfSegment + 1) * MAX_ROWS) && i < countGeometryPoints() && i >=0; i++) {
			// Values are rounded to six decimals: 40.4167754 becomes rint(40416775.4) / 10^6 =
			// 40.416775. A NaN accuracy shows as an empty cell.
			int cifras=(int) Math.pow(10,6);
			//Nº Punto
			data.put(i%MAX_ROWS, COL_ID, Integer.toString(i + 1));
			//Latitude
			data.put(i%MAX_ROWS, COL_LATITUDE, Double.toString(Math.rint(tp[i].getCoordinate().getLatitude() * cifras) / cifras));
			//Longitude
			data.put(i%MAX_ROWS, COL_LONGITUDE, Double.toString(Math.rint(tp[i].getCoordinate().getLongitude() * cifras) / cifras));
			//Altitude
			data.put(i%MAX_ROWS, COL_ALTITUDE, Double.toString(Math.rint(tp[i].getCoordinate().getAltitude() * cifras) / cifras));
			//Horizontal Accuracy
			if (Double.toString(tp[i].getCoordinate().getHorizontalAccuracy()).equals("NaN") ||
					Double.toString(tp[i].getCoordinate().getHorizontalAccuracy()).equals("") ||
					Double.toString(tp[i].getCoordinate().getHorizontalAccuracy()).equals(null))
				data.put(i%MAX_ROWS, COL_HACCURACY, "");
			else 
				data.put(i%MAX_ROWS, COL_HACCURACY, Double.toString(Math.rint(tp[i].getCoordinate().getHorizontalAccuracy() * cifras) / cifras));		
			//Vertical Accuracy
			if (Double.toString(tp[i].getCoordinate().getVerticalAccuracy()).equals("NaN") ||
					Double.toString(tp[i].getCoordinate().getVerticalAccuracy()).equals("") ||
					Double.toString(tp[i].getCoordinate().getVerticalAccuracy()).equals(null))
				data.put(i%MAX_ROWS, COL_VACCURACY, "");
			else 
				data.put(i%MAX_ROWS, COL_VACCURACY, Double.toString(Math.rint(tp[i].getCoordinate().getVerticalAccuracy() * cifras) / cifras));		
		}

		// Updates the range label before the new model is installed.
		this.setInfoGrid();

		grid.setModel(data);
		
		// Preferred table height for the current row count: 30 rows give 22 + 630 + 20 = 672.
		int longitudTabla = 22 + 21 * filas + 20;
		screenWidth = Activator.gpsConfigData.getScreenWidth();
		screenHeight = Activator.gpsConfigData.getScreenHeight();
		
		// Only a narrow or short screen resizes the scroll pane. On a 320 by 480 screen with 30
		// rows, 672 exceeds 480, so the pane gets 295 by 360. A screen at least 412 wide and tall
		// enough leaves the preferred size as it was.
		if (screenWidth < 412  && screenHeight < longitudTabla)
			scrollPane.setPSSize(screenWidth - 25, screenHeight - 120);
		else if (screenWidth < 412)
			scrollPane.setPSSize(screenWidth - 25, longitudTabla);
		else if (screenHeight < longitudTabla)
			scrollPane.setPSSize(412, screenHeight - 120);
	}
	
	public int countGeometryPoints() {
		// Reads the geometry again on each call, including on each loop pass in refreshTable.
		return ts2.getGeometry().length;
	}
	
	public String getTitle() {
		return Messages.getText("TracksegmentDialog.editTitle");
	}
	
	/**
	 * Writes the one-based range of shown points: page 2 of 65 points reads 61 to 65 of 65, and
	 * page 0 reads 1 to 30. An empty segment gives 1 to 0 of 0.
	 */
	public void setInfoGrid() {
		int iniPos = numPagsPointsOfSegment * MAX_ROWS + 1;
		int endPos = iniPos;
		int rest;
		
		rest = countGeometryPoints() - (numPagsPointsOfSegment * MAX_ROWS);

		if (rest < MAX_ROWS) {
			endPos = countGeometryPoints();
		}
		else {
			endPos = (numPagsPointsOfSegment + 1) * MAX_ROWS;
		}
		
		numRows.setText(Messages.getText("TrackpointDialog.infogrid1") + " " + iniPos + " " + Messages.getText("TrackpointDialog.infogrid2") + " " 
				+ endPos + " " + Messages.getText("TrackpointDialog.infogrid3") + " " + this.countGeometryPoints());
	}
	
	/**
	 * Must run before refreshTable, since it creates numRows. The buttons' listeners are inner
	 * classes that share the page index.
	 */
	public LwPanel getGridCommand() {
		
		LwPanel gridCommand = new LwPanel();
		gridCommand.setLwLayout(new LwBorderLayout());
				
		/*
			LwGridLayout(1,3);
		 */
		LwPanel gridButtons = new LwPanel();
		gridButtons.setLwLayout(new LwGridLayout(1,3));
		
		numRows = new LwLabel();
		numRows.getTextRender().setFont(DialogConstants.getDefaultFont());
		numRows.setForeground(Color.BLUE);
		gridButtons.add(numRows);
		
		LwButton lessPag = new LwButton(Messages.getText("TrackpointDialog.gridcommandbuttonprevious"));
		lessPag.addActionListener(new lessPagEvent());
		gridButtons.add(lessPag);
		
		LwButton morePag = new LwButton(Messages.getText("TrackpointDialog.gridcommandbuttonnext"));
		morePag.addActionListener(new morePagEvent());
		gridButtons.add(morePag);
		
		gridCommand.add(LwBorderLayout.EAST, gridButtons);

		return gridCommand;
	}
	
	class morePagEvent implements LwActionListener {

		public void actionPerformed(Object src, Object data) {	
			
			// index of the last page that still holds points
			int numPagsTotal = (countGeometryPoints() - 1) / MAX_ROWS;
			// With 65 points the last index is 64 / 30 = 2, so next stops on page 2. An empty
			// segment gives -1 / 30 = 0 in integer division, so next never moves.
			if (numPagsPointsOfSegment < numPagsTotal)
			{
				numPagsPointsOfSegment++;		
				refreshTable();
			}			
		}		
	}
	
	class lessPagEvent implements LwActionListener {

		public void actionPerformed(Object src, Object data) {	
			// Previous stops at page 0, so the page index never goes negative.
			if (numPagsPointsOfSegment > 0)
			{
				numPagsPointsOfSegment--;		
				refreshTable();
			}
		}		
	}
}
