package net.syretra.game.app;

import net.syretra.app.launcher.InputDevice;
import net.syretra.audio.Audio;
import net.syretra.audio.export.MusicExporter;
import net.syretra.audio.export.PlaybackControl;
import net.syretra.audio.export.SoundExporter;
import net.syretra.engine.GameBase;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.ui.text.TextRenderer;
import net.syretra.game.app.display.VideoMode;
import net.syretra.game.app.settings.SettingsStore;
import net.syretra.game.app.settings.SettingsValues;
import net.syretra.game.core.assets.Sprites;
import net.syretra.game.core.resource.ResourceArchive;
import net.syretra.game.core.world.MapStage;
import net.syretra.game.core.world.StageKind;
import net.syretra.image.GameConfig;
import net.syretra.render.FullScreenMode;

/**
 * The build-up game: loads the archive, applies the settings and shows the map view.
 */
public final class GameContext extends GameBase {

	/** Ground colour of the map view */
	private static final int MAP_GROUND = 0xFF2E6B1F;

	private static GameContext instance;

	private final ResourceArchive archive;

	/** The game model with the build menu bar */
	private net.syretra.game.core.GameContext game;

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

	@Override
	protected void init() {
		// Sounds and music, with the stored volumes and on/off values; without an audio line nothing plays
		SoundExporter.loadSounds(archive);
		MusicExporter.loadMusic(archive);
		SettingsValues settings = SettingsStore.instance();
		Audio.setVolume(settings.mainVolume);
		Audio.getSound().setVolume(settings.soundVolume);
		Audio.getMusic().setVolume(settings.musicVolume);
		if (!settings.soundEnabled) {
			Audio.getSound().pause();
		}
		if (!settings.musicEnabled) {
			Audio.getMusic().mute();
		}
		PlaybackControl.playTrackLoop();

		// Settings
		reloadGraphics();
		updateFullscreen();

		// The map and the build menu bar
		Sprites.load(archive);
		game = net.syretra.game.core.GameContext.start(new MapStage(StageKind.TUTORIAL, 1));
		eventBus.register(game);
	}

	@Override
	protected void update() {
		game.update(logic.getInput().getFrame());
	}

	@Override
	protected void render(ImageBuffer buffer) {
		// The map view
		buffer.fill(MAP_GROUND);
		game.draw(buffer);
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
