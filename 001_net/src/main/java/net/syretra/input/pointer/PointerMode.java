/*
 * Integer constants for the controller's cursor modes: CLICK, HOLD and LONG_PRESS, valued 1 to 3.
 */
package net.syretra.input.pointer;

public final class PointerMode {

	private PointerMode() {
	}

	public static final int CLICK = 1;
	public static final int HOLD = 2;
	public static final int LONG_PRESS = 3;
	private static final int modes[] = { 1, 2, 3 };

}
