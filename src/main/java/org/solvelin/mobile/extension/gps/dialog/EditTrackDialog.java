/*
 * Edits a track's name, description and category, and lists its segments in a grid paged ten rows
 * at a time. refreshTable rebuilds the grid model data1 for the page in numPagsSegments, with a
 * description column, a delete checkbox column and an explore button column. The page buttons move
 * numPagsSegments and rebuild the grid. The delete button removes the checked segments through the
 * shared TrackStore and from the track's own array, then rebuilds. OK writes the fields back
 * through the store, refreshes an EditTrackPointDialog passed in as the parent, and closes the
 * active panel.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import org.solvelin.i18n.Messages;
import org.solvelin.location.Track2;
import org.solvelin.location.TrackSegment2;
import org.solvelin.location.TrackStore;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.data.Matrix;
import org.zaval.lw.LwAdvViewMan;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwBorderPan;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompRender;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwImgRender;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwVCLEvent;
import org.zaval.lw.grid.LwDefEditors;
import org.zaval.lw.grid.LwGrid;
import org.zaval.lw.grid.LwGridCaption;

/**
 * Diálogo para mostrar Track
 *
 */
public class EditTrackDialog extends OkCancelDialog {
	
	
	
	/**
	 * Texto del nombre del Track.
	 */
	private LwTextField nameText;
	
	/**
	 * Texto de la descripcion del Track.
	 */
	private LwTextField descText;
	
	/**
	 * Combo para seleccionar la categoría del Track.
	 */
	private LwCombo catSelect;
	
	/**
	 * Track sobre el que se desea hacer el update
	 */
	private Track2 editTrack=null;
	
	/**
	 * Datos del usuario.
	 */
	private static TrackStore userStore=null;
	
	/**
	 * Diálogo para editar un TrackSegment
	 */
	private EditTrackSegmentDialog editTrackSegmentDialog;
	
	/**
	 * Model of the shown page: at most MAX_ROWS rows by three columns. refreshTable replaces it,
	 * and the caption, the editor provider and the delete listener all read it.
	 */
	private Matrix data1;
	
	private LwGrid grid;
	
	private LwLabel numRows;
	
	/**
	 * Zero-based index of the shown page; grid row r is segment numPagsSegments*MAX_ROWS+r of the
	 * track.
	 */
	private int numPagsSegments=0;
	
	private LwScrollPan span3;
	
	/**
	 * Number of rows on the current page, which sets the scroll pane height in refreshTable.
	 */
	private int filas;
	
	private int screenHeight;
	
	private int screenWidth;
	
	/**
	 * Toggled by each click on the delete caption; every checkbox on the page is then set to it,
	 * so the first click checks them all.
	 */
	boolean allDelete=false;
	
	public static final int MAX_ROWS = 10;
	
	public static final int COL_NAME   = 0;
	
	public static final int COL_DELETE   = 1;
	
	public static final int COL_EDIT	 = 2;
	
	/**
	 * Kept only when the dialog passed in is an EditTrackPointDialog, so that OK can reload that
	 * dialog's table.
	 */
	private OkCancelDialog editDialog;

	/**
	 * Constructor.
	 * @param bc
	 * @param track
	 */
	public EditTrackDialog(BundleContext bc,Track2 track,OkCancelDialog _editDialog) {
		// refreshTable and setValues use grid, span3, numRows, the text fields and userStore,
		// which buildMainPanel creates, so the panel is built here.
		super(false,bc);
		add(LwBorderLayout.CENTER, buildMainPanel());
		if(track!=null){
			editTrack=track;
			refreshTable();
			setValues(editTrack);
		}
		if(_editDialog!=null){
			// getClass().toString() gives "class " followed by the fully qualified name, so only
			// that exact class matches, not a subclass.
			String classEditDialog=_editDialog.getClass().toString();
			if(classEditDialog.equalsIgnoreCase("class org.solvelin.mobile.extension.gps.dialog.EditTrackPointDialog")){
					editDialog=_editDialog;	
			}
		
	}
	}

	/**
	 * Responde a la actualización de un Track.
	 */
	public void actionPerformed(Object src,Object data) {
		// The track is changed in place and then handed to the store together with the chosen
		// category.
		if (src==getOkButton()) {
			editTrack.setName(nameText.getText());
			editTrack.setDescription(descText.getText());
			// The category name is the label at child index 1 of the selected combo entry, the
			// same position paintCategoryCombo reads. With no entry selected (the track's first
			// category is not in the combo) the track gets no new category.
			LwPanel selected=(LwPanel) catSelect.getList().getSelected();
			String catSelected=selected==null?null:((LwLabel)selected.get(1)).getText();
			try {
				// A failure in the store is only printed; the dialog still refreshes its parent
				// and closes.
				userStore.addTrack(editTrack,catSelected);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if(editDialog!=null && 
					editDialog.getClass().toString().equalsIgnoreCase("class org.solvelin.mobile.extension.gps.dialog.EditTrackPointDialog")){
				// The parent's table is reloaded from the store with fixed query arguments before
				// this panel closes.
				try {
					((EditTrackPointDialog)editDialog).refreshTable(userStore.getTracks(null, null,null,null,null , null, 10, 0, 100, 50));
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
			WindowManager.getInstance().closeActivePanel();
		}
		else if (src==getCancelButton()) {
			WindowManager.getInstance().closeActivePanel();
		}
		
	}
	
	/**
	 * Establece los valores iniciales de la interfaz gráfica obtenidos desde Traks2
	 */
	public void setValues(Track2 t){
		this.editTrack=t;
		refreshTable();
		nameText.setText(editTrack.getName());
		descText.setText(editTrack.getDescription());
		try {
			// Every category of the track is shaded gray in the combo, and only the first one is
			// selected.
			Enumeration cats=userStore.getCategoriesOfTrack(t);
			resetColorCombo();
			String catego="";
			// Stays 0 when the track has no categories, so the combo's first entry is then
			// selected.
			int indexCatego=0;
			if(cats.hasMoreElements()){
				catego=(String)cats.nextElement();
				indexCatego=paintCategoryCombo(catego);
				
			}
			while(cats.hasMoreElements()){
				catego=(String)cats.nextElement();
				paintCategoryCombo(catego);
			}
			catSelect.getList().select(indexCatego);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Obtiene el interfaz grafico
	 */
	public LwPanel buildMainPanel() {
		// The store is static, so every instance shares it, and each build reassigns it.
		userStore=Activator.gpsConfigData.getTrackStore(); 
		
		LwPanel general = new LwPanel();
		general.setLwLayout(new LwBorderLayout());
		LwPanel auxiliar= new LwPanel();
		auxiliar.setLwLayout(new LwBorderLayout());
		LwPanel auxiliar2 = new LwPanel();
		auxiliar2.setLwLayout(new LwBorderLayout());
		LwPanel auxiliar3 = new LwPanel();
		auxiliar3.setLwLayout(new LwBorderLayout());
		
		LwConstraints l = DialogConstants.getTextFieldConstraints();
		LwConstraints l1 = DialogConstants.getLabelConstraints();
		
		LwPanel title = new LwPanel();
		title.setLwLayout(new LwGridLayout(1,1));
		title.add(l1, DialogConstants.getDefaultLabel(this.getTitle()));
		
		LwLabel generalLabel = DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.generallabel"));
		LwLabel tracksegmentLabel = DialogConstants.getDefaultLabel(Messages.getText("TrackpointDialog.tracksegmentlabel"));
		LwLabel trackOptionsLabel = DialogConstants.getDefaultLabel(Messages.getText("TrackpointDialog.options"));
		
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());
		LwPanel left = new LwPanel();
		// Labels on the left and fields in the center each sit in a three-row grid, so each label
		// lines up with its field.
		left.setLwLayout(new LwGridLayout(3,1));
		LwPanel center = new LwPanel();
		center.setLwLayout(new LwGridLayout(3,1,1));
		
		left.add(l1,DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.name")));
		nameText=getTextField();
		center.add(l,nameText);
		
		left.add(l1, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.description")));
		descText=getTextField();
		center.add(l,descText);
		
		left.add(l1,DialogConstants.getDefaultLabel(Messages.getText("TrackDialog.category")));
		catSelect = EditTrackFilterDialog.getCategoryListCombo(EditTrackFilterDialog.CATEGORY_LIST);
		center.add(l,catSelect);
	
		resp.add(LwBorderLayout.WEST, left);
		resp.add(LwBorderLayout.CENTER, center);
		auxiliar.add(LwBorderLayout.NORTH, new LwBorderPan(generalLabel,resp));
	
		LwPanel resp2 = new LwPanel();
		resp2.setLwLayout(new LwBorderLayout());
		LwPanel left2 = new LwPanel();
		left2.setLwLayout(new LwGridLayout(1,1));
		
		// Assigned to the field after generateTable returns; the caption's click handler reads the
		// field, not the local grid.
		grid = generateTable();
		
		span3 = new LwScrollPan(grid);
		span3.getViewMan(true).setBorder("br.plain");
		// The scroll pane's preferred size is set later, in refreshTable, from the row count and
		// the screen size.
		left2.add(l,span3);
		
		LwPanel center2 = new LwPanel();
		center2.setLwLayout(new LwGridLayout(1,1));
		
		LwButton deleteButton=new LwButton(Messages.getText("TrackpointDialog.deletebutton"));
		Dimension ps = deleteButton.getPreferredSize();
		deleteButton.setSize(ps.width, ps.height);
		LwAdvViewMan man4= new LwAdvViewMan();
		man4.put("bt.on",		LwToolkit.getView("br.raised"));
		man4.put("bt.off",		LwToolkit.getView("br.sunken"));
		deleteButton.addActionListener(new deleteEvent());
		deleteButton.setViewMan(man4);
		
		
		center2.add(l,deleteButton);
		
		resp2.add(LwBorderLayout.WEST, left2);
		// getGridCommand creates numRows, which setInfoGrid writes to on every refresh.
		resp2.add(LwBorderLayout.SOUTH, getGridCommand());
		
		auxiliar2.add(LwBorderLayout.NORTH, new LwBorderPan(tracksegmentLabel,resp2));
		auxiliar2.add(LwBorderLayout.CENTER, new LwBorderPan(trackOptionsLabel,center2));

		
		auxiliar3.add(LwBorderLayout.NORTH, auxiliar);
		auxiliar3.add(LwBorderLayout.CENTER, auxiliar2);
		
		general.add(LwBorderLayout.NORTH,title);
		general.add(LwBorderLayout.CENTER,auxiliar3);
		return general;
	}
	
	
	public LwGrid generateTable(){
		// Starts as an empty 0x3 model until refreshTable fills in a page.
		data1 = new Matrix(0,3);
		LwGrid grid1 = new LwGrid(data1);
		
		LwGridCaption caption1 = new LwGridCaption(grid1){
			// Only a click on the delete column's caption does anything; every click repaints the
			// grid.
			public void mousePressed(LwMouseEvent event){
				int col = getCaptionAt(event.getX(), event.getY());
				switch(col){
					case COL_DELETE:
						allDelete=!allDelete;
						this.setChecksValue(allDelete,COL_DELETE);
						break;
				}
				grid.repaint();
			}
			
			public void setChecksValue(boolean value, int col){
				LwCheckbox check = null;
				for(int i=0; i<data1.getRows(); i++){
					LwCompRender render = (LwCompRender)data1.get(i, col);
					check = (LwCheckbox)render.getTarget();
					check.setState(value);
				}
				// Setting the model again makes the grid show the new checkbox states.
				grid.setModel(data1);
			}
		};
		
		LwImgRender image1 = new LwImgRender(ImageUtils.getResourceImage(this.getBundle(),"pencil"),3);
		LwImgRender image2 = new LwImgRender(ImageUtils.getResourceImage(this.getBundle(),"eraser"),3);
		
		caption1.putTitle(COL_NAME, Messages.getText("TrackpointDialog.tabledescription"));
		caption1.putTitle(COL_DELETE, image2);
		caption1.putTitle(COL_EDIT, image1);
		
		// The three widths add up to 260 pixels, just under the 264-pixel width that refreshTable
		// uses as its limit.
		grid1.setColWidth(COL_NAME, 180);
		grid1.setColWidth(COL_DELETE, 30);
		grid1.setColWidth(COL_EDIT, 50);
		
		grid1.add(LwGrid.TOP_CAPTION_EL, caption1);
		grid1.setEditorProvider(new LwCustomEditorProvider());
		return grid1;
	}
	
	class LwCustomEditorProvider extends LwDefEditors{
		/**
		 * Since shouldStartEdit is always true, each click on a delete cell flips its checkbox
		 * here. A click on an edit cell opens that row's segment and returns no editor.
		 */
		public LwComponent getEditor(int r, int c, Object o){
			if(c==COL_DELETE){
					LwCompRender render = (LwCompRender)o;
					LwCheckbox checkAux = (LwCheckbox)render.getTarget();
					checkAux.setState(!checkAux.getState());
					return checkAux;
			}
			else if(c==COL_EDIT){
				TrackSegment2 tr;
				TrackSegment2  trs[]=new TrackSegment2[editTrack.getPoints().length];
				trs=editTrack.getPoints();
				// Row r of the page is segment numPagsSegments*MAX_ROWS+r of the track, whatever
				// the descriptions.
				tr=trs[numPagsSegments*MAX_ROWS+r];
				showEvent(tr);
			return null;
			}else return null;
		}
		public Object fetchEditedValue(int r, int c, Object data, LwComponent editor) {
			Object res;
			if(c==COL_DELETE){
				// The edited checkbox is wrapped in a new render, so the cell keeps a renderer and
				// not a bare component.
				LwCompRender render = new LwCompRender(editor);
				res = render;
				}
				else 
					res = super.fetchEditedValue(r, c, data, editor);	
			return res;
		}
		public boolean shouldStartEdit(int row, int col, LwVCLEvent e) {
			return true;
		}
	}
	
	public void refreshTable(){
		
		ArrayList list = getTrackPointsNames();
		// Segments left from the start of the page; for 23 segments on page 2, rest is 3, so the
		// page has 3 rows.
		int rest=countTrackPoints()-numPagsSegments*MAX_ROWS;
		if(rest<MAX_ROWS){
			data1 = new Matrix(rest,3);
			filas=rest;
			
		}else {
			data1 = new Matrix(MAX_ROWS,3);
			filas=MAX_ROWS;
		}
			
			// i runs over the track indexes of this page, and i%MAX_ROWS maps each one to its grid
			// row; on page 1, indexes 10 to 19 go to rows 0 to 9.
			for(int i=(numPagsSegments*MAX_ROWS);i<((numPagsSegments+1)*MAX_ROWS) && i<this.countTrackPoints() && i>=0; i++){
				
				if(i<list.size())
					data1.put(i%MAX_ROWS, COL_NAME, list.get(i));
				
				for(int j=1; j<data1.getCols(); j++){
					
					// Column 1 gets a new unchecked box and column 2 an explore button, so every
					// refresh clears all delete marks.
					if (j != COL_EDIT)
						data1.put(i%MAX_ROWS, j, getCheckToGrid(false));
					else 
						data1.put(i%MAX_ROWS, j, getButton());
					
					}
			}
			
			
		
		setInfoGrid();
		grid.setModel(data1);
		
		// Caption, 21 pixels per row and a margin; a full page of 10 rows gives 260 pixels.
		int longitudTabla = 30 + 21 * filas + 20;
		screenWidth=Activator.gpsConfigData.getScreenWidth();
		screenHeight=Activator.gpsConfigData.getScreenHeight();
		
		// The pane shrinks to the screen where the screen is narrower than 264 pixels or shorter
		// than the table; when the screen fits both, no preferred size is set here.
		if(screenWidth<264 && screenHeight<longitudTabla){
			span3.setPSSize(screenWidth-25,screenHeight-150);
		}else if (screenWidth<264){
			span3.setPSSize(screenWidth-25,longitudTabla);
		}else if (screenHeight<longitudTabla){
			span3.setPSSize(264,screenHeight-150);
		}
		
		
	}
	
	public void setInfoGrid(){
		
		// Positions are one-based; with 23 segments, page 0 shows 1 to 10 and page 2 shows 21 to
		// 23.
		int iniPos=numPagsSegments*MAX_ROWS+1;
		int endPos=iniPos;
		int rest=countTrackPoints()-numPagsSegments*MAX_ROWS;
		if(rest<MAX_ROWS){
			endPos=countTrackPoints();
			
		}
		else{
			endPos=(numPagsSegments+1)*MAX_ROWS;
			
		}
		numRows.setText(Messages.getText("TrackpointDialog.infogrid1")+" "+iniPos+" "+
				Messages.getText("TrackpointDialog.infogrid2")+" "+endPos+" "+
				Messages.getText("TrackpointDialog.infogrid3")+" "+this.countTrackPoints());
	}
	
	public LwPanel getGridCommand(){
		
		LwPanel gridCommand = new LwPanel();
		gridCommand.setLwLayout(new LwBorderLayout());
		LwPanel gridButtons = new LwPanel();
		// The count label and the previous and next buttons share one row, which is placed on the
		// east side.
		gridButtons.setLwLayout(new LwGridLayout(1,3));
		numRows = new LwLabel();
		numRows.getTextRender().setFont(DialogConstants.getDefaultFont());
		numRows.setForeground(Color.BLUE);
		gridButtons.add(numRows);
		LwButton lessPag=new LwButton(Messages.getText("TrackpointDialog.gridcommandbuttonprevious"));
		lessPag.addActionListener(new lessPagEvent());
		gridButtons.add(lessPag);
		LwButton morePag=new LwButton(Messages.getText("TrackpointDialog.gridcommandbuttonnext"));
		morePag.addActionListener(new morePagEvent());
		gridButtons.add(morePag);
		gridCommand.add(LwBorderLayout.EAST,gridButtons);
		return gridCommand;
	
		
	}
	
	private LwCompRender getCheckToGrid(boolean checked){
		LwCheckbox check = new LwCheckbox();
		check.setState(checked);
		LwCompRender render = new LwCompRender(check);
		return render;
	}
	
	private LwCompRender getButton(){
		LwButton t=new LwButton(Messages.getText("TrackpointDialog.tableexplore"));
		LwCompRender render = new LwCompRender(t);
		return render;
	}
	
	
	class deleteEvent implements LwActionListener{
		
		/**
		 * These are kept on the listener instance; tracksToDelete goes back to 0 after a run that
		 * found checked rows.
		 */
		private boolean success;
		private int tracksToDelete=0;
		public void actionPerformed(Object src, Object data) {
			int cont=0;
			// Ends any cell edit first, so the checkbox states read below are final.
			grid.stopEditing(false);
			TrackSegment2 t[]=editTrack.getPoints();
			ArrayList list=new ArrayList(Arrays.asList(t));
			// Row i of the page is segment first+i of the track; the store's segments move up
			// one place at each one it deletes.
			int first=numPagsSegments*MAX_ROWS;
			for(int i=0;i<data1.getRows();i++){
				LwCompRender render = (LwCompRender)data1.get(i, COL_DELETE);
				LwCheckbox checkAux = (LwCheckbox)render.getTarget();
				if(checkAux.getState()){
					tracksToDelete++;
					// Each deletion shifts the later segments in the store, so cont is subtracted;
					// with rows 2 and 5 checked on page 0, the store deletes index 2 and then
					// index 4.
					success=userStore.deleteTrackSegmentOfTrack(editTrack,first+i-cont);
					if(success) {
						// Removes the segment from the copy by object, using its index in the
						// array as it was before any deletion.
						list.remove(t[first+i]);
						cont++;
					}
				}
			}
	
			TrackSegment2 res[] =new TrackSegment2[list.size()];
			for(int i=0;i<list.size();i++){
				res[i]=(TrackSegment2)list.get(i);
			}
			editTrack.setPoints(res);
			// A later page whose rows are all deleted gives way to the page before it.
			if(numPagsSegments>0 && numPagsSegments*MAX_ROWS>=countTrackPoints())
				numPagsSegments--;
			refreshTable();
			
			// A message is shown when no row was checked.
			if (tracksToDelete == 0) {
				String msg=Messages.getText("NoFileDeleteDialog.empty");
				MessageBox.showDialog(false, bc, msg, null, 4, 7);
			} else {
				tracksToDelete = 0;
			}
			logger.info("Se han borrado "+cont+" tracksegments.");
		}
	}
	
	
	class morePagEvent implements LwActionListener{
		public void actionPerformed(Object src, Object data) {
			System.out.println("El numero de segmentos del track son ="+countTrackPoints());
			// For 23 segments this gives 2, so the next button stops at page index 2, which holds
			// segments 21 to 23.
			int numPagsTotal=countTrackPoints()/MAX_ROWS;
			if(numPagsSegments<numPagsTotal){
				numPagsSegments+=1;
				refreshTable();
			
			}
			
		}
	}
	
	class lessPagEvent implements LwActionListener{
		public void actionPerformed(Object src, Object data) {
				// Paging back stops at page 0.
				if(numPagsSegments>0){
					numPagsSegments-=1;
					refreshTable();
				}
			
		}
	}
	
	
	public void showEvent(TrackSegment2 tp){
		// A new segment dialog is built on each click of the explore column.
		editTrackSegmentDialog=new EditTrackSegmentDialog(bc,tp);
		editTrackSegmentDialog.showDialog();
	}
	
	public int countTrackPoints(){
		// The track's segment array is what the paging counts.
		return editTrack.getPoints().length;
	}
	
	private ArrayList getTrackPointsNames(){
		ArrayList res=new ArrayList();
		TrackSegment2 trs[]=null;
		
		trs=new TrackSegment2[editTrack.getPoints().length];
		trs=editTrack.getPoints();
		// One description per segment, in array order, so list index i matches segment index i in
		// refreshTable.
		for(int i=0;i<trs.length;i++){
			TrackSegment2 t=trs[i];
			String text=t.getDescription();
			res.add(text);
		}
		return res;
	}
	/**
	 * Obtiene el campo de texto del edición del track
	 * @return Campo de texto.
	 */
	private LwTextField getTextField() {
		LwTextField resp =DialogConstants.getDefaultTextField();
		resp.setPSSize(80,-1);
		return resp;
	}
	
	/**
	 * Obtiene el título del diálogo.
	 * @return Título.
	 */
	public String getTitle(){
		return Messages.getText("TrackpointDialog.editTitle");
	}

	/**
	 * Marca en gris la categoría indicada dentro del combo.
	 * @param category nombre de la categoría
	 * @return posición de la categoría en el combo, o -1 si no está
	 */
	private int paintCategoryCombo(String category) {
		int res=-1;
		LwPanel panelCatego;
		String categoComp;
		boolean exit=false;
		// Stops at the first case-insensitive match against the label at child index 1 of the
		// entry.
		for(int i=0;i<catSelect.getList().count()&& !exit;i++){
			panelCatego=(LwPanel)catSelect.getList().get(i);
			categoComp=((LwLabel)panelCatego.get(1)).getText();
			if(category.equalsIgnoreCase(categoComp)){
				panelCatego.setBackground(Color.GRAY);
				res=i;
				exit=true;
			}
			
		}
		return res;
	}
	/**
	 * Restaura el color de fondo de todas las categorías del combo.
	 */
	private void resetColorCombo() {
		LwPanel panelCatego;
		// Restoring every entry first keeps the gray shading of an earlier track from carrying
		// over.
		Color gray_default=new Color(0xe9, 0xe9, 0xe9);
		for(int i=0;i<catSelect.getList().count();i++){
			panelCatego=(LwPanel)catSelect.getList().get(i);
			panelCatego.setBackground(gray_default);
		}
	}
	
	
	
	
}
