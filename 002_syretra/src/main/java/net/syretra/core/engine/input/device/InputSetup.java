package net.syretra.core.engine.input.device;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import net.syretra.core.engine.simulation.Binding;

/**
 * The state of a pointer device: whether it is there, its button bindings, the pointer, the cursor and
 * the actions its buttons drive.
 */
public class InputSetup {

	private boolean available;
	private Binding[] bindings = new Binding[0];
	private Point pointer;
	private Point externalPointer;
	private boolean hidden;
	private boolean dragging;
	/** Per owner, its actions by button name */
	private final Map buttonBindings = new HashMap();
	/** Per owner, its sources by key */
	private final Map sourceBindings = new HashMap();

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setBindings(Binding[] bindings) {
		this.bindings = bindings;
	}

	public Binding[] getBindings() {
		return bindings;
	}

	public void setPointer(Point pointer) {
		this.pointer = pointer;
	}

	public Point getPointer() {
		return pointer;
	}

	public Map getButtonBindings() {
		return buttonBindings;
	}

	public Map getSourceBindings() {
		return sourceBindings;
	}

	/**
	 * Whether a pointer position is given from outside instead of the device's own.
	 */
	public boolean isExternalPointer() {
		return externalPointer != null;
	}

	public Point getExternalPointer() {
		return externalPointer;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}
}
