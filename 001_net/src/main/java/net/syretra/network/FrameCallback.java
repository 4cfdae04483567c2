package net.syretra.network;

/**
 * Optional callback of a {@link NetworkHandle}.
 * 
 */
public interface FrameCallback {
}
