package net.syretra.ui.options;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EnumMap;
import java.util.Map;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.base.ui.screen.Screen;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.ui.widgets.Container;
import net.syretra.engine.core.ui.widgets.Widget;
import net.syretra.game.app.dialogs.options.Tab;
import net.syretra.game.app.resources.Toggles;
import net.syretra.game.app.resources.Ui;

/**
 * The options dialog: a box centred on the screen with the page of the selected tab on the left and
 * the tab buttons on the right, with a Defaults button below them that resets the page shown. Each
 * page listens to its own widgets. Esc or a click outside the box closes it.
 */
public final class OptionsDialog extends Screen {
	private static final int PAGE_WIDTH = 280;
	private static final int TABS_WIDTH = 120;
	private static final int HEIGHT = 210;
	private static final int BACKGROUND = 0xFF202030;

	private final OptionsTabsPanel tabs;
	private final Map<Tab, OptionsPanel> pages = new EnumMap<>(Tab.class);
	private final Container defaultsPanel = new Container();
	private Tab current;
	/** The box on the screen, known once it is drawn. */
	Rectangle bounds;

	public OptionsDialog() {
		tabs = (OptionsTabsPanel) listen(new OptionsTabsPanel(new Container(), this::showTab));
		pages.put(Tab.GAME, listen(new GameOptionsPanel(new Container())));
		pages.put(Tab.GRAPHICS, listen(new GraphicsOptionsPanel(new Container())));
		pages.put(Tab.AUDIO, listen(new AudioOptionsPanel(new Container())));
		pages.put(Tab.CONTROLS, listen(new ControlsOptionsPanel(new Container())));
		Widget defaults = defaultsPanel.add(OptionsTabsPanel.createTabButton("dialog-options-area-defaults", "options.defaults"));
		// In the tab column, 32 px below Controls, as the tabs are placed.
		defaults.setPosition(PAGE_WIDTH + (TABS_WIDTH - 110) / 2, 160);
		defaultsPanel.setListener(control -> pages.get(current).resetDefaults());
		tabs.show();
		showTab(Tab.GAME);
	}

	private static OptionsPanel listen(OptionsPanel page) {
		page.panel.setListener(page);
		return page;
	}

	private void showTab(Tab tab) {
		current = tab;
		for (Map.Entry<Tab, OptionsPanel> page : pages.entrySet()) {
			if (page.getKey() == tab) {
				page.getValue().show();
			} else {
				page.getValue().hide();
			}
		}
	}

	@Override
	public void update(FrameData frame) {
		Point pointer = frame.position();
		if (frame.key == KeyEvent.VK_ESCAPE || frame.isClicked(MouseEvent.BUTTON1) && pointer != null && bounds != null && !bounds.contains(pointer)) {
			done = true;
			return;
		}
		if (bounds == null) {
			return;
		}
		// The dialog draws itself with its top left corner at 0,0, so the pointer is moved likewise.
		FrameData local = new FrameData();
		local.pointer = pointer == null ? null : new Point(pointer.x - bounds.x, pointer.y - bounds.y);
		local.clicks = frame.clicks;
		local.buttons = frame.buttons;
		local.key = frame.key;

		tabs.panel.update(local);
		defaultsPanel.update(local);
		OptionsPanel page = pages.get(current);
		page.panel.update(local);
		page.refresh(local);
	}

	@Override
	public void draw(ImageBuffer buffer) {
		// Centred; on a screen too small for it, it starts at the left or top edge.
		bounds = new Rectangle(Math.max(0, (buffer.width - PAGE_WIDTH - TABS_WIDTH) / 2),
				Math.max(0, (buffer.height - HEIGHT) / 2), PAGE_WIDTH + TABS_WIDTH, HEIGHT);
		buffer.setOffset(bounds.x, bounds.y);
		buffer.fillRect(0, 0, bounds.width, bounds.height, BACKGROUND);
		buffer.drawBorder(0, 0, bounds.width, bounds.height, Ui.TEXT_COLOR);

		tabs.render(buffer, new Rectangle(PAGE_WIDTH, 0, TABS_WIDTH, HEIGHT));
		tabs.panel.draw(buffer);
		defaultsPanel.draw(buffer);
		OptionsPanel page = pages.get(current);
		page.render(buffer, new Rectangle(0, Toggles.LAYOUT.top, PAGE_WIDTH, HEIGHT));
		page.panel.draw(buffer);
		buffer.setOffset(0, 0);
	}
}
