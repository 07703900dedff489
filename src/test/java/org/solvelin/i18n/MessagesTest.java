package org.solvelin.i18n;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Messages finds its text file on the class path, and a key that the file lacks (a category
 * beyond those it names) answers itself instead of breaking the screen.
 */
public class MessagesTest {

	@Test
	public void answersTheTextOrElseTheKey() {
		assertEquals("Waypoints", Messages.getText("WaypointDialog.title"));
		assertEquals("=", Messages.getText("SearchDialog.0"));
		assertEquals("WaypointDialog.category9", Messages.getText("WaypointDialog.category9"));
	}
}
