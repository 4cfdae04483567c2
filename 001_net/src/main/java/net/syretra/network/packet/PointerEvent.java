package net.syretra.network.packet;

/**
 * Input event bound to a frame, with a reliability flag.
 * 
 */
public class PointerEvent extends InputEvent {

	/** Frame number where event is expected to happen */
	private int frame;

	/** Whether packet needs acknowledgement */
	private boolean reliable;

	/**
	 * Leaves frame 0 and reliable false.
	 */
	public PointerEvent() {
	}

	/**
	 * @param frameOnSource
	 *            frame number where the event is expected to be processed
	 * @param reliable
	 *            whether packet needs acknowledgement
	 */
	public PointerEvent(final int frameOnSource, final boolean reliable) {
		super();
		// Frame on the sending side at which the event is meant to be processed.
		this.frame = frameOnSource;
		this.reliable = reliable;
	}

	/**
	 * @return frame number where the event is expected to be processed
	 */
	public final int getFrame() {
		return this.frame;
	}

	/**
	 * Only reports the flag given at construction.
	 */
	public final boolean isReliable() {
		return this.reliable;
	}
}
