package net.syretra.core.engine.simulation;

/**
 * A key or mouse button of a player's controls: pressed or not, and whether the last press was a double
 * click.
 */
public class Binding {

	private final int code;
	private boolean pressed;
	private boolean doubleClick;

	public Binding(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public boolean isPressed() {
		return pressed;
	}

	/**
	 * The state an input event brings: pressed or released.
	 */
	public void setState(boolean pressed) {
		this.pressed = pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public void setDoubleClick(boolean doubleClick) {
		this.doubleClick = doubleClick;
	}
}
