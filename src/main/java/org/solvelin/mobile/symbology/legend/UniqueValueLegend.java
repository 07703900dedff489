package org.solvelin.mobile.symbology.legend;

import java.awt.Color;

import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.mapcontext.MapContextException;
import org.solvelin.fmap.mapcontext.rendering.legend.ILegend;
import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;
import org.solvelin.mobile.symbology.basic.DefaultSymbol;
import org.solvelin.mobile.symbology.md5.MD5;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.dynobject.DynClass;
import org.solvelin.tools.dynobject.DynStruct;
import org.solvelin.tools.persistence.PersistenceManager;
import org.solvelin.tools.persistence.PersistentState;
import org.solvelin.tools.persistence.exception.PersistenceException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UniqueValueLegend extends AbstractVectorLegend {
	static private final Logger logger = LoggerFactory.getLogger(UniqueValueLegend.class);

	public static final String DYNCLASS_NAME = "VectorialUniqueValue";
	protected static DynClass DYNCLASS = null;

	private String attName;

	public String getAttName() {
		return this.attName;
	}

	public void setAttName(String attName) {
		this.attName = attName;
	}

	/*
	 * This classification by unique value takes the objective of associating a
	 * unique symbol to each value of the given attribute. The MD5 algorithm is
	 * used to derive an unique color from each value, and then a unique symbol
	 * is associated according to its color (and border color if defined)
	 */
	@Override
	public ISymbol getSymbolByFeature(Feature feat) throws MapContextException {
		Object obj = feat.get(this.attName);
		MD5 md5 = new MD5(obj);
		byte[] dgst = md5.Final();
		// Digest bytes are signed, so +128 maps them to 0..255, then %150 +50 keeps each channel
		// in 50..199; e.g. byte -128 gives 50 and byte 127 gives 155. Equal attribute values give
		// equal digests and so always the same color.
		int r = 50 + ((dgst[0] + 128) % 150);
		int g = 50 + ((dgst[1] + 128) % 150);
		int b = 50 + ((dgst[2] + 128) % 150);
		Color col = new Color(r, g, b);
		DefaultSymbol resp = new DefaultSymbol();
		// The border is derived from the fill color, so both change together per value.
		resp.setBorderColor(col.darker());
		resp.setColor(col);
		resp.setWidth(this.getBorderWidth());
		resp.setFilled(this.defSym.isFilled());
		return resp;
	}

	@Override
	public ILegend cloneLegend() {
		UniqueValueLegend resp = new UniqueValueLegend();
		// The parent's settings (default symbol, border width...) go through its state.
		try {
			resp.loadFromState(ToolsLocator.getPersistenceManager().getState(this));
		} catch (PersistenceException e) {
			logger.error("While cloning the legend: " + e.getMessage());
		}
		resp.setAttName(this.attName);
		return resp;
	}

	@Override
	public void loadFromState(PersistentState state) throws PersistenceException {
		super.loadFromState(state);
		// Parent state is read first; the "attName" key must match saveToState and the field
		// declared in registerPersistent.
		this.attName = state.getString("attName");
	}

	@Override
	public void saveToState(PersistentState state) throws PersistenceException {
		super.saveToState(state);
		state.set("attName", this.attName);
	}

	public static void registerPersistent() {
		PersistenceManager manager = ToolsLocator.getPersistenceManager();
		DynStruct definition = manager.addDefinition(UniqueValueLegend.class, "UniqueValueLegend_Persistent",
				"UniqueValueLegend Persistent definition", null, null);

		// Inherits the fields of the parent legend, which loadFromState and saveToState handle
		// through super.
		definition.extend("Persistence", "Abstract Vector Legend");
		definition.addDynFieldString("attName").setMandatory(true);
	}
}
