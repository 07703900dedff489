/*
 * Collects, in arrival order, the callbacks a location provider delivers to it: fixes, state
 * changes, property changes, moving and discarded locations. Tests read the collections afterwards
 * and can wait on two latches, one for the first fix with coordinates and one for the
 * out-of-service state. Registration happens in the constructor, so only callbacks that arrive
 * after construction are recorded.
 */
package org.solvelin.location;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;

/**
 * Test listener: logs what a provider hands it, in order.
 */
class Recorder implements LocationListener, PropertyChangeListener, MovementListener {

	/**
	 * One entry per location, state or property callback, in order: "fix", "state " plus the state
	 * number, or the property name. This lets a test check how the three kinds interleave. Moving
	 * and discarded locations are not logged here.
	 */
	Vector log = new Vector();
	Vector fixes = new Vector();
	Vector events = new Vector();
	Vector moving = new Vector();
	Vector discarded = new Vector();
	/**
	 * Released once the provider reports OUT_OF_SERVICE, which tests treat as the end of the
	 * source.
	 */
	CountDownLatch end = new CountDownLatch(1);
	CountDownLatch firstFix = new CountDownLatch(1);

	Recorder(LocationProvider p) {
		p.addLocationListener(this, 1, -1, -1);
		p.addPropertyChangeListener(this);
	}

	public void locationUpdated(LocationProvider provider, Location location) {
		log.add("fix");
		fixes.add(location);
		// Only a fix with qualified coordinates releases firstFix. Later fixes count down again,
		// but the latch stays at zero.
		if (location.getQualifiedCoordinates() != null)
			firstFix.countDown();
	}

	public void providerStateChanged(LocationProvider provider, int newState) {
		log.add("state " + newState);
		if (newState == LocationProvider.OUT_OF_SERVICE)
			end.countDown();
	}

	public void propertyChange(PropertyChangeEvent e) {
		log.add(e.getPropertyName());
		events.add(e);
	}

	public void movingLocation(Location location) {
		moving.add(location);
	}

	public void discardedLocation(Location location, int reason) {
		discarded.add(new Integer(reason));
	}

	/**
	 * Fails the test if out of service is not reported within 20 seconds.
	 */
	void awaitEnd() throws InterruptedException {
		Assert.assertTrue("the provider did not reach the end of its source", end.await(20, TimeUnit.SECONDS));
	}

	/**
	 * New values of the recorded property changes with that name, in arrival order; an empty
	 * vector when there are none.
	 */
	Vector values(String property) {
		Vector v = new Vector();
		for (int i = 0; i < events.size(); i++)
			if (((PropertyChangeEvent) events.get(i)).getPropertyName().equals(property))
				v.add(((PropertyChangeEvent) events.get(i)).getNewValue());
		return v;
	}

	/**
	 * Turns a classpath resource into a file path. The name is resolved relative to this class's
	 * package unless it starts with a slash. This works only while the resource is a plain file on
	 * disk.
	 */
	static String resource(String name) throws Exception {
		return new File(Recorder.class.getResource(name).toURI()).getPath();
	}
}
