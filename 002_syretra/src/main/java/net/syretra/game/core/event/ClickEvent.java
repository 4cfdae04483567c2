package net.syretra.game.core.event;

import net.syretra.network.packet.InputEvent;

/**
 * The player asks for the next message of the queue.
 */
public final class ClickEvent extends InputEvent {
}
