package net.syretra.engine.core.display;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import net.syretra.core.engine.input.device.InputDevice;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.input.keyboard.KeyInput;
import net.syretra.render.FullScreenMode;

/**
 * The game's window. Set up with {@link #init()}, then title, mode, scale and size, then {@link #show()};
 * {@link #applyMode()} applies a new mode. Each frame: {@link #beginFrame(boolean)}, draw into
 * {@link #getBuffer()}, {@link #present()}, {@link #endFrame()}. {@link #dispose()} at the end.
 */
public interface Display {

	void init();

	void applyMode();

	void show();

	void beginFrame(boolean snapshot);

	void present();

	void drawBuffer(ImageBuffer buffer, int width, int height);

	void endFrame();

	BufferedImage getSnapshot();

	boolean isCloseRequested();

	void dispose();

	void setScale(int scale);

	void setTitle(String title);

	void setMode(FullScreenMode mode);

	FullScreenMode getMode();

	void setWindowSize(Dimension size);

	Dimension getSize();

	void setScreen(int screen);

	int getScreen();

	boolean isFocused();

	boolean isIconified();

	KeyInput getKeyInput();

	InputDevice getMouseInput();

	ImageBuffer getBuffer();
}
