/*
 * Marker subtype of InputMapping used as the key table's single root entry.
 */
package net.syretra.input.keymap;

import net.syretra.input.InputMapping;

public final class RootMapping extends InputMapping {

}
