package net.syretra.network.packet;

/**
 * Root of the packet class hierarchy.
 * 
 */
public abstract class Message {
}
