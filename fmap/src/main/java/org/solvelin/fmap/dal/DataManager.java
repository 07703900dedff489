package org.solvelin.fmap.dal;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import org.solvelin.fmap.dal.exception.DataException;
import org.solvelin.fmap.dal.exception.InitializeException;
import org.solvelin.fmap.dal.exception.ProviderNotRegisteredException;
import org.solvelin.fmap.dal.exception.ValidateDataParametersException;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.feature.spi.FeatureStoreProvider;

/**
 * Creates server explorers and feature stores by the name their provider is registered under.
 * A provider or explorer class has a constructor that takes its parameters class, and the
 * parameters class a constructor without arguments. A store reads all its features when it is
 * created and keeps them in memory.
 */
public class DataManager {

	/* Class[] {explorer, parameters} by name */
	private Hashtable explorers = new Hashtable();

	/* Class[] {store provider, parameters} by name */
	private Hashtable providers = new Hashtable();

	public void registerServerExplorer(String name, Class explorer, Class parameters) {
		explorers.put(name, new Class[] {explorer, parameters});
	}

	public void registerStoreProvider(String name, Class provider, Class parameters) {
		providers.put(name, new Class[] {provider, parameters});
	}

	public DataParameters createServerExplorerParameters(String name) throws InitializeException,
			ProviderNotRegisteredException {
		return (DataParameters) create(getClasses(explorers, name)[1], null, name);
	}

	/**
	 * The explorer asks its server as it is created; a failure to reach the server is the cause
	 * of the InitializeException.
	 */
	public DataServerExplorer createServerExplorer(DataParameters parameters) throws InitializeException,
			ProviderNotRegisteredException, ValidateDataParametersException {
		parameters.validate();
		String name = parameters.getProviderName();
		return (DataServerExplorer) create(getClasses(explorers, name)[0], parameters, name);
	}

	public DataParameters createStoreParameters(String name) throws InitializeException,
			ProviderNotRegisteredException {
		return (DataParameters) create(getClasses(providers, name)[1], null, name);
	}

	/**
	 * A store holding the features its provider reads.
	 */
	public FeatureStore createStore(DataParameters parameters) throws InitializeException,
			ProviderNotRegisteredException, ValidateDataParametersException {
		parameters.validate();
		String name = parameters.getProviderName();
		FeatureStoreProvider provider = (FeatureStoreProvider) create(getClasses(providers, name)[0],
				parameters, name);
		FeatureStore store = new FeatureStore(provider.getName());
		try {
			provider.open(store);
		} catch (DataException e) {
			throw new InitializeException(provider.getName(), e);
		}
		return store;
	}

	private Class[] getClasses(Hashtable registry, String name) throws ProviderNotRegisteredException {
		Class[] classes = (Class[]) registry.get(name);
		if (classes == null) {
			throw new ProviderNotRegisteredException(name);
		}
		return classes;
	}

	private Object create(Class c, DataParameters parameters, String name) throws InitializeException {
		try {
			if (parameters == null) {
				return c.getDeclaredConstructor().newInstance();
			}
			return c.getConstructor(new Class[] {parameters.getClass()}).newInstance(new Object[] {parameters});
		} catch (InvocationTargetException e) {
			throw new InitializeException(name, e.getCause());
		} catch (Exception e) {
			throw new InitializeException(name, e);
		}
	}
}
