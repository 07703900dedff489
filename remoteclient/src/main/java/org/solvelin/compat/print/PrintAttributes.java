package org.solvelin.compat.print;

/**
 * The settings of a printed page, handed to the symbols that print; nothing prints here.
 */
public class PrintAttributes {
}
