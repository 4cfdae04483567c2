package net.syretra.game.core.tutorial;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.base.ui.Target;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.ui.text.TextRenderer;
import net.syretra.game.core.GameContext;
import net.syretra.game.core.tutorial.steps.TutorialStep;
import net.syretra.i18n.Messages;

/**
 * The tutorial overlay: a square box in the top right corner of the map view with the task of the
 * stage. When the task is done the box says so and waits for a click that closes it. Without a step
 * nothing is shown.
 */
public final class TutorialWrapper implements Target {
	private static final int SIZE = 160;
	private static final TextRenderer text = new TextRenderer();

	private final TutorialStep step;
	private boolean finished;
	private boolean closed;
	private int top;
	private int x;
	private int y;
	private boolean shown;

	public TutorialWrapper(TutorialStep step) {
		this.step = step;
	}

	public boolean isFinished() {
		return finished && !closed;
	}

	public void close() {
		closed = true;
	}

	public void handleInput(FrameData frame) {
		if (step != null && !finished && step.isReached(GameContext.current()))
			finished = true;
	}

	/** The top of the map view, below which the box is placed. */
	public void setTop(int top) {
		this.top = top;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int height() {
		return SIZE;
	}

	public void setY(int y, int offset, boolean belowTop) {
		this.y = (belowTop ? top : 0) + y + offset;
		shown = true;
	}

	public void paint(ImageBuffer buffer) {
		if (step == null || closed || !shown)
			return;
		buffer.fillRect(x, y, SIZE, SIZE, 0xFF203040);
		buffer.drawBorder(x, y, SIZE, SIZE, 0xFFC0C0E0, 2);
		int lineY = y + 8;
		for (String line : step.lines()) {
			text.drawText(buffer, line, x + 8, lineY, 0);
			lineY += text.getHeight() + 4;
		}
		if (finished)
			text.drawText(buffer, Messages.getMessage("tutorial.done"), x + 8, y + SIZE - text.getHeight() - 8, 0);
	}
}
