package net.syretra.engine.core.render.lwjgl;

import net.syretra.engine.core.input.InputManager;
import net.syretra.render.RenderException;
import net.syretra.render.RenderSurface;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

/**
 * Render surface backed by the global LWJGL Display, so only one can be created at a time.
 */
public final class DisplaySurface implements RenderSurface {

  /**
   * Create a new surface with a resolution of width x height. If the system
   * supports a suitable display mode, it will be switched.
   * 
   * @param scale
   *          The display scale, when the resolution should not match the actual
   *          display size.
   */
  @Override
  public final void createSurface(int width, int height, int scale) throws RenderException {
    // Display is process-wide state, so a second create is rejected instead of replacing the
    // window.
    if (Display.isCreated()) {
      throw new IllegalStateException("Surface already initialized");
    }

    // A scale of zero or below is treated as 1.
    if (scale <= 0) {
      scale = 1;
    }

    try {
      // Asks for modes at the scaled size and exactly 60 Hz. For example, 320x240 at scale 2
      // requests 640x480.
      DisplayMode[] modes = org.lwjgl.util.Display.getAvailableDisplayModes((width * scale),
          (height * scale), -1, -1, -1, -1, 60, 60);
      String[] props = new String[4];

      props[0] = ("width=" + (width * scale));
      props[1] = ("height=" + (height * scale));
      props[2] = "freq=60";
      // The colour depth is copied from the mode that is current before the display is created.
      props[3] = ("bpp=" + Display.getDisplayMode().getBitsPerPixel());

      org.lwjgl.util.Display.setDisplayMode(modes, props);
    } catch (Exception ex) {
      throw new RenderException(ex);
    }

    try {
      Display.create();
    } catch (LWJGLException ex) {
      throw new RenderException(ex);
    }

    // The keyboard source is installed only after Display.create. It receives every binding
    // registered up to this point.
    InputManager.setInputSource(new KeyboardInput());

    GL11.glEnable(GL11.GL_TEXTURE_2D);
    GL11.glDisable(GL11.GL_DEPTH_TEST);
    GL11.glMatrixMode(GL11.GL_PROJECTION);
    GL11.glLoadIdentity();
    // The projection uses the unscaled size with the origin at the top left and y pointing down.
    // Drawing therefore stays in logical pixels, and scale only enlarges the window.
    GL11.glOrtho(0.0D, width, height, 0.0D, -1, 1);

    new GlInitializer();
  }

  /**
   * 
   * @see net.syretra.render.RenderSurface#setTitle(String)
   */
  @Override
  public final void setTitle(String title) {
    if (!Display.isCreated()) {
      throw new IllegalStateException("Surface not initialized");
    }

    Display.setTitle(title);
  }

  /**
   * Clear the frame and show it in the window.
   */
  @Override
  public final void render() {
    beginFrame();
    endFrame();
  }

  /**
   * 
   * @see net.syretra.render.RenderSurface#beginFrame()
   */
  @Override
  public final void beginFrame() {
    GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
    GL11.glMatrixMode(GL11.GL_MODELVIEW);
    GL11.glLoadIdentity();
  }

  /**
   * 
   * @see net.syretra.render.RenderSurface#endFrame()
   */
  @Override
  public final void endFrame() {
    Display.update();
  }

  /**
   * 
   * @see net.syretra.render.RenderSurface#isCloseRequested()
   */
  @Override
  public final boolean isCloseRequested() {
    return Display.isCloseRequested();
  }

  /**
   * 
   * @see net.syretra.render.RenderSurface#dispose()
   */
  @Override
  public final void dispose() {
    Display.destroy();
  }
}
