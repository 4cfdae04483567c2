/*
 * Creates the single render surface for the process: create picks a Java2D or LWJGL surface. For
 * LWJGL it first copies the native libraries from the classpath into a temporary folder and points
 * LWJGL at that folder. The chosen mode and surface are kept in static fields, so create can
 * return successfully at most once.
 */
package net.syretra.render;

import java.io.File;
import java.io.IOException;

import net.syretra.engine.core.render.lwjgl.DisplaySurface;
import net.syretra.render.java2d.Java2DSurface;
import net.syretra.util.io.FileUtils;

/**
 * This class creates the rendering surface and handles all the work for the LWJGL native library.
 */
public class RenderManager {

    /**
     * Set only after createSurface returns, so a failed creation leaves it null and create may be
     * tried again.
     */
    private static RenderMode renderMode;
    private static RenderSurface surface;

	private RenderManager() {
	}

	public static RenderSurface create(final RenderMode modus, final int width, final int height, final int scale) throws RenderException {
		if (renderMode != null) {
			throw new IllegalStateException("Graphics already initialized");
		}
		switch (modus) {
		case LWJGL:
			// Load the natives
			final ClassLoader loader = RenderManager.class.getClassLoader();
			try {
				// The natives go into a fixed subfolder of the JVM temp directory, and all four
				// files are copied on each LWJGL start. The folder path is then given to LWJGL
				// through org.lwjgl.librarypath before DisplaySurface is built.
				final File nativesFolder = new File(System.getProperty("java.io.tmpdir") + File.separator + "sartelion");
				FileUtils.copy(
						loader.getResourceAsStream("lwjgl.dll"),
						new File(nativesFolder.getPath() + File.separator + "lwjgl.dll")
				);
				FileUtils.copy(
						loader.getResourceAsStream("lwjgl64.dll"),
						new File(nativesFolder.getPath() + File.separator + "lwjgl64.dll")
				);
				FileUtils.copy(
						loader.getResourceAsStream("OpenAL32.dll"),
						new File(nativesFolder.getPath() + File.separator + "OpenAL32.dll")
				);
				FileUtils.copy(
						loader.getResourceAsStream("OpenAL64.dll"),
						new File(nativesFolder.getPath() + File.separator + "OpenAL64.dll")
				);
				System.setProperty("org.lwjgl.librarypath", nativesFolder.getPath());
			} catch (final IOException ex) {
				// An IOException from any copy aborts creation before a surface exists and is
				// wrapped as a RenderException.
				throw new RenderException("Error initializing natives for lwjgl", ex);
			}
			surface = new DisplaySurface();
			break;
		case JAVA2D:
			surface = new Java2DSurface();
			break;
		default:
			throw new UnsupportedOperationException("Render modus not supported: " + modus);
		}
		// The surface is sized here rather than in its constructor. A RenderException from this
		// call propagates with renderMode still unset.
		surface.createSurface(width, height, scale);
		renderMode = modus;
		return surface;
	}
}
