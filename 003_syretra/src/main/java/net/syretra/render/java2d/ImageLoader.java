/*
 * Loads classpath images and caches them by resource name. Each image is converted to a copy
 * compatible with the default screen configuration when its color model differs.
 */
package net.syretra.render.java2d;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ImageLoader {

	/**
	 * Keyed by resource name. A repeated load returns the same Image object, so any change a
	 * caller draws onto it is seen by later callers.
	 */
	private Map cache = new HashMap();

    public final Image load(String resourceName) throws IOException {
    	Image image;
    	if ((image = (Image) cache.get(resourceName)) != null) {
    		return image;
    	}
		URL imageURL;
		// A missing resource throws FileNotFoundException and nothing is cached, so a later call
		// looks it up again.
		if ((imageURL = ImageLoader.class.getClassLoader().getResource(resourceName)) == null) {
			throw new FileNotFoundException("Resource not found: " + resourceName);
		}
        final BufferedImage sourceImage = ImageIO.read(imageURL);

        GraphicsConfiguration gc =
        	GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().
        	getDefaultConfiguration();

        BufferedImage image2;
        if (sourceImage.getColorModel().equals(gc.getColorModel())) {
        	image2 = sourceImage;
        } else {
	        // The compatible copy keeps the source's size and transparency mode.
	        image2 = gc.createCompatibleImage(
        		sourceImage.getWidth(),
        		sourceImage.getHeight(),
        		sourceImage.getTransparency()
        	);
	        final Graphics2D g = (Graphics2D) image2.getGraphics();
	        g.drawImage(sourceImage, 0, 0, null);
	        g.dispose();
        }
        cache.put(resourceName, image2);
        
        return image2;
    }
}
