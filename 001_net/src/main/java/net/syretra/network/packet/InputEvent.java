package net.syretra.network.packet;

/**
 * Superclass for input events passed from the input queue to the game.
 * 
 */
public abstract class InputEvent extends PacketType {
}
