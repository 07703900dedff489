/*
 * Worker thread that delivers queued mouse events to registered listeners, away from the thread
 * that produced them. newEvent appends to a list under the object's lock and wakes the thread. run
 * takes all waiting events under that lock, then, with the lock released, hands each event in
 * arrival order to every listener. The thread ends when interrupted.
 */
package org.solvelin.mobile.ui.awt.mapcontrol;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.solvelin.mobile.core.auxfunctions.ShowMessage;
import org.solvelin.mobile.core.interfaces.MapEventsListener;
import org.zaval.lw.LwComponent;
import org.zaval.lw.event.LwMouseEvent;

public class MapEventsThread extends Thread {

	LwComponent eventgenerator;
	
	LinkedList events = new LinkedList();
	
	/**
	 * A set, so a listener added twice still gets each event once; the order in which listeners
	 * are called is not fixed.
	 */
	HashSet observers = new HashSet();
	
	public void addListener(MapEventsListener listener){
		this.observers.add(listener);
	}
	
	public void removeListener(MapEventsListener listener){
		this.observers.remove(listener);
	}
	
	public MapEventsThread(MapControl eventgenerator) {
		this.eventgenerator = eventgenerator;
		setName("MapEventsThread"); 
	}

	
	
	public void run() {
		while (!interrupted()) {
			LwMouseEvent[] queued;
			synchronized (this) {
				try { 
					// Sleeps until newEvent notifies, unless events are already waiting. The
					// queue is taken whole, so events added meanwhile wait for the next pass.
					while (events.isEmpty()) {
						wait();
					}
				} catch (InterruptedException e) {
					ShowMessage.Show("The MapEvents Thread was interrupted while it was waiting.", true);
					ShowMessage.Show("This is ok if we are terminating the application.", true);
					return;
				}
				// Listeners are called after this block exits, so newEvent callers are not held up
				// while listeners run.
				queued = (LwMouseEvent[]) events.toArray(new LwMouseEvent[events.size()]);
				events.clear();
			}
			for (int i = 0; i < queued.length; i++) {
				LwMouseEvent eve = queued[i];
				Iterator it = observers.iterator();
				while (it.hasNext()) {
					MapEventsListener listener = (MapEventsListener)it.next();
					listener.newMouseEvent(eve);
				}
			}
		}
	}

	/**
	 * Shares the lock with run, so an event is never added between the copy and the clear there.
	 */
	synchronized public void newEvent(LwMouseEvent eve) {
		this.events.add(eve);
		notifyAll();
	}	
}
