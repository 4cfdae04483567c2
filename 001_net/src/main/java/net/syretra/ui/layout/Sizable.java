/*
 * Declares no members; BoundedWidget and Widget implement it as a marker type.
 */
package net.syretra.ui.layout;

public interface Sizable {
}
