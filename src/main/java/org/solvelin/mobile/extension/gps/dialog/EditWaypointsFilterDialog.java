/*
 * Holds a dialog where the user sets the filter for a waypoint list: name, description, author,
 * category, coordinates, maximum number of results, sort order and sort field. buildMainPanel
 * creates the widgets once, in the constructor. setPreviusValues loads the current filter of
 * waypointsDialog into them. The filter button's listener reads the widgets back and turns them
 * into filter values. It writes these into the filter of waypointsDialog, or into that of
 * addWptRouteDialog if that throws, runs the filtering and closes the dialog. As a location
 * listener, the dialog also fills the coordinate fields from the first GPS fix and stores every
 * fix in Activator.gpsConfigData, where the update button reads it back.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Dimension;

import org.solvelin.i18n.Messages;
import org.solvelin.location.Coordinates;
import org.solvelin.location.Location;
import org.solvelin.location.LocationListener;
import org.solvelin.location.LocationProvider;
import org.solvelin.mobile.extension.base.layer.raster.Utils;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwAdvViewMan;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwBorderPan;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwGroup;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwListLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwSpin;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.mask.BasicMaskValidator;
import org.zaval.lw.mask.LwMaskTextField;

/**
 * Acts as both the dialog and its own location listener, so the GPS callbacks write straight into
 * the coordinate fields of this instance.
 */
public class EditWaypointsFilterDialog extends OkCancelDialog implements LocationListener{

	private LwTextField nameFilter;
	private LwTextField descFilter;
	private LwTextField authorFilter;
	private LwCombo catFilter;
	/**
	 * Text typed here, copied from a GPS fix or loaded from the previous filter is parsed as a
	 * double only when the filter button is pressed.
	 */
	private LwTextField LongFilter;
	private LwTextField LatFilter;
	/**
	 * Spin that bounds the number of results to 1..99, starting at 10 (see getSpin).
	 */
	private LwSpin maxNumberSpin;
	
	/**
	 * The three share one LwGroup, so exactly one is on: ascending, descending and no sort are
	 * stored as 100, 101 and 102.
	 */
	private LwCheckbox r1;  
    private LwCheckbox r2;
    private LwCheckbox r3;
	
	/**
	 * A second group: sort by name, description or distance, stored as 50, 51 and 52.
	 */
	private LwCheckbox r11;  
    private LwCheckbox r22;
    private LwCheckbox r33;
    
    /**
     * The filter is read from here by setPreviusValues and written here first by filterEvent.
     */
    private EditWaypointsDialog waypointsDialog;
    /**
     * Written only when writing to waypointsDialog throws, for instance a NullPointerException
     * when waypointsDialog is null.
     */
    private AddWptRouteDialog addWptRouteDialog;
    /**
     * Starts true and is cleared after the first usable fix and never set back, so later fixes
     * cannot overwrite what the user types in the coordinate fields.
     */
    private boolean update=true;
    
    

	/**
	 * The fields are assigned inside buildMainPanel, so setPreviusValues works only after this
	 * constructor has returned.
	 */
	public EditWaypointsFilterDialog(BundleContext bc, EditWaypointsDialog _waypointsDialog,
			AddWptRouteDialog _addWptRouteDialog) {
		super(false, bc);
		this.waypointsDialog=_waypointsDialog;
		this.addWptRouteDialog=_addWptRouteDialog;
		add(LwBorderLayout.CENTER, buildMainPanel());
	}
	public void actionPerformed(Object src, Object data) {
		// The listener is removed on any action, so GPS fixes stop writing into the fields once
		// a button (the filter button too) closes the dialog.
		LocationProvider provider=GPSResolutor.getLocationProvider();
    	if(provider!=null)
    		provider.removeLocationListener(this);

		// A source other than these two buttons only removes the location listener and leaves the
		// panel open.
		if(src==getOkButton()){
			WindowManager.getInstance().closeActivePanel();
			
		}else if (src == getCancelButton()) {
			WindowManager.getInstance().closeActivePanel();
		}
	}
	/**
	 * Lays out three columns inside a titled border: labels on the left (five rows), input widgets
	 * in the center and empty labels on the right. The center grid has nine rows: name,
	 * description, author, category, the coordinates border, the spin row, the sort panel, the
	 * filter button and the closing note label.
	 */
	public LwPanel buildMainPanel() {
		
		LwConstraints textConstraints = DialogConstants.getTextFieldConstraints();
	    LwConstraints labelConstraints = DialogConstants.getLabelConstraints();
	    LwLabel listFilterLabel = DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.filter.list"));
	    
	    //PRINCIPAL PANEL
	    LwPanel general = new LwPanel();
	    general.setLwLayout(new LwBorderLayout());
		//PARTE NORTE - Panel de etiqueta
	    LwPanel title = new LwPanel();
	    title.setLwLayout(new LwGridLayout(1, 1));
	    title.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.list.title")));
	    general.add(LwBorderLayout.NORTH, title);
	    //PARTE CENTRAL
	    LwPanel resp = new LwPanel();
	    resp.setLwLayout(new LwGridLayout(3, 1,1));
	    	//PANEL
	    	    LwPanel sub1 = new LwPanel();
	    	    sub1.setLwLayout(new LwBorderLayout());
			    	//ETIQUETAS
			    	LwPanel left = new LwPanel();
			    	left.setLwLayout(new LwGridLayout(5, 1));
			    		//campos de texto
					 	LwPanel center = new LwPanel();
					 	center.setLwLayout(new LwGridLayout(9, 1,1));
					 		//etiquetas vacias a la derecha
			    		 	LwPanel right = new LwPanel();
					 	right.setLwLayout(new LwGridLayout(6, 1));
					 	
			    	//NOMBRE
			    	left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.name")));
					nameFilter = getTextField();
					center.add(textConstraints, nameFilter);
					right.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));
			    	//DESCRIPCION
					left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.description")));
					descFilter = getTextField();
					center.add(textConstraints, descFilter);
					right.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));
					//AUTOR
					left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.author")));
					authorFilter = getTextField();
					center.add(textConstraints, authorFilter);
					right.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));
					//CATEGORIA
					left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.category")));
					// Each list entry of this combo is a panel. Child 0 is the label the user sees
					// and child 1 holds the raw category text; setPreviusValues and filterEvent
					// both depend on this layout.
					catFilter=ShowWaypointDialog.getCategoryCombo(ShowWaypointDialog.CATEGORY_FILTER);
					center.add(textConstraints, catFilter);
					right.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));
					//COORDENADAS 
					
						//Etiqueta
						left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.coordinates")));
						//Panel horizontal para anadir dos campos y boton
						LwPanel Coord = new LwPanel();
						Coord.setLwLayout(new LwBorderLayout());
							//Etiquetas de longitud y latitud
							LwPanel text = new LwPanel();
							text.setLwLayout(new LwGridLayout(2, 1));
							text.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.longitude")));
							text.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.latitude")));
							//Titulo del borde de coordenadas
							LwLabel coordLabel = DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.updatebuttonlabel"));
							//Panel para anadir los dos campos de textos y boton
							LwPanel coordinates = new LwPanel();
							coordinates.setLwLayout(new LwGridLayout(1, 2));
								//coordenadas
								LwPanel coordinates1 = new LwPanel();
								coordinates1.setLwLayout(new LwGridLayout(2, 1));
								// Longitude comes first and latitude second, matching the order of
								// the labels in the panel named text.
								LongFilter = getTextField();
								coordinates1.add(textConstraints, LongFilter);
								LatFilter = getTextField();
								coordinates1.add(textConstraints, LatFilter);
								//boton
								LwPanel coordinates2 = new LwPanel();
								coordinates2.setLwLayout(new LwGridLayout(1, 1));
									LwButton updateButton = new LwButton(Messages.getText("WaypointDialog.updatebutton"));			
									Dimension ps1 = updateButton.getPreferredSize();
									updateButton.setSize(ps1.width, ps1.height);			
									LwAdvViewMan man11 = new LwAdvViewMan();
									man11.put("bt.on", LwToolkit.getView("br.raised"));
									man11.put("bt.off", LwToolkit.getView("br.sunken"));
									// The button copies the coordinates last stored in
									// gpsConfigData, which locationUpdated refreshes on every fix.
									updateButton.addActionListener(new updateCoordEvent());
									updateButton.setViewMan(man11);
								coordinates2.add(textConstraints, updateButton);
							//Fin panel para los dos campos y boton
							coordinates.add(textConstraints, coordinates1);
							coordinates.add(textConstraints, coordinates2);
						Coord.add(LwBorderLayout.WEST, text);
						Coord.add(LwBorderLayout.EAST, coordinates);	
					center.add(new LwBorderPan(coordLabel, Coord));
					right.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));
					//Maximo de puntos a mostrar
					LwPanel spinPanel1 = new LwPanel();
					spinPanel1.setLwLayout(new LwBorderLayout());
					// Two digits, minimum 1, maximum 99, start value 10, step 1; the mask becomes
					// "nn".
					maxNumberSpin = getSpin(2, 1, 99, 10, 1);
					spinPanel1.add(LwBorderLayout.CENTER, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.maxNumber")));
					spinPanel1.add(LwBorderLayout.EAST, maxNumberSpin);
					center.add(textConstraints, spinPanel1);
				//PANEL DE ORDEN
				LwPanel part2 = new LwPanel();
				part2.setLwLayout(new LwBorderLayout());	
						//RADIO asc
						LwPanel radio = new LwPanel();
						radio.setLwLayout(new LwListLayout(3));
						radio.getViewMan(true).setBorder("br.etched");
						// The group makes the checkboxes behave as radio buttons; selecting r1 by
						// default means a sort order is always chosen, even before
						// setPreviusValues runs.
						LwGroup group = new LwGroup();
						
						r1 = new LwCheckbox(Messages.getText("WaypointDialog.filter.sortAsc"), 1);
			            r2 = new LwCheckbox(Messages.getText("WaypointDialog.filter.sortDes"), 1);
			            r3 = new LwCheckbox(Messages.getText("WaypointDialog.filter.sortNosort"), 1);
			            r1.setSwitchManager(group);
			            r2.setSwitchManager(group);
			            r3.setSwitchManager(group);
			            r1.setState(true);//seleccion por defecto
			            radio.add(r1);radio.add(r2);radio.add(r3);
						//RADIO sort
				    	LwPanel radio2 = new LwPanel();
				    	radio2.setLwLayout(new LwListLayout(3));
				    	radio2.getViewMan(true).setBorder("br.etched");
				    	LwGroup group2 = new LwGroup();
						  	r11 = new LwCheckbox(Messages.getText("WaypointDialog.filter.sortName"), 1);
					  	  	r22 = new LwCheckbox(Messages.getText("WaypointDialog.filter.sortDesc"), 1);
					  		r33 = new LwCheckbox(Messages.getText("WaypointDialog.filter.sortDist"), 1);
					  		r11.setSwitchManager(group2);
					  		r22.setSwitchManager(group2);
					  		r33.setSwitchManager(group2);
						r11.setState(true);//seleccion por defecto
						radio2.add(r11);
						radio2.add(r22);
						radio2.add(r33);
					    
							
					    part2.add(LwBorderLayout.WEST, radio);
					    part2.add(LwBorderLayout.EAST, radio2);
			center.add(textConstraints, part2);
			//BOTON APLICAR FILTRO
			LwButton filterButton = new LwButton(Messages.getText("WaypointDialog.filterbutton"));			
			Dimension ps = filterButton.getPreferredSize();
			filterButton.setSize(ps.width, ps.height);			
			LwAdvViewMan man1 = new LwAdvViewMan();
			man1.put("bt.on", LwToolkit.getView("br.raised"));
			man1.put("bt.off", LwToolkit.getView("br.sunken"));
			// The listener is an inner class, so it reads the widgets of this dialog directly.
			filterButton.addActionListener(new filterEvent());
			filterButton.setViewMan(man1);
			center.add(filterButton);
			
		center.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.maybeNull")));
		sub1.add(LwBorderLayout.WEST, left);
		sub1.add(LwBorderLayout.CENTER, center);
		sub1.add(LwBorderLayout.EAST, right);
		
		resp.add(new LwBorderPan(listFilterLabel, sub1));
	    general.add(LwBorderLayout.CENTER, resp);
	   
		return general;
	}
	

	
	/**
	 * The text filters are stored wrapped in one character on each side, as filterEvent produces
	 * them, so substring strips the first and last characters: "%abc%" becomes "abc". The stored
	 * value therefore needs at least two characters.
	 */
	public void setPreviusValues(){
		if(waypointsDialog != null){
			if(waypointsDialog.getFilterWaypoint().getNameFilter()!=null){
				String inicial=waypointsDialog.getFilterWaypoint().getNameFilter();
				this.nameFilter.setText(inicial.substring(1,inicial.length()-1));
			}
			if(waypointsDialog.getFilterWaypoint().getDescFilter()!=null){
				String inicial=waypointsDialog.getFilterWaypoint().getDescFilter();
				this.descFilter.setText(inicial.substring(1,inicial.length()-1));
			}
			if(waypointsDialog.getFilterWaypoint().getAuthorFilter()!=null){
				String inicial=waypointsDialog.getFilterWaypoint().getAuthorFilter();
				this.authorFilter.setText(inicial.substring(1,inicial.length()-1));
			}
			if(waypointsDialog.getFilterWaypoint().getCatFilter()!=null){
				// The loop stops at the first entry whose raw text matches case-insensitively. If
				// no entry matches, res stays -1 and that value is passed to select.
				int res=-1;
				boolean exit=false;
				for(int i=0; i<catFilter.getList().count() && !exit;i++){
					LwPanel panelCatego = (LwPanel)catFilter.getList().get(i);
					String categoComp=((LwLabel)panelCatego.get(1)).getText();
					// The entry without category stands for the empty string stored for it.
					if(categoComp.equals("WaypointDialog.category-1"))
						categoComp="";
					if(waypointsDialog.getFilterWaypoint().getCatFilter().equalsIgnoreCase(categoComp)){
						res=i;
						exit=true;
					}
				}
				catFilter.getList().select(res);
			}
			
			if(waypointsDialog.getFilterWaypoint().getCoordFilter()!=null){
				Coordinates co = waypointsDialog.getFilterWaypoint().getCoordFilter();
				// The latitude goes to LatFilter and the longitude to LongFilter, printed with
				// String.valueOf, so 40.5 shows as "40.5".
				LatFilter.setText(String.valueOf(co.getLatitude()));
				LongFilter.setText(String.valueOf(co.getLongitude()));
				
			}
			
			// The spin is set before the radio groups, and the stored sort codes pick the
			// checkboxes.
			this.maxNumberSpin.setValue(waypointsDialog.getFilterWaypoint().getNumberResultsFilter());

			// Only 100 and 101 have their own buttons; any other stored value selects "no sort".
			if(waypointsDialog.getFilterWaypoint().getSortOrderFilter()==100)
				this.r1.setState(true);
			else if(waypointsDialog.getFilterWaypoint().getSortOrderFilter()==101)
				this.r2.setState(true);
			else this.r3.setState(true);
						
			// Only 50 and 51 are matched here; any other value, including 52, selects the distance
			// button.
			if(waypointsDialog.getFilterWaypoint().getSortFieldFilter()==50)
				this.r11.setState(true);
			else if(waypointsDialog.getFilterWaypoint().getSortFieldFilter()==51)
				this.r22.setState(true);
			else this.r33.setState(true);
			
		}
		
	}
	public String getTitle() {
		return Messages.getText("WaypointDialog.title");
	}
	private LwTextField getTextField() {
		LwTextField resp = DialogConstants.getDefaultTextField();
	    resp.setPSSize(80, -1);
	    
		return resp;
	}
	
	/**
	 * Builds a mask of as many "n" characters as digits, so 2 gives "nn". The validator bounds the
	 * typed value to min..max, and the spin starts at value, moving by step.
	 */
	private LwSpin getSpin(int digits, int min, int max, int value, int step) {
		StringBuffer maskStr = new StringBuffer("n");
		for (int i = 1; i < digits; i++) {
			maskStr.append("n");
		}
		LwSpin ret = new LwSpin();
		LwMaskTextField mask = (LwMaskTextField) ret.getElement(LwSpin.EDITOR_EL);
		mask.setMask(maskStr.toString());
		mask.setValidator(new BasicMaskValidator(min, max));
		ret.setStep(step);
		ret.setValue(value);
		return ret;
	}


//////////////ACTION LISTENERS//////////////////


class updateCoordEvent implements LwActionListener {
	/**
	 * The fields change only when both stored coordinates are non-null, so a half-filled
	 * configuration leaves the fields as they were.
	 */
	public void actionPerformed(Object src, Object data) {
		String lon=Activator.gpsConfigData.getLongitudeWPT();
		String lat=Activator.gpsConfigData.getLatitudeWPT();
		if(lon!=null && lat!=null){
			LongFilter.setText(lon);
			LatFilter.setText(lat);
		}
		
		
		
	}
}

/**
 * Each fix is formatted through Utils.getFormattedDouble with the argument 5 for both latitude and
 * longitude.
 */
public void locationUpdated(LocationProvider provider, Location location) {
	// A fix without coordinates changes nothing.
	if (location.getQualifiedCoordinates() == null)
		return;
	String lat=Utils.getFormattedDouble(location.getQualifiedCoordinates().getLatitude(), 5, false);
	String lon=Utils.getFormattedDouble(location.getQualifiedCoordinates().getLongitude(), 5, false);
	// only the first fix fills the text fields
	if(update){
		this.LongFilter.setText(lon);
		this.LatFilter.setText(lat);
		update=false;
	}
	// Every fix is stored, not only the first, so the update button always copies the latest
	// position.
	Activator.gpsConfigData.setLatitudeWPT(lat);
	Activator.gpsConfigData.setLongitudeWPT(lon);
}
	
public void providerStateChanged(LocationProvider provider, int newState) {
}

/**
 * Each press recomputes every field below from the widgets, so values from an earlier press are
 * never reused.
 */
class filterEvent implements LwActionListener {
	private String name;
	private String desc;
	private String auth;
	private String cat;
	private int sort1;
	private int sort2;
	private Coordinates coord;

	public void actionPerformed(Object src, Object data) {
		
		// Empty text becomes null, meaning no filter on that field. Other text is wrapped in "%"
		// on both sides, so "abc" becomes "%abc%", the form setPreviusValues strips again.
		if(nameFilter.getText().equals(""))
			this.name=null;
		else this.name=new StringBuffer("%").append(nameFilter.getText()).append("%").toString();
		if(descFilter.getText().equals(""))
			this.desc=null;
		else this.desc=new StringBuffer("%").append(descFilter.getText()).append("%").toString();
		if(authorFilter.getText().equals(""))
			this.auth=null;
		else this.auth=new StringBuffer("%").append(authorFilter.getText()).append("%").toString();
		// The shown label decides the case: the translated category-2 text gives null (no category
		// filter), category-1 gives the empty string, and any other entry gives the raw text of
		// child 1.
		LwPanel panelCatego = (LwPanel)catFilter.getList().getSelected();
		String labelCatTrad=((LwLabel)panelCatego.get(0)).getText();
		if(labelCatTrad.equalsIgnoreCase(Messages.getText("WaypointDialog.category-2")))
			this.cat=null;
		else if(labelCatTrad.equalsIgnoreCase(Messages.getText("WaypointDialog.category-1")))
			this.cat="";
		else this.cat=((LwLabel)panelCatego.get(1)).getText();
		// A coordinate filter is built only when both fields have text. Non-numeric text is told
		// before anything is stored, and the dialog stays open. The constructor takes latitude
		// first, then longitude.
		if(LongFilter.getText().equals(""))
			this.coord=null;
		else if(LatFilter.getText().equals(""))
			this.coord=null;
		else try{
			this.coord=new Coordinates(Double.valueOf(LatFilter.getText()),Double.valueOf(LongFilter.getText()),Float.NaN);
		}catch (NumberFormatException e) {
			MessageBox.showDialog(false, bc, Messages.getText("FinishPointDialog.invalid"), null, 4, 1);
			return;
		}

		// The same codes that setPreviusValues maps back to the checkboxes.
		if(r1.getState())
			sort1=100;
		else if(r2.getState())
			sort1=101;
		else sort1=102;
		// sorting by distance needs coordinates, otherwise sort by name
		if(r11.getState())
			sort2=50;
		else if(r22.getState())
			sort2=51;
		else if(coord!=null)
			sort2=52;
		else sort2=50;
		
		// The setters run in order, so if one throws partway, the earlier ones have already
		// changed the filter of waypointsDialog before the fallback rewrites everything on
		// addWptRouteDialog.
		try{
		waypointsDialog.getFilterWaypoint().setNameFilter(name);
		waypointsDialog.getFilterWaypoint().setDescFilter(desc);
		waypointsDialog.getFilterWaypoint().setAuthorFilter(auth);
		waypointsDialog.getFilterWaypoint().setCatFilter(cat);
		waypointsDialog.getFilterWaypoint().setCoordFilter(coord);
		waypointsDialog.getFilterWaypoint().setNumberResultsFilter(maxNumberSpin.getValue());
		waypointsDialog.getFilterWaypoint().setIndexGridFilter(0);
		waypointsDialog.getFilterWaypoint().setSortFieldFilter(sort2);
		waypointsDialog.getFilterWaypoint().setSortOrderFilter(sort1);
		waypointsDialog.filterWaypoints();
		}catch (Exception e) {
			addWptRouteDialog.getFilterWaypoint().setNameFilter(name);
			addWptRouteDialog.getFilterWaypoint().setDescFilter(desc);
			addWptRouteDialog.getFilterWaypoint().setAuthorFilter(auth);
			addWptRouteDialog.getFilterWaypoint().setCatFilter(cat);
			addWptRouteDialog.getFilterWaypoint().setCoordFilter(coord);
			addWptRouteDialog.getFilterWaypoint().setNumberResultsFilter(maxNumberSpin.getValue());
			addWptRouteDialog.getFilterWaypoint().setIndexGridFilter(0);
			addWptRouteDialog.getFilterWaypoint().setSortFieldFilter(sort2);
			addWptRouteDialog.getFilterWaypoint().setSortOrderFilter(sort1);
			addWptRouteDialog.filterWaypoints();
			// Only the fallback path refreshes a second table after filtering.
			addWptRouteDialog.refreshTable2();
		}
		// closes as OK does
		EditWaypointsFilterDialog.this.actionPerformed(getOkButton(), null);
	}
}

}
