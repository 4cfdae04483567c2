/*
 * Base class for each options tab. It keeps the tab's widget container and defines the show, hide,
 * refresh and render calls, with empty defaults for reset and clicks. The two static helpers draw
 * a message-labelled row into the image, position its widgets, and return the y where the next row
 * starts, so callers chain them.
 */
package net.syretra.ui.options;

import java.awt.Rectangle;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.i18n.Messages;
import net.syretra.engine.core.ui.text.TextRenderer;
import net.syretra.engine.core.ui.widgets.ButtonListener;
import net.syretra.engine.core.ui.widgets.Container;
import net.syretra.engine.core.ui.widgets.Slider;
import net.syretra.engine.core.ui.widgets.Widget;
import net.syretra.game.app.resources.Ui;

public abstract class OptionsPanel implements ButtonListener {
	public OptionsPanel(Container panel) {
		this.panel = panel;
	}
	
	public abstract void show();
	public abstract void hide();
	public void resetDefaults() {}
	
	@Override
	public void onButtonClick(Widget control) {}
	
	public abstract void refresh(FrameData frameData);
	public abstract void render(ImageBuffer outputImage, Rectangle panelRect);
	
	protected Container panel;
	
	// -----
	// Common helpers
	// -----
	
	protected static int layoutTextLines(ImageBuffer outputImage, int currentY, int xOffset, Widget control, TextRenderer fontSmall, String key) {
		// When the split gives no parts, the row is skipped: y comes back unchanged and the
		// control is not positioned. Only the first two parts are drawn. For a font 8 pixels high,
		// one part advances y by 28 and two parts by 34. With two parts, the control drops 3
		// pixels to sit between them.
		String text = Messages.getMessage(key);
		String[] lineArray = Messages.splitParts(text);
		
		if (lineArray.length == 0) return currentY;
		
		currentY += 6;
		
		control.setPosition(xOffset, currentY + (lineArray.length > 1 ? 3 : 0));
		
		if (lineArray.length == 1) {
			currentY += 4;
			fontSmall.drawText(outputImage, lineArray[0], xOffset + 24, currentY, Ui.TEXT_COLOR);
			currentY += fontSmall.getHeight() + 4;
		} else {
			fontSmall.drawText(outputImage, lineArray[0], xOffset + 24, currentY, Ui.TEXT_COLOR);
			currentY += fontSmall.getHeight() + 6;
			fontSmall.drawText(outputImage, lineArray[1], xOffset + 24, currentY, Ui.TEXT_COLOR);
			currentY += fontSmall.getHeight();
		}
		
		currentY += 6;
		return currentY;
	}
	
	protected static int layoutSliderRow(ImageBuffer outputImage, int currentY, int xOffset, Widget control, Slider slider, TextRenderer fontSmall, String key) {
		String labelText = Messages.getMessage(key);
		
		currentY += 6;
		fontSmall.drawText(outputImage, labelText, xOffset, currentY, Ui.TEXT_COLOR);
		
		currentY += 12;
		if (control != null) {
			control.setPosition(xOffset, currentY);
		}
		slider.setPosition(xOffset + 24, currentY + 4);
		slider.layout(0, 0, false);
		
		final int digits = 3;
		// The value is left-padded with spaces to three characters, so 5 becomes "  5" and 100
		// stays "100", and it is drawn to the right of the slider. The row always advances y by
		// 40.
		StringBuilder s = new StringBuilder(String.valueOf(slider.getValue()));
		while (s.length() < digits) {
			s.insert(0, ' ');
		}
		fontSmall.drawText(outputImage, s.toString(), xOffset + 24 + slider.getWidth() + slider.getHeight() + 4, currentY + 4, Ui.TEXT_COLOR);
		
		currentY += 16;
		currentY += 6;
		return currentY;
	}
}
