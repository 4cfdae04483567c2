/*
 * Swing window holding a double-buffered canvas that the game draws onto each frame. createSurface
 * builds the frame and wires keyboard input into InputManager and window closing into
 * closeRequested. beginFrame obtains and clears the back buffer's graphics, which getGraphics
 * exposes to drawing code such as BitmapFont. endFrame disposes those graphics and shows the
 * buffer. Calls must come in order: createSurface, then beginFrame/endFrame pairs, then dispose.
 */
package net.syretra.render.java2d;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferStrategy;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.syretra.engine.core.input.InputManager;
import net.syretra.input.keys.KeyDispatcher;
import net.syretra.render.RenderSurface;

/**
 * RenderSurface that uses Java2D engine.
 */
public final class Java2DSurface implements RenderSurface {

	private static Font font = new Font("Monospaced", Font.BOLD, 12);
	private ImageLoader imageLoader;
	private BufferStrategy strategy;
	private int scale;
	private JFrame frame;
	private Canvas canvas;
	private Graphics2D graphics;
	
	/**
	 * Written by CloseListener from the AWT event thread. volatile makes the write visible to a
	 * loop polling isCloseRequested on another thread.
	 */
	volatile boolean closeRequested;
	
	@Override
	public final void setTitle(final String title) {
		if (frame == null) {
			throw new IllegalStateException("Surface not initialized");
		}
		frame.setTitle(title);
	}
	
	@Override
	public final void createSurface(final int width, final int height, int scale) {
		if (frame != null) {
			throw new IllegalStateException("Surface already initialized");
		}
		// Zero or negative scales fall back to 1. For example, width 320 and height 200 at scale 2
		// give a 640x400 canvas.
		if (scale <= 0) {
			scale = 1;
		}
		this.scale = scale;
		closeRequested = false;
		frame = new JFrame();
		final JPanel panel = (JPanel) frame.getContentPane();
		panel.setLayout(new BorderLayout());

		canvas = new Canvas();
		canvas.setPreferredSize(new Dimension(width * scale, height * scale));
		canvas.setMinimumSize(new Dimension(width * scale, height * scale));
		canvas.setMaximumSize(new Dimension(width * scale, height * scale));
		panel.add(canvas);
		
		final KeyDispatcher keyListener = new KeyDispatcher();
		canvas.addKeyListener(keyListener);
		InputManager.setInputSource(keyListener);
		
		frame.addWindowListener(new CloseListener(this));

		// System repaint requests are ignored because frames are drawn actively through the buffer
		// strategy.
		canvas.setIgnoreRepaint(true);

		frame.setResizable(false);
		frame.pack();

		frame.setLocationRelativeTo(null); // center the window
		frame.setVisible(true);
		canvas.requestFocus();
		
		// Created after pack and setVisible, once the canvas is displayable, which
		// createBufferStrategy requires. The 2 means one back buffer.
		canvas.createBufferStrategy(2);
		strategy = canvas.getBufferStrategy();
		imageLoader = new ImageLoader();
	}

	@Override
	public final void render() {
		beginFrame();
		endFrame();
	}
	
	@Override
	public final void beginFrame() {
		graphics = (Graphics2D) strategy.getDrawGraphics();
		graphics.setFont(font);
		if (scale > 1) {
			// Drawing code then uses unscaled coordinates: at scale 2, a pixel drawn at (10, 10)
			// covers (20, 20) to (21, 21).
			graphics.scale(scale, scale);
		}
		// make a full screen rectangle in the buffer's graphics context
		// then fill it with black
		graphics.setColor(Color.BLACK);
		graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

	}
	
	@Override
	public final void endFrame() {
		// deallocate the graphics context
		graphics.dispose();
		// Cleared so that getGraphics returns null outside a frame.
		graphics = null;
		strategy.show();
	}

	@Override
	public final boolean isCloseRequested() {
		return closeRequested;
	}
	
	@Override
	public final void dispose() {
		frame.dispose();
		frame = null;
	}

	public final ImageLoader getImageLoader() {
		return imageLoader;
	}
	
	public final Graphics2D getGraphics() {
		return graphics;
	}
	
}
