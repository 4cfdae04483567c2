/*
 * Checked exception for render setup failures, with constructors that wrap an underlying cause.
 */
package net.syretra.render;

public final class RenderException extends Exception {

	public RenderException() {
		super();
	}
	
	public RenderException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
	public RenderException(final Throwable cause) {
		super(cause);
	}

}
