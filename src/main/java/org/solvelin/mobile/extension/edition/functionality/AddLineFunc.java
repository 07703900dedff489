package org.solvelin.mobile.extension.edition.functionality;

import java.awt.geom.Point2D;

import org.solvelin.fmap.geom.Geometry;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.editing.functionality.EditingFunctionality;
import org.solvelin.mobile.extension.editing.functionality.InsertablePoint;

/**
 * While active, each point it is given (a click on the map, snapped, or a GPS vertex) becomes the
 * next vertex of a line, drawn over the map as it grows. When it stops the line becomes a new
 * feature of the editing layer, if it has at least 2 vertices.
 */
public class AddLineFunc extends EditingFunctionality implements InsertablePoint
{
	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent me)
	{
		addPoint(adjustPointToHandler(getViewPort().toMapPoint(me.getX(), me.getY())));
	}

	@Override
	public void configure()
	{

	}

	public void addPoint(Point2D point)
	{
		if (isApplicable(Geometry.TYPES.CURVE))
		{
			vertices.add(point);
			drawVertices(Geometry.TYPES.CURVE);
		}
	}

	public void stop()
	{
		if (isActive())
		{
			insertGeometry(Geometry.TYPES.CURVE, 2);
		}
		super.stop();
	}
}
