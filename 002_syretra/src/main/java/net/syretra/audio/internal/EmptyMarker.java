/*
 * Declares an empty final class with no fields or methods.
 */
package net.syretra.audio.internal;

public final class EmptyMarker {

}
