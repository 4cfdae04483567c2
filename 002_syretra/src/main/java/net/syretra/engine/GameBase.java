/*
 * Abstract fixed-rate game loop. The constructor builds the platform display, simulation,
 * renderers, input handler, event bus and audio; start then runs run on a maximum-priority thread.
 * On each pass the loop steps the simulation and turns elapsed time into a fractional count of
 * updates at targetFps. It runs a capped batch of those updates, then draws a frame when an update
 * ran or, in mouse mode, when the mouse moved, and saves any requested screenshot. Subclasses
 * supply init, update, render and isGameOver. When the loop ends, the input handler, display and
 * audio are disposed and the process exits.
 */
package net.syretra.engine;

import java.awt.Point;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.Random;

import javax.imageio.ImageIO;

import net.syretra.app.launcher.InputDevice;
import net.syretra.audio.Audio;
import net.syretra.audio.AudioController;
import net.syretra.core.engine.event.EventBus;
import net.syretra.core.engine.event.FrameTracker;
import net.syretra.core.engine.event.InputListener;
import net.syretra.core.engine.event.input.ButtonEvent;
import net.syretra.engine.core.display.Display;
import net.syretra.image.GameConfig;
import net.syretra.image.Platform;
import net.syretra.image.PlatformFactory;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.core.engine.simulation.Binding;
import net.syretra.core.engine.simulation.Simulation;
import net.syretra.core.engine.simulation.SimulationFactory;
import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.errordialog.ErrorHandler;
import net.syretra.network.NetworkHandle;
import net.syretra.network.packet.InputEvent;
import net.syretra.core.engine.view.input.InputFactory;
import net.syretra.core.engine.view.input.InputHandler;
import net.syretra.core.engine.view.overlay.OverlayFactory;
import net.syretra.core.engine.view.overlay.OverlayRenderer;
import net.syretra.core.engine.view.scene.RendererFactory;
import net.syretra.core.engine.view.scene.SceneRenderer;

public abstract class GameBase implements Runnable, InputListener {
	private Platform platform;
	protected Simulation logic;
	protected AudioController audio;
	protected SceneRenderer renderer;
	protected InputHandler inputHandler;
	protected OverlayRenderer overlay;
	protected FrameTracker eventBus;
	protected Display display;
	protected InputDevice[] controllers;
	/** Main loop active */
	private volatile boolean running = false;
	/** Target update frequency */
	protected int targetFps = 60;
	/** Mouse position check interval, ms */
	private int mouseCheckInterval = -1;
	/** Frames rendered during the last second */
	protected int fps;
	/**
	 * Copy of the last rendered frame, used only in mouse mode and reallocated whenever the
	 * display buffer changes size.
	 */
	private ImageBuffer lastFrame;
	/**
	 * Running averages in ms: each sample is averaged with the old value, e.g. 10 then 20 gives
	 * 15, then 30 gives 22 by integer division.
	 */
	protected long renderTime;
	protected long updateTime;
	/** Capture screenshot on next rendering cycle */
	private boolean screenshotRequested;
	/**
	 * Falls back to the relative directory "screenshot" when null at capture time.
	 */
	private Path screenshotDir;
	private String screenshotPrefix;
	/**
	 * Bare file name of the last saved capture; null from a request until that capture is written.
	 */
	private String lastScreenshot;
	/** Close request processed */
	private boolean gameOverHandled;
	/** No FPS limit */
	protected boolean unlimitedFps;

	/** Start main loop */
	public final void start() {
		Thread t = new Thread(this, "MainGame");
		t.setPriority(Thread.MAX_PRIORITY);
		// Set before the thread starts, so the loop's first check already sees true.
		running = true;
		t.start();
	}

	/** Stop main loop */
	public final void stop() {
		// Only clears the flag: the loop finishes its current pass, then disposes and exits the
		// process.
		running = false;
	}

	protected abstract void init();

	/**
	 * Audio.init throws once audio exists, so only one instance can be built per process. The
	 * display is made before the simulation because the simulation takes its size from the display
	 * buffer.
	 */
	protected GameBase(GameConfig config, InputDevice input) {
		platform = PlatformFactory.create(config);
		display = platform.createDisplay();
		logic = SimulationFactory.create(display.getBuffer().width, display.getBuffer().height, input);
		renderer = RendererFactory.create(logic);
		overlay = OverlayFactory.create(logic);
		inputHandler = InputFactory.create(logic);
		eventBus = EventBus.create();
		eventBus.register(this);
		audio = Audio.init();
	}

	/**
	 * Default adds no crash report text; run hands this method to ErrorHandler.
	 */
	public String getCrashReport() {
		return null;
	}

	@Override
	public void run() {
		// Sets the process-wide default handler, so uncaught exceptions on threads without their
		// own handler reach ErrorHandler.
		Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler(this::getCrashReport));
		try {
			init();
			display.show();
			long lastTime = System.nanoTime();
			// Fractional updates earned from elapsed time; whole units move to pendingUpdates on
			// each pass.
			double readyUpdates = 0;
			int fpsCounter = 0;
			long fpsTime = System.currentTimeMillis();
			int pendingUpdates = 0;
			// Time of the last mouse position check, in ns.
			long lastRenderTime = System.nanoTime();
			Point lastMousePos = logic.getInput().getMousePosition();
			while (running) {
				if (!display.isIconified()) {
					logic.step();
				}
				// Close requested?
				if (display.isCloseRequested() && !gameOverHandled) {
					gameOverHandled = true;
					if (isGameOver()) {
						running = false;
					}
				}
				boolean render = false;
				boolean mouseMoved = false;
				// Track mouse position
				if (mouseCheckInterval != -1) {
					long time = System.nanoTime();
					// The interval is in ms, so it is scaled to ns; e.g. 50 means checks at least
					// 50,000,000 ns apart.
					if (time - lastRenderTime > mouseCheckInterval * 1000000L) {
						lastRenderTime = time;
						Point newMousePos = logic.getInput().getCurrentMousePosition();
						// Movement counts only while the pointer is inside and its position
						// changed; lastMousePos is updated either way.
						if (logic.getInput().isMouseInside() && !Objects.equals(lastMousePos, newMousePos)) {
							mouseMoved = true;
						}
						lastMousePos = newMousePos;
					}
				}
				// Update logic
				double updatePeriod = 1000000000.0 / targetFps;
				// Moves the whole part across, e.g. 2.4 ready adds 2 pending and leaves 0.4.
				while (readyUpdates >= 1) {
					pendingUpdates++;
					readyUpdates--;
				}
				// Avoid negative updates
				if (pendingUpdates < 0) {
					pendingUpdates = 0;
				}
				// Cap the backlog of updates
				if (pendingUpdates > 20) {
					pendingUpdates = 20;
				}
				int updatesThisPass = pendingUpdates;
				// A backlog of 1 or 2 runs a single update now and keeps the rest; 3 or more run
				// in full. e.g. 2 pending runs 1 and leaves 1, while 5 runs all 5.
				if (updatesThisPass > 0 && updatesThisPass < 3) {
					updatesThisPass = 1;
				}
				for (int i = 0; i < updatesThisPass; i++) {
					pendingUpdates--;
					long updateStart = System.currentTimeMillis();
					eventBus.beginFrame();
					display.applyMode();
					logic.advance();
					FrameData input = logic.getInput().getFrame();
					afterUpdate();
					inputHandler.process(input);
					// A scene renderer handles this per-update step itself; otherwise the overlay
					// and the subclass update run.
					if (renderer.usesScene()) {
						renderer.render(input);
					} else {
						overlay.update(input);
						update();
					}
					eventBus.endFrame();
					long frameUpdateTime = System.currentTimeMillis() - updateStart;
					if (updateTime == 0) {
						updateTime = frameUpdateTime;
					} else {
						updateTime = (updateTime + frameUpdateTime) / 2;
					}
					render = true;
				}
				// An iconified window is not drawn on this pass.
				if (display.isIconified()) {
					render = false;
					mouseMoved = false;
				}
				// Display update
				if (render || mouseMoved) {
					fpsCounter++;
					display.beginFrame(screenshotRequested);
					// Detach the shared random source while rendering
					Random savedRandom = NetworkHandle.random;
					NetworkHandle.random = null;
					long renderStart = System.currentTimeMillis();
					// The display's offscreen buffer
					ImageBuffer buffer = display.getBuffer();
					// In mouse mode the frame is drawn into the kept last frame
					boolean mouseMode = mouseCheckInterval != -1;
					ImageBuffer frameBuffer = buffer;
					if (mouseMode) {
						// A new buffer forces a full render, so it is drawn before being copied
						// out.
						if (lastFrame == null || lastFrame.width != buffer.width
								|| lastFrame.height != buffer.height) {
							lastFrame = new ImageBuffer(buffer.width, buffer.height);
							render = true;
						}
						frameBuffer = lastFrame;
					}
					// On a mouse-only pass render stays false: the kept frame is copied unchanged
					// and only the drag is drawn over it.
					if (render) {
						frameBuffer.setOffset(0, 0);
						if (renderer.usesScene()) {
							renderer.render(frameBuffer);
						} else {
							render(frameBuffer);
							overlay.draw(frameBuffer);
						}
						inputHandler.draw(frameBuffer);
						// Reset again so postRender draws from the origin whatever offset the
						// drawing left.
						frameBuffer.setOffset(0, 0);
						postRender(frameBuffer);
					}
					// Copy the kept frame to the display's buffer
					if (mouseMode) {
						buffer.draw(lastFrame, 0, 0);
					}
					// Drawn on the display buffer after the copy, so the drag never lands in the
					// kept frame.
					logic.getInput().drawDrag(buffer);
					long frameRenderTime = System.currentTimeMillis() - renderStart;
					if (renderTime == 0) {
						renderTime = frameRenderTime;
					} else {
						renderTime = (renderTime + frameRenderTime) / 2;
					}
					NetworkHandle.random = savedRandom;
					display.present();
					display.endFrame();
					if (screenshotRequested) {
						screenshotRequested = false;
						if (screenshotDir == null) {
							screenshotDir = Paths.get("screenshot");
						}
						try {
							Files.createDirectories(screenshotDir);
						} catch (IOException e) {
							e.printStackTrace();
						}
						String prefix = !(screenshotPrefix == null || screenshotPrefix.isEmpty())
								? screenshotPrefix + "-"
								: "";
						// The name is the optional prefix and a dash, then the local time to the
						// second, so two captures in one second share a file name.
						String baseName = prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"));
						String fileName = baseName + ".png";
						try {
							ImageIO.write(display.getSnapshot(), "png", screenshotDir.resolve(fileName).toFile());
						} catch (IOException e) {
							throw new RuntimeException("Error saving image", e);
						}
						lastScreenshot = fileName;
					}
				}
				long currentTime = System.nanoTime();
				// Elapsed time in update periods, e.g. 25 ms at 60 fps adds 1.5.
				readyUpdates += (currentTime - lastTime) / updatePeriod;
				lastTime = currentTime;
				if (!unlimitedFps) {
					try {
						// Yields about 1 ms per pass unless unlimitedFps is set.
						Thread.sleep(1);
					} catch (InterruptedException e) {
						// Ignore
					}
				}
				// Advancing by exactly 1000 keeps the one-second windows from drifting; fps counts
				// drawn frames, not updates.
				if (System.currentTimeMillis() - fpsTime > 1000) {
					fpsTime += 1000;
					fps = fpsCounter;
					fpsCounter = 0;
				}
			}
		} finally {
			// Auto shutdown
			try {
				// Cleanup errors are swallowed; an exception from the loop still passes through
				// here to the uncaught handler and skips the exit below.
				inputHandler.dispose();
				display.dispose();
				audio.dispose();
			} catch (Exception e) {
			}
		}
		System.exit(0);
	}

	protected abstract void update();

	protected void afterUpdate() {
	}

	/**
	 * e.g. n = 3 at targetFps 60 gives 180, the number of updates in 3 seconds at the target rate.
	 */
	public final int scaleToFps(int n) {
		return n * targetFps;
	}

	protected abstract boolean isGameOver();

	protected abstract void render(ImageBuffer buffer);

	protected void postRender(ImageBuffer buffer) {
	}

	@Override
	public void handleInput(int player, InputEvent input) {
		// Only button events for a player with a configured device change a binding; any other
		// input is ignored.
		if (input instanceof ButtonEvent && controllers != null && controllers.length > player) {
			ButtonEvent keyEvent = (ButtonEvent) input;
			Binding binding;
			if ((binding = controllers[player].getBinding(keyEvent.getCode())) != null) {
				binding.setState(keyEvent.getState());
			}
		}
	}

	/** Request screenshot capture on next render cycle */
	public final void requestScreenshot(String namePrefix, Path screenshotDir) {
		// Only records the request; the next drawn frame saves it, and getLastScreenshot returns
		// null until then.
		this.screenshotPrefix = namePrefix;
		this.screenshotDir = screenshotDir;
		this.lastScreenshot = null;
		this.screenshotRequested = true;
	}

	public final String getLastScreenshot() {
		return lastScreenshot;
	}
}
