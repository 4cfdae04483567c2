package net.syretra.engine.core.render.lwjgl;

import org.lwjgl.opengl.GL11;

/**
 * Sets the GL state that the DisplaySurface leaves after its projection: model view, clear colour and blending.
 * Must be created on the GL thread.
 */
final class GlInitializer {

  GlInitializer() {
    GL11.glMatrixMode(GL11.GL_MODELVIEW);
    GL11.glLoadIdentity();
    GL11.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
    GL11.glEnable(GL11.GL_BLEND);
    GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
  }
}
