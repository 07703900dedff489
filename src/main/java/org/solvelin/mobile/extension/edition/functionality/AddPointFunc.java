package org.solvelin.mobile.extension.edition.functionality;

import java.awt.geom.Point2D;

import org.solvelin.fmap.geom.Geometry;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.editing.functionality.EditingFunctionality;
import org.solvelin.mobile.extension.editing.functionality.InsertablePoint;

/**
 * While active, each point it is given (a click on the map, snapped, or a GPS vertex) becomes a
 * new point feature of the editing layer at once.
 */
public class AddPointFunc extends EditingFunctionality implements InsertablePoint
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
		if (isApplicable(Geometry.TYPES.POINT))
		{
			vertices.add(point);
			insertGeometry(Geometry.TYPES.POINT, 1);
		}
	}
}
