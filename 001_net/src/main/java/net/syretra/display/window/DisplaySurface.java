package net.syretra.display.window;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;

import javax.swing.JFrame;
import javax.swing.JPanel;

import com.garvitix.util.GameSystems;
import net.syretra.render.FullScreenMode;
import net.syretra.render.Renderer;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.input.keymap.KeyInputSource;
import net.syretra.input.pointer.PointerBase;

/**
 * Rendering implementation using a Java Swing {@link JFrame}.
 * Supports both fullscreen and windowed modes, and can be scaled.
 */
public final class DisplaySurface extends WindowAdapter implements Renderer {

	private BufferStrategy bufferStrategy;

	private GraphicsEnvironment environment;
	private int deviceIndex = -1;
	private GraphicsDevice device;
	private Dimension size = new Dimension();
	private FullScreenMode displayMode = FullScreenMode.NONE;
	private int scale = 1;

	private JFrame frame;
	private Canvas canvas;
	private Graphics graphics;

	private boolean closeRequested;
	private boolean focused;
	private boolean iconified;

	private KeyboardInput keyInput;
	private MouseInput mouseInput;

	private ImageBuffer buffer;

	/**
	 * Creates the frame, canvas, and layout.
	 */
	@Override
	public final void initialize() {
		// A non-null frame marks the surface as initialized; destroy clears it, so initialize can
		// run again afterwards.
		if (frame != null) throw new IllegalStateException("Display already initialized");

		environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] devices = environment.getScreenDevices();
		deviceIndex = GameSystems.getDefaultScreenIndex();
		// The index from GameSystems is used directly, so a value outside the device array throws
		// here.
		device = devices[deviceIndex];

		frame = new JFrame(device.getDefaultConfiguration());
		// Frames are drawn actively through the buffer strategy, so AWT repaint requests on the
		// frame and canvas are ignored.
		frame.setIgnoreRepaint(true);
		JPanel panel = new JPanel(new BorderLayout());
		canvas = new Canvas();
		canvas.setIgnoreRepaint(true);
		canvas.setBackground(Color.BLACK);
		panel.add(canvas);
		frame.setContentPane(panel);
		frame.addWindowListener(this);
		// Closing the window only sets closeRequested; the caller polls isCloseRequested and
		// decides when to call destroy.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Without this, Tab and Shift+Tab move focus instead of reaching the key listener on the
		// canvas.
		canvas.setFocusTraversalKeysEnabled(false);
		// Must run after device is set, because setSize reads the device's display mode to pick a
		// default size.
		setSize(null);
	}

	// -------------------------------------------------------------------------
	// Window events
	//

	@Override
	public final void windowClosing(WindowEvent e) {
		closeRequested = true;
	}

	@Override
	public final void windowActivated(WindowEvent e) {
		focused = true;
		// Key listeners are attached to the canvas, so it needs focus to receive keys.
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

	/** Updates the stored size and device after a resize and reallocates the buffer if needed. */
	@Override
	public final void updateBounds() {
		// In fullscreen the stored size keeps the windowed size, so it can be restored when
		// leaving fullscreen.
		if (!displayMode.isFullScreen()) size.setSize(canvas.getWidth(), canvas.getHeight());
		device = frame.getGraphicsConfiguration().getDevice();
		deviceIndex = GameSystems.indexOfScreen(device);

		// Integer division truncates, e.g. an 801-pixel-wide canvas at scale 2 gives a
		// 400-pixel-wide buffer.
		if (buffer.width != canvas.getWidth() / scale || buffer.height != canvas.getHeight() / scale) {
			buffer = new ImageBuffer(canvas.getWidth() / scale, canvas.getHeight() / scale);
		}
	}

	/** Applies the current display mode (windowed, fullscreen, borderless). */
	@Override
	public final void applyDisplayMode() {
		if (frame == null) throw new IllegalStateException("Surface not initialized");

		// A frame's decoration can only change while it is not displayable, so a visible frame is
		// disposed first; setVisible below shows it again.
		if (frame.isUndecorated() != this.displayMode.isFullScreen() && this.frame.isVisible()) {
			this.frame.dispose();
		}

		this.frame.setUndecorated(this.displayMode.isFullScreen());
		this.frame.setResizable(!this.displayMode.isFullScreen());

		// Recentre only when the frame sits on a different device than the target.
		if (this.frame.getGraphicsConfiguration() != this.device.getDefaultConfiguration()) {
			GameSystems.centerFrameOnDevice(this.frame, this.device);
		}

		if (this.displayMode.isFullScreen()) {
			if (this.displayMode == FullScreenMode.EXCLUSIVE) {
				this.device.setFullScreenWindow(this.frame);
			} else {
				// In borderless mode the canvas is pinned to the device's bounds before the frame
				// is maximized.
				Rectangle bounds = this.device.getDefaultConfiguration().getBounds();
				final Dimension screenSize = bounds.getSize();
				this.canvas.setPreferredSize(screenSize);
				this.canvas.setMinimumSize(screenSize);
				this.canvas.setMaximumSize(screenSize);
				this.frame.pack();
				this.frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			}
		} else {
			if (this.displayMode == FullScreenMode.EXCLUSIVE) {
				this.device.setFullScreenWindow(null);
			}
			this.canvas.setPreferredSize(this.size);
			this.canvas.setMinimumSize(this.size);
			this.canvas.setMaximumSize(this.size);
			this.frame.pack();
			this.frame.setExtendedState(JFrame.NORMAL);
			GameSystems.centerFrameOnDevice(this.frame, this.device);
		}

		this.frame.setVisible(true);
		// The buffer is sized only after pack and setVisible, when the canvas has its laid-out
		// size.
		this.buffer = new ImageBuffer(this.canvas.getWidth() / this.scale, this.canvas.getHeight() / this.scale);

		if (this.bufferStrategy == null) {
			// createBufferStrategy needs a displayable canvas, so it follows setVisible; it is
			// created once per canvas, with three buffers.
			canvas.createBufferStrategy(3);
			this.bufferStrategy = canvas.getBufferStrategy();
		}
	}

	/** Begins a draw cycle by clearing the canvas and getting graphics context. */
	@Override
	public final void beginDraw() {
		// A draw cycle is beginDraw, present, endUpdate, in that order; present and endUpdate rely
		// on graphics and bufferStrategy set earlier.
		this.graphics = this.bufferStrategy.getDrawGraphics();
		this.graphics.setColor(Color.BLACK);
		this.graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
		this.graphics.translate(0, 0);
		this.graphics.clipRect(
				0, 0,
				this.canvas.getWidth(),
				this.canvas.getHeight()
		);
	}

	/** Draws the current buffer image to the canvas, stretched to fit. */
	@Override
	public final void present() {
		// Scales the buffer up to the canvas, e.g. a 400x300 buffer at scale 2 fills an 800x600
		// canvas.
		this.graphics.drawImage(this.buffer.image,
				0, 0,
				this.canvas.getWidth(),
				this.canvas.getHeight(),
				null
		);
	}

	/** Ends draw and flips the buffer. */
	@Override
	public final void endUpdate() {
		this.graphics.dispose();
		this.graphics = null;
		this.bufferStrategy.show();
	}

	/**
	 * Returns true if a window close event has been requested.
	 */
	@Override
	public final boolean isCloseRequested() {
		return this.closeRequested;
	}

	/**
	 * Cleans up frame.
	 */
	@Override
	public final void destroy() {
		this.frame.dispose();
		this.frame = null;
		this.bufferStrategy = null;
	}

	/** Sets integer scaling of image buffer to canvas. */
	@Override
	public final void setScale(int scale) {
		// Non-positive values fall back to 1. The buffer is not resized here; the new scale takes
		// effect at the next updateBounds, applyDisplayMode or setSize.
		if (scale <= 0) scale = 1;
		if (this.scale == scale) return;
		this.scale = scale;
		if (mouseInput != null) this.mouseInput.setScale(this.scale);
	}

	/** Sets the title on the frame. */
	@Override
	public final void setTitle(String title) {
		this.frame.setTitle(title);
	}

	/** Sets the windowed mode size. Values below 100 are replaced by defaults based on the display mode. */
	@Override
	public final void setSize(Dimension size) {
		int newWidth = 0;
		int newHeight = 0;

		if (size != null) {
			newWidth = size.width;
			newHeight = size.height;
		}

		int displayWidth = this.device.getDisplayMode().getWidth();
		int displayHeight = this.device.getDisplayMode().getHeight();

		// Picks the largest standard width that leaves more than 100 pixels of margin, e.g. a
		// 1366-wide display gets 1024.
		if (newWidth < 100) {
			if (displayWidth > 1280 + 100) {
				newWidth = 1280;
			} else if (displayWidth > 1024 + 100) {
				newWidth = 1024;
			} else if (displayWidth > 800 + 100) {
				newWidth = 800;
			} else {
				newWidth = displayWidth - 100;
			}
		}

		// Same rule for height, e.g. a 768-high display gets 600.
		if (newHeight < 100) {
			if (displayHeight > 1024 + 100) {
				newHeight = 1024;
			} else if (displayHeight > 768 + 100) {
				newHeight = 768;
			} else if (displayHeight > 600 + 100) {
				newHeight = 600;
			} else {
				newHeight = displayHeight - 100;
			}
		}

		this.size.setSize(newWidth, newHeight);
		// While fullscreen or hidden only the stored size changes; applyDisplayMode applies it
		// later.
		if (!this.displayMode.isFullScreen() && this.frame.isVisible()) {
			this.canvas.setPreferredSize(this.size);
			this.canvas.setMinimumSize(this.size);
			this.canvas.setMaximumSize(this.size);
			this.frame.pack();
			this.buffer = new ImageBuffer(this.canvas.getWidth() / this.scale, this.canvas.getHeight() / this.scale);
		}
	}

	/** Makes the frame non-resizable; the argument is ignored. */
	@Override
	public final void setResizable(boolean resizable) {
		this.frame.setResizable(false);
	}

	/** Returns true while the frame is the active window. */
	@Override
	public final boolean isFocused() {
		return this.focused;
	}

	/** Returns true while the frame is iconified. */
	@Override
	public final boolean isIconified() {
		return this.iconified;
	}

	// -------------------------------------------------------------------------
	// Input
	//

	/** Gets the keyboard input handler. */
	@Override
	public final KeyInputSource getKeyboard() {
		// Created on first request and attached to the canvas once; later calls return the same
		// instance.
		if (this.keyInput == null) {
			this.keyInput = new KeyboardInput();
			this.canvas.addKeyListener(this.keyInput);
		}
		return this.keyInput;
	}

	/** Gets the mouse input handler. */
	@Override
	public final PointerBase getMouse() {
		if (this.mouseInput == null) {
			this.mouseInput = new MouseInput(this.canvas);
			this.canvas.addMouseListener(this.mouseInput);
			this.canvas.addMouseMotionListener(this.mouseInput);
			this.canvas.addMouseWheelListener(this.mouseInput);
			// The handler starts with the current scale; setScale keeps it updated
			// afterwards.
			this.mouseInput.setScale(this.scale);
		}
		return this.mouseInput;
	}

	/** Gets the internal ImageBuffer. */
	@Override
	public final ImageBuffer getBuffer() {
		return this.buffer;
	}

}
