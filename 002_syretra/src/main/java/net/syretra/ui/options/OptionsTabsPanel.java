/*
 * Column of four tab buttons for the options dialog. A click maps the button to its Tab value and
 * hands it to the consumer given at construction; this panel keeps no selection of its own. render
 * only positions the buttons, centred in the panel rectangle and stacked 32 pixels apart, and
 * refresh does nothing.
 */
package net.syretra.ui.options;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.function.Consumer;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.ui.widgets.Container;
import net.syretra.engine.core.ui.widgets.TextStyle;
import net.syretra.engine.core.ui.widgets.Widget;
import net.syretra.game.app.GameContext;
import net.syretra.game.app.dialogs.options.Tab;
import net.syretra.game.app.resources.Palette;
import net.syretra.game.app.resources.Ui;

public final class OptionsTabsPanel extends OptionsPanel {
	public OptionsTabsPanel(Container panel, Consumer<Tab> onTabSelected) {
		super(panel);
		this.onTabSelected = onTabSelected;
		
		gameTab = panel.add(createTabButton("dialog-options-area-game", "options.game.title"));
		graphicsTab = panel.add(createTabButton("dialog-options-area-graphics", "options.graphics.title"));
		audioTab = panel.add(createTabButton("dialog-options-area-audio", "options.audio.title"));
		controlsTab = panel.add(createTabButton("dialog-options-area-controls", "options.controls.title"));
		hide();
	}
	
	/**
	 * Gives every tab button the same 110-by-16 size, layer and label settings; the label holds
	 * the message key and the shared text renderer.
	 */
	static Widget createTabButton(String name, String textKey) {
		Widget ctrl = new Widget(name);
		ctrl.setSize(buttonSize.width, buttonSize.height);
		ctrl.setLabelStyle(labelStyle);
		ctrl.setLayer(1);
		ctrl.setIconId(iconId);
		TextStyle ls = new TextStyle();
		ls.setFont(GameContext.instance().textRenderer());
		ls.setText(textKey);
		ls.setAlign(labelAlign);
		ctrl.setLabel(ls);
		return ctrl;
	}
	
	@Override
	public final void show() {
		panel.setVisible(true);
	}
	
	@Override
	public final void hide() {
		panel.setVisible(false);
	}
	
	@Override
	public final void refresh(FrameData fd) {}
	
	@Override
	public final void onButtonClick(Widget control) {
		// Controls other than the four tabs are ignored.
		if (control == gameTab) {
			onTabSelected.accept(Tab.GAME);
		} else if (control == graphicsTab) {
			onTabSelected.accept(Tab.GRAPHICS);
		} else if (control == audioTab) {
			onTabSelected.accept(Tab.AUDIO);
		} else if (control == controlsTab) {
			onTabSelected.accept(Tab.CONTROLS);
		}
	}
	
	@Override
	public final void render(ImageBuffer outputImage, Rectangle panelRect) {
		// Centring example: a panel at x 0 that is 130 wide puts every button at x 10. Buttons 16
		// high placed at 32-pixel steps leave a 16-pixel gap between them.
		int x = panelRect.x + (panelRect.width - buttonSize.width) / 2;
		
		gameTab.setPosition(x, panelRect.y + 32);
		graphicsTab.setPosition(x, panelRect.y + 64);
		audioTab.setPosition(x, panelRect.y + 96);
		controlsTab.setPosition(x, panelRect.y + 128);
	}
	
	private static final Dimension buttonSize = new Dimension(110, 16);
	
	private static final int labelStyle = Ui.LABEL_STYLE;
	private static final int iconId = Palette.colors[144];
	private static final int labelAlign = Ui.TEXT_COLOR;
	
	private Consumer<Tab> onTabSelected;
	
	private Widget gameTab;
	private Widget graphicsTab;
	private Widget audioTab;
	private Widget controlsTab;
}
