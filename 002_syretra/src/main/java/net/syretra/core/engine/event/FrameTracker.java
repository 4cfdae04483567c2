package net.syretra.core.engine.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.syretra.network.packet.InputEvent;

/**
 * Collects the input events posted between frames: {@link #beginFrame()} takes those posted so far as
 * the frame's events, {@link #endFrame()} hands them to the listeners.
 */
public final class FrameTracker {

	private final Set<InputListener> listeners = new HashSet<>();
	private final List<Object[]> pending = new ArrayList<>();
	private List<Object[]> frameEvents = new ArrayList<>();

	FrameTracker() {
	}

	public void register(InputListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	void post(int player, InputEvent event) {
		synchronized (pending) {
			pending.add(new Object[] { player, event });
		}
	}

	public void beginFrame() {
		synchronized (pending) {
			frameEvents = new ArrayList<>(pending);
			pending.clear();
		}
	}

	public void endFrame() {
		synchronized (listeners) {
			for (Object[] event : frameEvents) {
				for (InputListener listener : listeners) {
					listener.handleInput((Integer) event[0], (InputEvent) event[1]);
				}
			}
		}
		frameEvents.clear();
	}
}
