/*
 * Builds a scrolling form that shows, edits and stores one landmark, with an optional section that
 * writes the landmark store out as a GPX file. getMainPanel must run first. It creates every text
 * field, the category combo and the shared store reference that setValues, setCoordinates,
 * storeLandmark and exportWPT later read. setValues copies a landmark into the fields and
 * highlights its categories. storeLandmark reads the fields back into a new Landmark and passes it
 * to the store. The Export button stores the landmark, then exports only when the checkbox is set
 * and a file name is typed.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import org.solvelin.i18n.Messages;
import org.solvelin.location.AddressInfo;
import org.solvelin.location.ExchangeFormatLandmarkGPX;
import org.solvelin.location.Landmark;
import org.solvelin.location.LandmarkStore;
import org.solvelin.location.QualifiedCoordinates;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zaval.lw.LwAdvViewMan;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwBorderPan;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwActionListener;

/**
 * Nothing is added to this panel by its own code; the widgets live as fields, and callers display
 * the panel that getMainPanel returns.
 */
public class ShowWaypointDialog extends LwPanel{
    static{
        // Runs once when the class loads; the assignment may come before the declaration because
        // it only writes the field and never reads it.
        logger = LoggerFactory.getLogger(ShowWaypointDialog.class);
    }
	/**
	 * getCategoryCombo compares its level argument with these case-insensitively; only
	 * CATEGORY_FILTER adds the two extra rows.
	 */
	public static String CATEGORY_LIST="list";
	public static String CATEGORY_FILTER="filter";
	/**
	 * Joined with a row position to form a message key, so row 0 is translated through
	 * "WaypointDialog.category0".
	 */
	public static String CATEGORY_PREFIX="WaypointDialog.category";
	
	/**
	 * typeDialog is matched case-insensitively against EXPORT_WAYPOINT_DIALOG only; any other
	 * value, this one included, leaves the export section out, and a null type makes getMainPanel
	 * throw.
	 */
	public static String EXPORT_WAYPOINT_DIALOG="exportWaypointDialog";
	public static String NO_EXPORT_WAYPOINT_DIALOG="NoExportWaypointDialog";
	
	/**
	 * Preferred size given to the scrolled content panel; the scroll pane scrolls whenever its
	 * viewport is smaller than 455 by 845.
	 */
	public static int SCROLL_H_SIZE=455;
	public static int SCROLL_V_SIZE=845;
	private String typeDialog;
	
	private LwTextField extensionText;
    private LwTextField streetText;
    private LwTextField postalcodeText;
    private LwTextField cityText;
    private LwTextField countyText;
    private LwTextField stateText;
    private LwTextField countryText;
    private LwTextField countrycodeText;
    private LwTextField urlText;
    private LwTextField districtText;
    private LwTextField phonenumberText;
    private LwTextField nameText;
    private LwTextField descText;
    private LwTextField authorText;
    private LwTextField extraInfoText;
    private LwCombo categoryText;
    private LwTextField linkText;
    private LwTextField latitude; 
    private LwTextField longitude;
    private LwTextField fileNameText;
    private LwCheckbox exportWPTChkbox;
    
    /**
     * Landmark being edited; when null, storeLandmark saves with identifier -1 instead of reusing
     * an existing one.
     */
    private Landmark editLandmark=null;
	/**
	 * Static, so every instance shares the store fetched by the latest getMainPanel or
	 * getCategoryCombo call.
	 */
	private static LandmarkStore landmarkStore;    
    /**
     * One constraint object for every field row (l) and one for every label row (l1), reused
     * across all the panels built here.
     */
    private LwConstraints l=null;
    private LwConstraints l1=null;	
	private LwPanel general = new LwPanel();
	private LwPanel pTotal =new LwPanel();
	/**
	 * Rows of the most recently built category combo; setValues, paintCategoryCombo and
	 * resetColorCombo all work on this list, whichever instance built it.
	 */
	private static LwCompList list;

	private static Logger logger;

	private BundleContext bc;

	/**
	 * Only records its arguments and fetches the constraints; no widgets exist until getMainPanel
	 * runs, and the landmark is not shown until setValues is called.
	 */
	public ShowWaypointDialog(BundleContext bc,Landmark landmark,String typeDialog){
		editLandmark=landmark;
		this.typeDialog=typeDialog;
		this.bc=bc;
        l=DialogConstants.getTextFieldConstraints();
        l1=DialogConstants.getLabelConstraints();
	}
		
	/**
	 * Each call rebuilds every widget and overwrites the field references, so text set before the
	 * call is lost; call setValues afterwards.
	 */
	public LwPanel getMainPanel(){
		landmarkStore = Activator.gpsConfigData.getLandmarkStore();
		general = new LwPanel();
		general.setLwLayout(new LwBorderLayout());
	    pTotal =new LwPanel();
		pTotal.setLwLayout(new LwBorderLayout());		
		LwPanel auxiliar2 =new LwPanel();
		auxiliar2.setLwLayout(new LwBorderLayout());
        LwPanel title = new LwPanel();
        title.setLwLayout(new LwGridLayout(1,1));
        title.add(l1,DialogConstants.getDefaultLabel(getTitle()));
        LwLabel adressLabel=DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.addresslabel"));
        LwLabel generalLabel=DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.generallabel"));        
        LwLabel exportLabel=DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.export"));
        // General info sits at the top and address info in the middle; the export section takes
        // the bottom slot only for the export dialog type.
        pTotal.add(LwBorderLayout.NORTH,new LwBorderPan(generalLabel,getGeneralInfoPanel()));
		pTotal.add(LwBorderLayout.CENTER,new LwBorderPan(adressLabel,getAddresInfoPanel()));
		if(typeDialog.equalsIgnoreCase(EXPORT_WAYPOINT_DIALOG))
			pTotal.add(LwBorderLayout.SOUTH,new LwBorderPan(exportLabel,getExportPanel()));
		general.add(LwBorderLayout.NORTH,title);
		// The title stays fixed at the top while everything in pTotal scrolls beneath it.
		LwScrollPan span = new LwScrollPan(pTotal);
		span.getViewMan(true).setBorder("br.plain");
		pTotal.setPSSize(SCROLL_H_SIZE, SCROLL_V_SIZE);
		general.add(LwBorderLayout.CENTER,span);
		general.setBackground(Color.WHITE);		
        return general;					
	}
	
	/**
	 * The grids have 11 rows because eleven label and field pairs are added; the label goes in
	 * left1 and its field in center1 in the same order, so the rows line up. Adding a field means
	 * raising both counts.
	 */
	protected LwPanel getAddresInfoPanel(){
		LwPanel pAddress=new LwPanel();	
		pAddress.setLwLayout(new LwBorderLayout());			
		LwPanel left1=new LwPanel();
		left1.setLwLayout(new LwGridLayout(11,1));		
		LwPanel center1=new LwPanel();
		center1.setLwLayout(new LwGridLayout(11,1,1));
		left1.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.extension")));
		extensionText=getTextField();
		center1.add(l,extensionText);
		//string 2
		left1.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.street")));
		streetText=getTextField();
		center1.add(l,streetText);
		//string 3
		left1.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.postalcode")));
		postalcodeText=getTextField();
		center1.add(l,postalcodeText);
		//string 4
		left1.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.city")));
		cityText=getTextField();
		center1.add(l,cityText);
		//string 5
		left1.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.county")));
		countyText=getTextField();
		center1.add(l,countyText);
		//string 6
		left1.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.state")));
		stateText=getTextField();
		center1.add(l,stateText);
		//string 7
		left1.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.country")));
		countryText=getTextField();
		center1.add(l,countryText);
		//string 8
		left1.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.countrycode")));
		countrycodeText=getTextField();
		center1.add(l,countrycodeText);
		//string 9
		left1.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.url")));
		urlText=getTextField();
		center1.add(l,urlText);
		//string 10
		left1.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.district")));
		districtText=getTextField();
		center1.add(l,districtText);
		//string 11
		left1.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.phonenumber")));
		phonenumberText=getTextField();
		center1.add(l,phonenumberText);				
		pAddress.add(LwBorderLayout.WEST,left1);
		pAddress.add(LwBorderLayout.CENTER,center1);			
		return pAddress;
	}
	
	/**
	 * Six label and field rows sit above a bordered coordinates sub-panel; as with the address
	 * panel, the grid row count must match the number of rows added.
	 */
	protected LwPanel getGeneralInfoPanel(){
		LwPanel pGeneralInfo=new LwPanel();	
		pGeneralInfo.setLwLayout(new LwBorderLayout());			
		LwPanel left=new LwPanel();
		left.setLwLayout(new LwGridLayout(6,1));
		LwPanel center=new LwPanel();
		center.setLwLayout(new LwGridLayout(6,1,1));
		//name
		left.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.name")));
		nameText=getTextField();
		center.add(l,nameText);
		//description
		left.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.description")));
		descText=getTextField();
		center.add(l,descText);
		//category
		left.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.category")));
		// The list level adds no extra rows and selects the first category.
		categoryText=getCategoryCombo(CATEGORY_LIST);
		center.add(l,categoryText);
		//author
		left.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.author")));
		authorText=getTextField();
		center.add(l,authorText);
		//extra info
		left.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.extraInfo")));
		extraInfoText=getTextField();
		center.add(l,extraInfoText);
		//link
		left.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.link")));
		linkText=getTextField();
		center.add(l,linkText);
		LwPanel pGeneralInfoCenter=new LwPanel();
		pGeneralInfoCenter.setLwLayout(new LwBorderLayout());			
		pGeneralInfoCenter.add(LwBorderLayout.WEST,left);
		pGeneralInfoCenter.add(LwBorderLayout.CENTER,center);
		pGeneralInfo.add(LwBorderLayout.NORTH,pGeneralInfoCenter);
		LwLabel coordinatesLabel=DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.coordlabel"));
		pGeneralInfo.add(LwBorderLayout.CENTER,new LwBorderPan(coordinatesLabel,getCoordinatesPanel()));
		return pGeneralInfo;
	}
	
	/**
	 * Builds two rows, latitude above longitude; storeLandmark later parses both fields as
	 * doubles.
	 */
	protected LwPanel getCoordinatesPanel(){
		LwPanel pCoord=new LwPanel();
		pCoord.setLwLayout(new LwBorderLayout());
		LwPanel pCoordLeft =new LwPanel();
		pCoordLeft.setLwLayout(new LwGridLayout(2,1));
		LwPanel pCoordLeftCenter =new LwPanel();
		pCoordLeftCenter.setLwLayout(new LwGridLayout(2,1,1));
		//latitude
		pCoordLeft.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.latitude")));
		latitude=getTextField();
		pCoordLeftCenter.add(l,latitude);
		//longitude
		pCoordLeft.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.longitude")));
		longitude=getTextField();
		pCoordLeftCenter.add(l,longitude);
		pCoord.add(LwBorderLayout.WEST,pCoordLeft);
		pCoord.add(LwBorderLayout.CENTER,pCoordLeftCenter);
		return pCoord;
	}
	
    /**
     * The left column holds three rows (file name label, checkbox, Export button) and the center
     * holds only the file name field. The checkbox starts unchecked, so a click stores without
     * exporting until it is ticked.
     */
    private LwPanel getExportPanel(){
		LwPanel pExport=new LwPanel();
		pExport.setLwLayout(new LwBorderLayout());
		LwPanel pExportLeft =new LwPanel();
		pExportLeft.setLwLayout(new LwGridLayout(3,1));
		pExportLeft.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.fileName")));
		exportWPTChkbox =getChkBox(Messages.getText("WaypointDialog.exportChkbox"),false);
		pExportLeft.add(l,exportWPTChkbox);
		LwButton exportButton= new LwButton("Export");
		// Fixes the button at its preferred size before the view manager is attached.
		Dimension ps = exportButton.getPreferredSize();
		exportButton.setSize(ps.width, ps.height);   
		// Maps the button's on and off states to raised and sunken border views from the toolkit.
		LwAdvViewMan man3 = new LwAdvViewMan();
		man3.put("bt.on",LwToolkit.getView("br.raised"));
		man3.put("bt.off",LwToolkit.getView("br.sunken"));
		exportButton.addActionListener(new expEvent());
		exportButton.setViewMan(man3);
		pExportLeft.add(l,exportButton);
		LwPanel pExportCenter =new LwPanel();
		pExportCenter.setLwLayout(new LwGridLayout(1,1,1));
		fileNameText=getTextField();
		pExportCenter.add(l,fileNameText);
		pExport.add(LwBorderLayout.WEST,pExportLeft);
		pExport.add(LwBorderLayout.CENTER,pExportCenter);
		return pExport;
    }
		
    /**
     * Shared factory for every text field, so all fields get the same preferred width of 80.
     */
    protected LwTextField getTextField(){
        LwTextField resp= DialogConstants.getDefaultTextField();
        resp.setPSSize(80,-1);
        return resp;
    }
	
	public String getTitle() {
		return Messages.getText("WaypointDialog.editTitle");
	}
	
    protected LwCheckbox getChkBox(String text,boolean state){
        LwCheckbox resp= new LwCheckbox(text,2);
        resp.setState(state);
        return resp;
    }	
    
    /**
     * Each row is a panel whose visible center label shows a translated name and whose hidden
     * south label keeps the raw category string. Because the hidden label is added second, it is
     * child 1, which every get(1) elsewhere reads. The method also replaces the static list, so
     * the combo built last is the one setValues paints.
     */
    protected static LwCombo getCategoryCombo(String level){
        LwCombo ret= new LwCombo();
        list=new LwCompList();
        Enumeration categories;
        String label;
        LwLabel labelCategory;
        LwLabel labelWithoutCategory;
        LwLabel labelAllCategories;
        LwLabel labelTranslation;
        LwPanel aux;
        LwPanel panelLabels;
        try{
            landmarkStore = Activator.gpsConfigData.getLandmarkStore();
            categories=landmarkStore.getCategories(); 
            /*Añadir todas las categorias a la categoryText*/
            int i=0;
            while (categories.hasMoreElements()){
                panelLabels=new LwPanel();
                panelLabels.setLwLayout(new LwBorderLayout());
                // The store's enumeration must yield Strings; any other element type throws
                // ClassCastException, which the catch below handles.
                label = (String) categories.nextElement();                
                labelCategory=new LwLabel(label);
                labelCategory.setVisible(false);
                // The translation is chosen by position, not by name: the third category shown
                // uses key "WaypointDialog.category2" whatever its raw name is.
                labelTranslation=new LwLabel(Messages.getText(CATEGORY_PREFIX+i));
                panelLabels.add(LwBorderLayout.CENTER,labelTranslation);
                panelLabels.add(LwBorderLayout.SOUTH,labelCategory);
                list.addItem(panelLabels);
                i++;
            }
            //If we are in filter we add the two rows.
            if(level.equalsIgnoreCase(CATEGORY_FILTER)){
                aux=new LwPanel();
                aux.setLwLayout(new LwBorderLayout());
                labelWithoutCategory=new LwLabel("WaypointDialog.category-1");
                labelWithoutCategory.setVisible(false);
                //WaypointDialog.category-1
                aux.add(LwBorderLayout.CENTER,DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.category-1")));
                aux.add(LwBorderLayout.SOUTH,labelWithoutCategory);
                list.addItem(aux);
                aux=new LwPanel();
                aux.setLwLayout(new LwBorderLayout());
                labelAllCategories=new LwLabel("WaypointDialog.category-2");
                labelAllCategories.setVisible(false);
                //WaypointDialog.category-2
                aux.add(LwBorderLayout.CENTER,DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.category-2")));
                aux.add(LwBorderLayout.SOUTH,labelAllCategories);
                list.addItem(aux);
                //Add selected item as default
                list.select(list.count()-1);
            }
            else{
                list.select(0);
            }
        }
        catch (Exception e) {
			e.printStackTrace();
		}
        
        ret.setList(list);
        return ret;
    }
    
    /**
     * Passing null changes no field but clears editLandmark, so the next storeLandmark creates a
     * landmark with identifier -1.
     */
    public void setValues(Landmark landmark) {
    	int indexCatego;
        try{            
            editLandmark=landmark;
            if(landmark!=null){
    	    	// These AddressInfo codes must match the ones storeLandmark writes for the same
    	    	// field, or an edit would move values between fields.
    	    	extensionText.setText(editLandmark .getAddressInfo().getField(1));	    	
    	    	streetText.setText(editLandmark.getAddressInfo().getField(2));
    	    	postalcodeText.setText(editLandmark.getAddressInfo().getField(3));
    	    	cityText.setText(editLandmark.getAddressInfo().getField(4));
    	    	countyText.setText(editLandmark.getAddressInfo().getField(5));
    	    	stateText.setText(editLandmark.getAddressInfo().getField(6));
    	    	countryText.setText(editLandmark.getAddressInfo().getField(7));
    	    	countrycodeText.setText(editLandmark.getAddressInfo().getField(8));
    	    	urlText.setText(editLandmark.getAddressInfo().getField(16));
    	    	districtText.setText(editLandmark.getAddressInfo().getField(9));
    	    	phonenumberText.setText(editLandmark.getAddressInfo().getField(17));
    	    	nameText.setText(editLandmark.getName());
    	    	descText.setText(editLandmark.getDescription());
    	    	authorText.setText(editLandmark.getAuthor());
    	    	extraInfoText.setText(editLandmark.getExtraInfo());
    	    	linkText.setText(editLandmark.getURL());
    	    	// The double is shown in its default Java form, so 41.5 becomes "41.5", which
    	    	// storeLandmark can parse back.
    	    	latitude.setText(String.valueOf(editLandmark.getQualifiedCoordinates().getLatitude()));
    	    	longitude.setText(String.valueOf(editLandmark.getQualifiedCoordinates().getLongitude()));
    	    	try {
    	    		Enumeration cats = landmarkStore.getCategoriesOfLandmark(landmark);
    	    		//to reset all colors in the combo
    	    		resetColorCombo();
    	    		String catego="";
    	    		indexCatego=0;
    	    		/*First element*/
    	    		if(cats.hasMoreElements()){
	    	            catego = (String) cats.nextElement();
	    	            indexCatego=paintCategoryCombo(catego);
    	    		}
    	    		while (cats.hasMoreElements()){
    	    			catego = (String) cats.nextElement();
	    	            paintCategoryCombo(catego);
    	    			
    	            }
    	    		// With no categories, indexCatego stays 0 and the first row is selected.
    	    		list.select(indexCatego);    	    		
    	    	} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        }
        catch(Exception e){
            logger.error("Error because landmark is null");
            e.printStackTrace();
        }
    	
    }


	/**
	 * Expects at least two entries, latitude at index 0 and longitude at index 1; a shorter array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void setCoordinates(String[] coordinates){
		latitude.setText(coordinates[0]);
		longitude.setText(coordinates[1]);		
	}
	
    /**
     * Returns the hidden raw category string of the selected row (child 1), not the translated
     * text the user sees.
     */
    public String getCategoryText(){    	
    	return ((LwLabel)((LwPanel)categoryText.getList().getSelected()).get(1)).getText();
    }
    
    /**
     * Throws what keeps the landmark from being stored, an empty name among it.
     */
    public void storeLandmark() throws Exception{
	    try{
	    	// Only an exactly empty name is rejected; a name made only of spaces passes.
	    	if(!nameText.getText().equals("")){
	            AddressInfo testPointAddress = new AddressInfo();
	            testPointAddress.setField(1, extensionText.getText());
	            testPointAddress.setField(2, streetText.getText());
	            testPointAddress.setField(3, postalcodeText.getText());
	            testPointAddress.setField(4, cityText.getText());
	            testPointAddress.setField(5, countyText.getText());
	            testPointAddress.setField(6, stateText.getText());
	            testPointAddress.setField(7, countryText.getText());
	            testPointAddress.setField(8, countrycodeText.getText());
	            testPointAddress.setField(16, urlText.getText());
	            testPointAddress.setField(9, districtText.getText());
	            testPointAddress.setField(17, phonenumberText.getText());
	            // Both coordinates must parse as doubles; "41.38" gives 41.38, while non-numeric
	            // text throws NumberFormatException, which reaches the catch below. The remaining
	            // three values are NaN.
	            QualifiedCoordinates testPointCq = new QualifiedCoordinates(Double.valueOf(latitude.getText()).doubleValue(), Double.valueOf(longitude.getText()).doubleValue(), Float.NaN, Float.NaN, Float.NaN);	   	            
	            // Stays -1 for a new landmark; when editing, the existing identifier is reused.
	            int idLandmark=-1;	    		
	    		if(editLandmark!=null){
	    			idLandmark=editLandmark.getIdentifier();
	    		}
	    		 Landmark waypoint =new Landmark(nameText.getText(),descText.getText(),testPointCq,testPointAddress,idLandmark, null,authorText.getText(),linkText.getText(),extraInfoText.getText());
	    		 // Reads the hidden raw category of the selected row.
	    		 String category=((LwLabel)((LwPanel)categoryText.getList().getSelected()).get(1)).getText();	    		 
	    		 // The raw text is compared with the displayed text of the two filter entries; a
	    		 // match stores the landmark with a null category.
	    		 if(category.equalsIgnoreCase(DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.category-1")).getText())||category.equalsIgnoreCase(DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.category-2")).getText()))
	    			 category=null;
	    		 	    			    		 
	    		 landmarkStore.addLandmark(waypoint,category);
	    	}
	    	else{
	    		logger.info("The landmark needs a name for storage");    		
	    		// This exception also passes through the outer catch, where it is logged and
	    		// rethrown unchanged.
	    		throw new Exception(Messages.getText("WaypointDialog.noName"));
	    	}
	    	
    	}
    	catch (Exception e1) {
            logger.error("Error with landmark stored");    		
			e1.printStackTrace();
			throw e1;
    	}    	
   }
    
    /**
     * Exports the whole landmark store, not just the landmark in the form, to a GPX file named
     * after the file name field.
     */
    public void exportWPT(){
    	ExchangeFormatLandmarkGPX gpx = new ExchangeFormatLandmarkGPX() ;
		OutputStream output = null;
		try {
			// The path is plain concatenation, so a store location "/data/" and the name "trip"
			// give "/data/trip.gpx"; a store location without a trailing separator merges into the
			// file name.
			output = new FileOutputStream(Activator.gpsConfigData.getLandmarkStoreUrl()+fileNameText.getText()+".gpx");
		} catch (FileNotFoundException e) {
			System.out.println("This should never happend2.");
			MessageBox.showDialog(false, bc, Messages.getText("GPXExportDialog.error") + ". " + e.getMessage(), null, 3, 1);
			return;
		}
		try {
			// The call passes the whole store with null as the second argument, so every landmark
			// in it is written, not only the one shown in the form.
			gpx.exportAllLandmarks(landmarkStore, null, output);
		} catch (Exception e) {			
			System.out.println("This should never happend3.");
			e.printStackTrace();
			MessageBox.showDialog(false, bc, Messages.getText("GPXExportDialog.error") + ". " + e.getMessage(), null, 3, 1);
			return;
		} finally {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    // Reached only when the export succeeded.
	    System.out.println("File exported!");
	}
	
     /**
      * Inner class reading the enclosing dialog's fields, so it works only after getMainPanel has
      * built them.
      */
     class expEvent implements LwActionListener{
         public void actionPerformed (Object src, Object data){		      
    	    // An empty name is only logged here and no message box appears, unlike storeLandmark's
    	    // own check.
    	    if(!nameText.getText().equals("")){
    	    	try {
    	    		storeLandmark();
    	    	} catch (Exception e) {
    	    		MessageBox.showDialog(false, bc, Messages.getText("WaypointDialog.storeError") + ". " + e.getMessage(), null, 3, 1);
    	    		return;
    	    	}
    	    	// Storing has already succeeded at this point; the export needs both the ticked
    	    	// checkbox and a non-empty file name.
    	    	if(exportWPTChkbox.getState()  && !fileNameText.getText().equals(""))
    	    		exportWPT();
    	    	else
    	    		logger.info("You must activate the check and indicate a file name.");
    	    }
    	    else
    	    	logger.info("You must indicate a landmark name.");        
         }
     }   
     
     /** Paint the row matching the given category and return its index in the list, or -1 */
     private int paintCategoryCombo(String category){
    	 String categoComp;
    	 int res = -1;
    	 LwPanel panelCatego;
    	 boolean exit=false;
    	 // Stops at the first case-insensitive match on the hidden raw name; with rows "Food" and
    	 // "Fuel", the name "fuel" paints row 1 and returns 1.
    	 for(int i=0;i<list.count()&& !exit;i++){
			 panelCatego=(LwPanel)list.get(i);
	         categoComp = ((LwLabel)panelCatego.get(1)).getText();
	         if(category.equalsIgnoreCase(categoComp)){
				 panelCatego.setBackground(Color.GRAY);
				 res=i;
				 exit=true;
			 }
		 }
		 return res;
	 }
    
    /**
     * Restores every row to the default light gray (233,233,233) so gray highlights from an
     * earlier setValues call do not remain.
     */
    private void resetColorCombo(){
    	Color gray_default=new Color(233,233,233);
    	LwPanel panelCatego;
		 for(int i=0;i<list.count();i++){
			 panelCatego=(LwPanel)list.get(i);
			 panelCatego.setBackground(gray_default);
		 }    	
    }    
}
