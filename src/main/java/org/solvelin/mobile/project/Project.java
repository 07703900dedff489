package org.solvelin.mobile.project;

import java.awt.Color;
import java.io.File;

import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.tools.persistence.Persistent;
import org.solvelin.tools.persistence.PersistentState;

/**
 * The project shown in a map: its file, its description and the view of its map (coordinate
 * system and background colour), which is what its .gvm file keeps.
 */
public class Project implements Persistent {

	private MapControl mapControl;

	private File projectFile;

	private String description = "";

	public Project(MapControl mapControl) {
		this.mapControl = mapControl;
	}

	/**
	 * The .gvm file, or null for a project never saved.
	 */
	public File getProjectFile() {
		return projectFile;
	}

	public void setProjectFile(File projectFile) {
		this.projectFile = projectFile;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void saveToState(PersistentState state) {
		ViewPort vp = mapControl.getViewPort();
		state.set("description", description);
		state.set("projection", vp.getProjection().getAbrev());
		state.set("backColor", Integer.toHexString(vp.getBackColor().getRGB()));
	}

	/**
	 * Takes the description and sets the coordinate system and background colour of the map.
	 */
	public void loadFromState(PersistentState state) {
		description = state.getString("description");
		mapControl.getMapContext().setProjection(CRSFactory.getCRS(state.getString("projection")));
		mapControl.setBackColor(new Color((int) Long.parseLong(state.getString("backColor"), 16), true));
	}
}
