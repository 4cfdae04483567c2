package net.syretra.game.app;

import java.net.URL;

import net.syretra.app.launcher.InputDevice;
import net.syretra.engine.GameBase;
import net.syretra.engine.core.display.image.Bitmap;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.ui.text.TextRenderer;
import net.syretra.game.app.display.VideoMode;
import net.syretra.game.app.settings.SettingsStore;
import net.syretra.game.core.resource.ResourceArchive;
import net.syretra.image.GameConfig;
import net.syretra.image.ImageUtils;
import net.syretra.render.FullScreenMode;

/**
 * The build-up game: loads the archive, applies the settings and shows the map view.
 */
public final class GameContext extends GameBase {

	/** Ground colour of the map view */
	private static final int MAP_GROUND = 0xFF2E6B1F;

	private static GameContext instance;

	private final ResourceArchive archive;

	private final TextRenderer textRenderer = new TextRenderer();

	public GameContext(GameConfig config, InputDevice input, ResourceArchive archive) {
		super(config, input);
		this.archive = archive;
		// One local player
		controllers = new InputDevice[] { input };
		instance = this;
	}

	/**
	 * The running game, null before it is created.
	 */
	public static GameContext instance() {
		return instance;
	}

	/**
	 * The font of the dialogs.
	 */
	public TextRenderer textRenderer() {
		return textRenderer;
	}

	public ResourceArchive getArchive() {
		return archive;
	}

	/**
	 * The image entry of the archive with the given id (a PNG).
	 */
	public Bitmap getImage(int id) {
		URL url = archive.getEntries().get(id).getUrl();
		return ImageUtils.loadImage(url);
	}

	@Override
	protected void init() {
		// Sounds and music

		// Settings
		reloadGraphics();
		updateFullscreen();
	}

	@Override
	protected void update() {
	}

	@Override
	protected void render(ImageBuffer buffer) {
		// The map view
		buffer.fill(MAP_GROUND);
	}

	/**
	 * Closing the window ends the game.
	 */
	@Override
	protected boolean isGameOver() {
		return true;
	}

	/**
	 * Applies the graphics set: VGA art is drawn at twice the size, SVGA at its own.
	 */
	public void reloadGraphics() {
		display.setScale(SettingsStore.instance().videoMode == VideoMode.VGA ? 2 : 1);
	}

	/**
	 * Applies the fullscreen setting: a full-screen window or a normal one.
	 */
	public void updateFullscreen() {
		display.setMode(SettingsStore.instance().fullscreen ? FullScreenMode.WINDOWED : FullScreenMode.NONE);
	}
}
