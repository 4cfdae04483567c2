/*
 * An InputMapping subtype that the controller keeps in the state's target array and deactivates on
 * reset.
 */
package net.syretra.input.pointer;

import net.syretra.input.InputMapping;

public final class PointerTarget extends InputMapping {

	public PointerTarget() {}
}
