package org.solvelin.mobile.core.auxfunctions;

/**
 * Writes a message on the console. With newLine the message ends its line.
 */
public class ShowMessage {

	public static void Show(String message) {
		Show(message, false);
	}

	public static void Show(String message, boolean newLine) {
		if (newLine) {
			System.out.println(message);
		} else {
			System.out.print(message);
			System.out.flush();
		}
	}
}
