/*
 * Switches the application's location source to a newly built provider chosen from the shared GPS
 * configuration, and tears it down again. `execution` calls `connect`, which reads the GPS and
 * Wi-Fi flags and the radio selection strings from `Activator.gpsConfigData`. It rebuilds the
 * configured provider list with a new instance in place of each entry of the selected class, and
 * registers that instance with `GPSResolutor`. `stop` calls `disconnect`, which detaches the
 * resolutor's listeners from its current provider, resets that provider, calls
 * `GPSCursor.resetVariables` and leaves `GPSResolutor` holding null. The `connected` flag is the
 * state kept between the two paths, and `protocolMethod` only labels a debug message.
 */
package org.solvelin.mobile.extension.gps.functionality;

import java.util.ArrayList;

import org.solvelin.location.LocationListener;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.gpsd.FileGpsdLocationProvider;
import org.solvelin.location.gpsd.GpsdLocationProvider;
import org.solvelin.location.nmea.BtNmeaLocationProvider;
import org.solvelin.location.nmea.FileNmeaLocationProvider;
import org.solvelin.location.nmea.GcfNmeaLocationProvider;
import org.solvelin.location.nmea.GpsdNmeaLocationProvider;
import org.solvelin.location.nmea.RxtxNmeaLocationProvider;
import org.solvelin.location.sirf.BtSirfLocationProvider;
import org.solvelin.location.sirf.FileSirfLocationProvider;
import org.solvelin.location.tsip.FileTsipLocationProvider;
import org.solvelin.location.wifi.WifiFileLocationProvider;
import org.solvelin.location.wifi.WifiLocationProvider;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.extension.gps.GPSCursor;
import org.solvelin.mobile.extension.gps.dialog.GPSActivityDialog;
import org.solvelin.mobile.gps.GPSResolutor;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GPSConnectFunc extends Functionality {

	/**
	 * Set true by any branch of connect that installs a provider and set false only by disconnect;
	 * connect does not clear it first, so after an earlier success it still returns true when a
	 * later attempt builds nothing.
	 */
	private boolean connected = false;
	/**
	 * Starts as "GPS" and becomes "802.11" when connect takes the Wi-Fi-only branch; it is used
	 * only in the debug message of execution.
	 */
	private String protocolMethod="GPS";
	/**
	 * Holds the last GPSActivityDialog met while disconnect walks the resolutor's listeners;
	 * nothing else reads it.
	 */
	private GPSActivityDialog gpsad;
	private static final Logger logger = LoggerFactory.getLogger(GPSConnectFunc.class);

	public void configure() {

	}

	/**
	 * Returns true only when connect reports connected, and then calls resetCont on the shared
	 * configuration before logging. Any exception from connect, for example a NullPointerException
	 * from a null radio string, is printed and treated as failure.
	 */
	public boolean execution(ServiceReference solveLinMobileRef) {
		try {
			if(connect()){
			Activator.gpsConfigData.resetCont();
			logger.debug(protocolMethod+" connection established.");
			return true;}
		} catch(Exception e) {
			e.printStackTrace();
		}
		logger.debug("Could not connect to GPS.");
		return false;
	}

	/**
	 * Runs the base stop first, then disconnect, so the provider is released even though the
	 * functionality has already stopped.
	 */
	public void stop() {
		super.stop();
		disconnect();
		logger.debug("GPS disconnected.");
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {

	}

	/**
	 * Replaces the configured provider of the selected type with a fresh
	 * instance and makes it the active location provider.
	 */
	public boolean connect(){
			// Stays null unless a fresh instance of exactly the selected class is built.
			LocationProvider lp=null;
			// Flags and radio strings are read once per call. If gps is true and radioGps is null,
			// the first equals call throws, and execution catches that as a failed connection.
			boolean gps=Activator.gpsConfigData.isGpsEnabled();
			boolean wifi=Activator.gpsConfigData.isWifiEnabled();
			String radioGps=Activator.gpsConfigData.getRadioGps();
			String radioWifi=Activator.gpsConfigData.getRadioWifi();
			// providers is the shared list. aux receives every entry in the same order, with
			// matching entries swapped for new instances, and then replaces the shared list
			// through setProviders. Example: [Rxtx, BtNmea] with radio "nmea1" becomes [new Rxtx,
			// BtNmea].
			ArrayList<LocationProvider> providers=Activator.gpsConfigData.getProviders();
			ArrayList<LocationProvider>  aux=new ArrayList<LocationProvider>();
			// With both GPS and Wi-Fi enabled, the GPS is connected.
			if (gps){
				{
					// When GPS is enabled the Wi-Fi flag only changes this message; the GPS
					// selection is used and the Wi-Fi selection is ignored.
					System.out.println(wifi ? "Gps y Wifi activados" : "Solo Gps activado");
											
					// Each radio value picks one provider class, matched by exact class with
					// getClass().equals, so a subclass entry is copied unchanged. If no entry has
					// that class, lp stays null and the list is rewritten with the same entries.
					if (radioGps.equals("nmea1")){
						System.out.println("nmea1");
						for (int i=0;i<providers.size();i++){
							// Every entry of the class is replaced. If several match, each gets a
							// new instance, and the last one built is the one left active in
							// GPSResolutor.
							if (providers.get(i).getClass().equals(RxtxNmeaLocationProvider.class)){	
								lp=providers.get(i);
								// If the constructor throws, the old instance stays in aux and
								// lp is cleared, so nothing is made active.
								try{
									lp=new RxtxNmeaLocationProvider(null, -1, null, true);
									aux.add(lp);
									GPSResolutor.setLocationProvider(lp);
									connected=true;
								}catch(Exception e){
									aux.add(lp);
									lp=null;
									e.printStackTrace();
								}
							}else{
								aux.add(providers.get(i));
							}
						}
					// Runs whether or not a matching entry was found, so the shared list object is
					// always replaced after a recognised GPS selection.
					Activator.gpsConfigData.setProviders(aux);
					}
					else{
						if (radioGps.equals("nmea2")){
							System.out.println("nmea2");
							for (int i=0;i<providers.size();i++){
								if (providers.get(i).getClass().equals(BtNmeaLocationProvider.class)){
									lp=providers.get(i);
									try{
										lp=new BtNmeaLocationProvider(null,null,true);
										aux.add(lp);
										GPSResolutor.setLocationProvider(lp);
										connected=true;
									}catch(Exception e){
										aux.add(lp);
										lp=null;
										e.printStackTrace();
									}
									
								}else{
									aux.add(providers.get(i));
								}
							}
							Activator.gpsConfigData.setProviders(aux);
						}
						else{
							if (radioGps.equals("nmea3")){
								System.out.println("nmea3");
								for (int i=0;i<providers.size();i++){
									if (providers.get(i).getClass().equals(FileNmeaLocationProvider.class)){	
										lp=providers.get(i);
										try{
											lp=new FileNmeaLocationProvider(null,-1,null,true);
											aux.add(lp);
											GPSResolutor.setLocationProvider(lp);
											connected=true;
										}catch(Exception e){
											aux.add(lp);
											lp=null;
											e.printStackTrace();
										}
									}else{
										aux.add(providers.get(i));
									}
								}
								Activator.gpsConfigData.setProviders(aux);
							}
							else{
								if (radioGps.equals("nmea(gpsd)")){
									System.out.println("nmea(gpsd)");
									for (int i=0;i<providers.size();i++){
										if (providers.get(i).getClass().equals(GpsdNmeaLocationProvider.class)){	
											lp=providers.get(i);
											try{
												lp=new GpsdNmeaLocationProvider(null,-1,null,null,true);
												aux.add(lp);
												GPSResolutor.setLocationProvider(lp);
												connected=true;
											}catch(Exception e){
												aux.add(lp);
												lp=null;
												e.printStackTrace();
											}
										}else{
											aux.add(providers.get(i));
										}
									}
									Activator.gpsConfigData.setProviders(aux);
								}
								else{
									if (radioGps.equals("gpsd")){
										System.out.println("gpsd");
										for (int i=0;i<providers.size();i++){
											if (providers.get(i).getClass().equals(GpsdLocationProvider.class)){	
												lp=providers.get(i);
												try{
													lp=new GpsdLocationProvider(null,-1,null,null,true);
													aux.add(lp);
													GPSResolutor.setLocationProvider(lp);
													connected=true;
												}catch(Exception e){
													aux.add(lp);
													lp=null;
													e.printStackTrace();
												}
												
											}else{
												aux.add(providers.get(i));
											}
										}
										Activator.gpsConfigData.setProviders(aux);
									}
									else{
										if (radioGps.equals("nmea(gcf)")){
											System.out.println("nmea(gcf)");
											for (int i=0;i<providers.size();i++){
												if (providers.get(i).getClass().equals(GcfNmeaLocationProvider.class)){	
													lp=providers.get(i);
													try{
														lp=new GcfNmeaLocationProvider(null,-1,null,true);
														aux.add(lp);
														GPSResolutor.setLocationProvider(lp);
														connected=true;
													}catch(Exception e){
														aux.add(lp);
														lp=null;
														e.printStackTrace();
													}
													
												}else{
													aux.add(providers.get(i));
												}
											}
											Activator.gpsConfigData.setProviders(aux);
										}	
										else{
											if (radioGps.equals("gpsd2")){
												System.out.println("gpsd2");
												for (int i=0;i<providers.size();i++){
													if (providers.get(i).getClass().equals(FileGpsdLocationProvider.class)){	
														lp=providers.get(i);
														try{
															lp=new FileGpsdLocationProvider(null,-1,null,true);
															aux.add(lp);
															GPSResolutor.setLocationProvider(lp);
															connected=true;
														}catch(Exception e){
															aux.add(lp);
															lp=null;
															e.printStackTrace();
														}
														
													}else{
														aux.add(providers.get(i));
													}
												}
												Activator.gpsConfigData.setProviders(aux);
											}
											else{
												if (radioGps.equals("sirf1")){
													System.out.println("sirf1");
													for (int i=0;i<providers.size();i++){
														if (providers.get(i).getClass().equals(BtSirfLocationProvider.class)){	
															lp=providers.get(i);
															try{
																lp=new BtSirfLocationProvider(null, null, true);
																aux.add(lp);
																GPSResolutor.setLocationProvider(lp);
																connected=true;
															}catch(Exception e){
																aux.add(lp);
																lp=null;
																e.printStackTrace();
															}
															
														}else{
															aux.add(providers.get(i));
														}
													}
													Activator.gpsConfigData.setProviders(aux);
												}
												else{
													if (radioGps.equals("sirf2")){
														System.out.println("sirf2");
														for (int i=0;i<providers.size();i++){
															if (providers.get(i).getClass().equals(FileSirfLocationProvider.class)){	
																lp=providers.get(i);
																try{
																	lp=new FileSirfLocationProvider(null,-1,null,true);
																	aux.add(lp);
																	GPSResolutor.setLocationProvider(lp);
																	connected=true;
																}catch(Exception e){
																	aux.add(lp);
																	lp=null;
																	e.printStackTrace();
																}
																
															}else{
																aux.add(providers.get(i));
															}
														}
														Activator.gpsConfigData.setProviders(aux);
													}
													else{
														if (radioGps.equals("tsip")){
															System.out.println("tsip");
															for (int i=0;i<providers.size();i++){
																if (providers.get(i).getClass().equals(FileTsipLocationProvider.class)){	
																	lp=providers.get(i);
																	try{
																		lp=new FileTsipLocationProvider(null,-1,null,true);
																		aux.add(lp);
																		GPSResolutor.setLocationProvider(lp);
																		connected=true;
																	}catch(Exception e){
																		aux.add(lp);
																		lp=null;
																		e.printStackTrace();
																	}
																	
																}else{
																	aux.add(providers.get(i));
																}
															}
															Activator.gpsConfigData.setProviders(aux);
														}
														else{
															// An unrecognised GPS selection leaves the provider
															// list and GPSResolutor untouched, and the result is
															// whatever connected already held.
															System.out.println("Otro");
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else{
				if (wifi){
					System.out.println("Solo wifi activado");
					// Only this branch changes the label, and no shown code sets it back, so later
					// GPS connects still log "802.11".
					protocolMethod="802.11";
					
					// Wi-Fi selections follow the same replace-and-activate pattern, with
					// WifiLocationProvider for "wifi1" and WifiFileLocationProvider for "wifi2".
					if (radioWifi.equals("wifi1")){
						System.out.println("wifi1");
						for (int i=0;i<providers.size();i++){
							if (providers.get(i).getClass().equals(WifiLocationProvider.class)){	
								lp=providers.get(i);
								try{
									lp=new WifiLocationProvider(-1, null, true);
									aux.add(lp);
									GPSResolutor.setLocationProvider(lp);
									connected=true;
								}catch(Exception e){
									aux.add(lp);
									lp=null;
									e.printStackTrace();
								}
							}else{
								aux.add(providers.get(i));
							}
						}
					Activator.gpsConfigData.setProviders(aux);
					}
					else{
						if (radioWifi.equals("wifi2")){
							System.out.println("wifi2");
							for (int i=0;i<providers.size();i++){
								if (providers.get(i).getClass().equals(WifiFileLocationProvider.class)){
									lp=providers.get(i);
									try{
										lp=new WifiFileLocationProvider(null,-1,null,true);
										aux.add(lp);
										GPSResolutor.setLocationProvider(lp);
										connected=true;
									}catch(Exception e){
										aux.add(lp);
										lp=null;
										e.printStackTrace();
									}
									
								}else{
									aux.add(providers.get(i));
								}
							}
							Activator.gpsConfigData.setProviders(aux);
						}
						else
						System.out.println("Otro");
					}
				}
				else
				System.out.println("Ninguno activado");
			}						
			// After a successful branch it sets the same provider again.
			if(lp != null) {
				GPSResolutor.setLocationProvider(lp);
				connected = true;
			}
			// True if this call or an earlier one installed a provider, unless disconnect has run
			// in between.
			return connected;
	}

	/**
	 * Works on whatever provider GPSResolutor currently holds, not on the list in gpsConfigData.
	 * getListeners() is called again on each pass of the loop.
	 */
	public void disconnect(){
		LocationProvider lp=GPSResolutor.getLocationProvider();
		for(int i=0;i<GPSResolutor.getListeners().size();i++){
			
			// Only a listener whose exact class is GPSActivityDialog gets saveConsoleText, and it
			// does so before being removed from the provider.
			if(GPSResolutor.getListeners().get(i).getClass().equals(GPSActivityDialog.class)){
				gpsad=(GPSActivityDialog)GPSResolutor.getListeners().get(i);
				gpsad.saveConsoleText();
			}
			if(lp != null) {
				// Every listener is cast to LocationListener for removal; one that is not a
				// LocationListener would throw here and end disconnect early.
				lp.removeLocationListener((LocationListener) GPSResolutor.getListeners().get(i));
			}
		}
		if(lp != null) {
			// Reset comes after all listeners are detached, so none of them is still registered on
			// the provider when it resets.
			lp.reset();
		}
		// Cleared even when there was no provider, so the next connect reports only what it
		// installs itself.
		connected = false;
		lp=null;
		try {
			// An exception from the cursor reset is printed and swallowed, so the resolutor is
			// still cleared below.
			GPSCursor.resetVariables();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// lp was set to null above, so this removes the active provider from GPSResolutor.
		GPSResolutor.setLocationProvider(lp);
			
	}
	
}
