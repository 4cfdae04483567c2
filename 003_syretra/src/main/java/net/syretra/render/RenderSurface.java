/*
 * Contract for a window that is drawn one frame at a time between beginFrame and endFrame.
 */
package net.syretra.render;

public interface RenderSurface {
	void setTitle(String title);
	void createSurface(int width, int height, int scale) throws RenderException;
	void render();
	void beginFrame();
	void endFrame();
	boolean isCloseRequested();
	void dispose();
}
