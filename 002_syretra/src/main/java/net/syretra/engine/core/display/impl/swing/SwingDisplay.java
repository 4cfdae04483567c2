/*
 * Shows engine-drawn image buffers in a JFrame that holds one Canvas painted through a
 * triple-buffered BufferStrategy. Calls must come in order: init builds the frame and sizes the
 * window, show makes it visible and creates the strategy, and each frame then runs beginFrame,
 * present or drawBuffer, and endFrame. A mode asked for with setMode is only stored as pending,
 * and applyMode carries it out, which may rebuild the native frame and its strategy. Window events
 * set flags that the engine reads later, and the drawing buffer is kept at the canvas size divided
 * by scale.
 */
package net.syretra.engine.core.display.impl.swing;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

import com.garvitix.util.GameSystems;

import net.syretra.core.engine.input.device.InputDevice;
import net.syretra.core.engine.input.device.InputSetup;
import net.syretra.engine.core.display.Display;
import net.syretra.graphics.swing.MouseInputHandler;
import net.syretra.render.FullScreenMode;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.input.keyboard.KeyInput;

/**
 * Swing/AWT implementation of the {@link Display} interface.
 * 
 * This class provides a wrapper for managing the display using Swing components.
 */
public final class SwingDisplay extends WindowAdapter implements Display {

	/**
	 * Set by init and read again by setScreen to list the screen devices.
	 */
	private GraphicsEnvironment environment;
	// index of the current screen, -1 until initialized
	private int currentScreen = -1;
	private GraphicsDevice device;

	private JFrame frame;
	private BufferStrategy strategy;
	private Canvas canvas;
	private Graphics graphics;

	private FullScreenMode mode;
	/**
	 * Mode requested by setMode and not yet applied; null means nothing is pending, and applyMode
	 * clears it once used.
	 */
	private FullScreenMode newMode;

	// remembered window size, tracked while not in a full-screen mode
	private Dimension windowSize = new Dimension();
	private boolean closeRequested;
	private KeyInputImpl keyInput;
	private MouseInputHandler mouseInput;

	private boolean focused, iconified;

	/**
	 * Integer upscaling factor, always at least 1. For example, a 1280x720 canvas at scale 2 gets
	 * a 640x360 buffer, which present draws back at 1280x720.
	 */
	private int scale = 1;

	/**
	 * Copy of the current frame's output, made only when beginFrame asks for it; the next
	 * beginFrame replaces it, so getSnapshot returns only the latest frame.
	 */
	private BufferedImage snapshot;
	private Graphics snapshotGraphics;
	private ImageBuffer buffer;

	public SwingDisplay() {
		mode = FullScreenMode.NONE;
	}

	// ==========================================================================

	/**
	 * Initializes display using default configuration.
	 *
	 * If the display has already been initialized then IllegalStateException is thrown.
	 */
	@Override
	public final void init() {
		// The frame doubles as the initialized flag, which dispose resets to null.
		if (frame != null)
			throw new IllegalStateException("Display already initialized");

		environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] devices = environment.getScreenDevices();

		currentScreen = GameSystems.getDefaultScreenIndex();
		// The index from GameSystems.getDefaultScreenIndex() must be within the array of screen
		// devices.
		device = devices[currentScreen];

		// Building the frame on the chosen device's configuration opens it on that screen.
		frame = new JFrame(device.getDefaultConfiguration());
		frame.setIgnoreRepaint(true);

		JPanel panel = new JPanel(new BorderLayout());

		canvas = new Canvas();
		canvas.setIgnoreRepaint(true);
		canvas.setBackground(Color.BLACK);
		panel.add(canvas);
		frame.setContentPane(panel);

		frame.addWindowListener(this);
		// Closing the window only sets closeRequested through windowClosing, so the engine decides
		// when to call dispose.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// With traversal keys off, Tab reaches the key listener instead of moving focus away from
		// the canvas.
		canvas.setFocusTraversalKeysEnabled(false);

		// A null size picks a default from the screen resolution, then packs the frame and
		// allocates the buffer before show.
		setWindowSize(null);
	}

	// Window adapter events
	// ==========================================================================

	@Override
	public final void windowClosing(WindowEvent e) {
		closeRequested = true;
	}

	@Override
	public final void windowActivated(WindowEvent e) {
		focused = true;
		// Sends keyboard events to the canvas, where the key and mouse listeners are attached.
		canvas.requestFocusInWindow();
	}

	@Override
	public final void windowDeactivated(WindowEvent e) {
		focused = false;
	}

	@Override
	public final void windowIconified(WindowEvent e) {
		iconified = true;
	}

	@Override
	public final void windowDeiconified(WindowEvent e) {
		iconified = false;
	}

	// ==========================================================================

	@Override
	public final void applyMode() {
		// Read again because the window may have been moved to another screen since init or the
		// last setScreen.
		device = frame.getGraphicsConfiguration().getDevice();
		currentScreen = GameSystems.indexOfScreen(device);

		if (newMode != null) {
			FullScreenMode oldMode = mode;
			mode = newMode;
			newMode = null;

			boolean undecorated = frame.isUndecorated();

			// windowed full-screen mode uses an undecorated frame
			switch (mode) {
				case EXCLUSIVE:
				case NONE:
					if (undecorated)
						undecorated = false;
					break;
				case WINDOWED: {
					if (!undecorated)
						undecorated = true;
					break;
				}
			}

			// Decorations can only change while the frame is not displayable, so a shown frame is
			// disposed first, then made visible again with a new buffer strategy.
			if (undecorated != frame.isUndecorated()) {
				if (frame.isDisplayable()) {
					frame.setVisible(false);
					frame.dispose();
					// the canvas' buffer strategy went with the native peer
					strategy = null;
				}

				frame.setUndecorated(undecorated);

				if (!frame.isVisible())
					frame.setVisible(true);

				if (strategy == null) {
					canvas.createBufferStrategy(3);
					strategy = canvas.getBufferStrategy();
				}
			}

			// Moves from the old mode to the new one. For example, NONE to WINDOWED maximizes the
			// frame, EXCLUSIVE to WINDOWED leaves full screen first and then maximizes, and
			// WINDOWED to NONE restores the normal state, forces the stored window size and
			// centers the frame.
			switch (oldMode) {
				case WINDOWED:
					switch (mode) {
						case NONE:
							frame.setExtendedState(Frame.NORMAL);
							updateSize(true);
							GameSystems.centerFrameOnDevice(frame, null);
							break;
						case EXCLUSIVE:
							frame.setExtendedState(Frame.NORMAL);
							device.setFullScreenWindow(frame);
							break;
						case WINDOWED:
							break;
					}
					break;
				case NONE:
					switch (mode) {
						case EXCLUSIVE:
							device.setFullScreenWindow(frame);
							break;
						case WINDOWED:
							frame.setExtendedState(Frame.MAXIMIZED_BOTH);
							break;
						case NONE:
							break;
					}
					break;
				case EXCLUSIVE:
					switch (mode) {
						case NONE:
							device.setFullScreenWindow(null);
							break;
						case EXCLUSIVE:
							break;
						case WINDOWED:
							device.setFullScreenWindow(null);
							frame.setExtendedState(Frame.MAXIMIZED_BOTH);
							break;
					}
					break;
			}
		}

		// The maximized undecorated frame of windowed full screen stays fixed; the other modes
		// allow resizing.
		boolean resizable = mode != FullScreenMode.WINDOWED;
		if (frame.isResizable() != resizable)
			frame.setResizable(resizable);

		// The size is recorded only outside full screen, so that a later return to NONE restores
		// the last windowed size.
		if (!mode.isFullScreen() && (windowSize.width != canvas.getWidth() || windowSize.height != canvas.getHeight()))
			windowSize.setSize(canvas.getWidth(), canvas.getHeight());

		ensureBuffer();
	}

	private void ensureBuffer() {
		// Integer division truncates: an 801-pixel-wide canvas at scale 2 gives a 400-pixel
		// buffer. A new buffer is made only when these sizes change, and the old contents are
		// dropped.
		if (buffer == null || buffer.width != canvas.getWidth() / scale || buffer.height != canvas.getHeight() / scale)
			buffer = new ImageBuffer(canvas.getWidth() / scale, canvas.getHeight() / scale);
	}

	// ==========================================================================

	@Override
	public final void show() {
		if (frame == null)
			throw new IllegalStateException("Frame not initialized");

		// The frame must be displayable before createBufferStrategy, so it is shown first.
		frame.setVisible(true);
		GameSystems.centerFrameOnDevice(frame, device);

		if (strategy == null) {
			canvas.createBufferStrategy(3);
			strategy = canvas.getBufferStrategy();
		}
	}

	// ==========================================================================

	@Override
	public final void beginFrame(boolean snapshot) {
		// Requires a strategy from show or applyMode. The whole canvas is cleared to black, so a
		// column or row left uncovered by the scaled buffer (800 of 801 pixels) stays black.
		graphics = strategy.getDrawGraphics();
		graphics.setColor(Color.BLACK);
		graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		graphics.translate(0, 0);
		graphics.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());

		// A snapshot from the previous frame is dropped even when this frame asks for none.
		this.snapshot = null;
		if (snapshotGraphics != null) {
			snapshotGraphics.dispose();
			snapshotGraphics = null;
		}

		if (snapshot) {
			// The snapshot matches the canvas size, not the unscaled buffer size.
			this.snapshot = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB);
			snapshotGraphics = this.snapshot.getGraphics();
		}
	}

	@Override
	public final void present() {
		// Draws this display's own buffer scaled back up by scale; drawBuffer instead draws a
		// given buffer at an explicit size.
		BufferedImage image = buffer.toImage();

		graphics.drawImage(image, 0, 0, image.getWidth() * scale, image.getHeight() * scale, null);
		if (snapshot != null)
			snapshotGraphics.drawImage(image, 0, 0, image.getWidth() * scale, image.getHeight() * scale, null);
	}

	@Override
	public final void drawBuffer(ImageBuffer buffer, int width, int height) {
		BufferedImage image = buffer.toImage();

		graphics.drawImage(image, 0, 0, width, height, null);
		if (snapshot != null)
			snapshotGraphics.drawImage(image, 0, 0, width, height, null);
	}

	@Override
	public final void endFrame() {
		// The draw graphics is released before strategy.show flips the page; the snapshot image
		// stays available for getSnapshot.
		graphics.dispose();
		graphics = null;
		strategy.show();

		if (snapshot != null) {
			snapshotGraphics.dispose();
			snapshotGraphics = null;
		}
	}

	// ==========================================================================

	@Override
	public final BufferedImage getSnapshot() {
		return snapshot;
	}

	@Override
	public final boolean isCloseRequested() {
		return closeRequested;
	}

	@Override
	public final void dispose() {
		frame.dispose();
		frame = null;
		// the canvas' buffer strategy went with the native peer
		strategy = null;
	}

	// ==========================================================================

	@Override
	public final void setScale(int scale) {
		// Nonpositive values become 1. The buffer is not resized here; the next applyMode or
		// updateSize resizes it through ensureBuffer, and the mouse handler gets the new scale so
		// its coordinates match buffer pixels.
		if (scale <= 0)
			scale = 1;

		if (this.scale == scale)
			return;

		this.scale = scale;

		if (mouseInput != null)
			mouseInput.setScale(this.scale);
	}

	@Override
	public final void setTitle(String title) {
		frame.setTitle(title);
	}

	@Override
	public final void setMode(FullScreenMode mode) {
		if (mode == null)
			mode = FullScreenMode.NONE;

		// Asking for the current mode again drops a pending request for another.
		if (this.mode == mode) {
			newMode = null;
			return;
		}

		// An exclusive request on a device without full-screen support is ignored and the current
		// mode stays.
		if (mode == FullScreenMode.EXCLUSIVE && !device.isFullScreenSupported())
			return;

		this.newMode = mode;
	}

	@Override
	public final FullScreenMode getMode() {
		return mode;
	}

	@Override
	public final void setWindowSize(Dimension size) {
		int w = 0, h = 0;
		if (size != null) {
			w = size.width;
			h = size.height;
		}

		int screenWidth = device.getDisplayMode().getWidth();
		int screenHeight = device.getDisplayMode().getHeight();

		// Widths under 100 count as unset. For example, a 1366-pixel-wide screen is not above 1380
		// but is above 1124, so it gets 1024, and an 800-pixel screen gets 700.
		if (w < 100)
			if (screenWidth > 1380)
				w = 1280;
			else if (screenWidth > 1124)
				w = 1024;
			else if (screenWidth > 900)
				w = 800;
			else
				w = screenWidth - 100;

		if (h < 100)
			if (screenHeight > 1124)
				h = 1024;
			else if (screenHeight > 868)
				h = 768;
			else if (screenHeight > 700)
				h = 600;
			else
				h = screenHeight - 100;

		windowSize.setSize(w, h);

		updateSize(false);
	}

	private void updateSize(boolean force) {
		// In full screen the size is only stored; the WINDOWED to NONE step in applyMode applies
		// it with force.
		if (!force && mode.isFullScreen())
			return;

		canvas.setPreferredSize(windowSize);
		frame.pack();

		ensureBuffer();
	}

	@Override
	public final Dimension getSize() {
		// Returns the stored Dimension object itself, so changes made to it alter the remembered
		// size.
		return windowSize;
	}

	// ==========================================================================

	@Override
	public final void setScreen(int screen) {
		GraphicsDevice[] devices = environment.getScreenDevices();
		// An out-of-range index falls back to the default screen. Only a visible frame is moved
		// now; otherwise the new device is used by later setMode and show calls.
		if (screen < 0 || screen >= devices.length)
			screen = GameSystems.getDefaultScreenIndex();

		if (currentScreen != screen) {
			currentScreen = screen;
			device = devices[currentScreen];
			if (frame.isVisible())
				GameSystems.centerFrameOnDevice(frame, device);
		}
	}

	@Override
	public final int getScreen() {
		return currentScreen;
	}

	// ==========================================================================

	@Override
	public final boolean isFocused() {
		return focused;
	}

	@Override
	public final boolean isIconified() {
		return iconified;
	}

	// ==========================================================================

	@Override
	public final KeyInput getKeyInput() {
		// Created and attached to the canvas once, then reused.
		if (keyInput == null) {
			keyInput = new KeyInputImpl();
			canvas.addKeyListener(keyInput);
		}

		return keyInput;
	}

	@Override
	public final InputDevice getMouseInput() {
		if (mouseInput == null) {
			mouseInput = new MouseInputHandler(canvas);
			mouseInput.initDevices(new InputSetup());
			canvas.addMouseListener(mouseInput);
			canvas.addMouseMotionListener(mouseInput);
			canvas.addMouseWheelListener(mouseInput);

			// A handler created after setScale still starts with the current scale.
			mouseInput.setScale(scale);
		}
		return mouseInput;
	}

	// ==========================================================================

	@Override
	public final ImageBuffer getBuffer() {
		return buffer;
	}
}
