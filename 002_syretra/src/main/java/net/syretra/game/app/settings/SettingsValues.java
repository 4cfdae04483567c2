/*
 * Plain holder whose public fields and initial values are the defaults SettingsStore falls back
 * to; each field's name is its key in the settings file.
 */
package net.syretra.game.app.settings;

import net.syretra.game.app.display.VideoMode;

/**
 * The player's settings: one field a value, read and written by every part of the game.
 */
public final class SettingsValues {
	public boolean soundEnabled = true;
	public boolean musicEnabled = true;
	public float soundVolume = 1f;
	public float musicVolume = 1f;
	public float mainVolume = 1f;

	public boolean specialClickAdditional;
	public boolean autoPathBuild = true;
	public boolean pathBuildPreview = true;
	public PathMode pathMode = PathMode.SHORT;
	public boolean fastBuild;
	public boolean fastMap;
	/**
	 * A Boolean object rather than a primitive; SettingsStore's load parses both forms alike.
	 */
	public Boolean confirmActions = Boolean.TRUE;
	public boolean showTutorial = true;

	public boolean winConditions = true;
	public boolean separateMineFood;
	public boolean workingRadius;
	public boolean transportData;

	/**
	 * Stored by constant name, VGA or SVGA.
	 */
	public VideoMode videoMode = VideoMode.VGA;
	public boolean fullscreen;
}
