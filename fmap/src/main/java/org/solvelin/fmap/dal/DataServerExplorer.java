package org.solvelin.fmap.dal;

/**
 * Tells what data a server offers; each kind of server has its own explorer, which asks the
 * server when it is created.
 */
public interface DataServerExplorer {
}
