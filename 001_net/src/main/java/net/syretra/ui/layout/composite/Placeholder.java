/*
 * Declares no fields, methods or constructors beyond the implicit default one.
 */
package net.syretra.ui.layout.composite;

public class Placeholder {

}
