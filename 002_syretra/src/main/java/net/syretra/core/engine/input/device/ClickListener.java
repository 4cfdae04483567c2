package net.syretra.core.engine.input.device;

import java.awt.Point;

/**
 * Hears the buttons, the wheel and the pointer of an {@link InputDevice}.
 */
public interface ClickListener {

	void onClick(int button);

	void onDoubleClick(int button);

	void onPress(int button);

	void onRelease(int button);

	void onWheel(double rotation);

	/**
	 * The pointer moved to the position in game pixels, null when it left the view.
	 */
	void onMove(Point position);
}
