package org.solvelin.mobile.extension.gps;

import org.solvelin.mobile.extension.gps.dialog.EditRoutesDialog;

/**
 * The filter and paging state of the waypoint lists: the route filter of EditRoutesDialog, whose
 * area and address stay null. The defaults are a page of 10 from index 0, in store order.
 */
public class FilterWaypoint extends EditRoutesDialog.FilterRoute {

}
