/*
 * Integer mode constants; DISABLED and RESTRICTED share the values 1 and 2 with SINGLE and DOUBLE,
 * so they cannot be told apart at runtime.
 */
package net.syretra.input.keymap;

public final class MappingMode {

	private MappingMode() {
	}

	public static final int SINGLE = 1;
	public static final int DOUBLE = 2;
	public static final int ENABLED = 3;
	public static final int DISABLED = 1;
	public static final int RESTRICTED = 2;
	private static final int modes[] = { 1, 2, 3 };

}
