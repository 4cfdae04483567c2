package net.syretra.audio.export;

import net.syretra.audio.Audio;
import net.syretra.engine.base.ui.screen.SimulationFactory;
import net.syretra.game.client.screen.SingleTrackScreen;
import net.syretra.game.app.settings.SettingsStore;

public final class PlaybackControl {

    /* public static methods */
    public static void playTrackLoop() {
        // SoundPair.loopTrack must be set or this throws NullPointerException; the same holds for
        // onceTrack in playTrackOnce.
        Audio.getMusic().play(SoundPair.loopTrack.getName(), SoundPair.loopTrack.getData(), true);
    } /* static method playTrackLoop */

    public static void playTrackOnce() {
        Audio.getMusic().play(SoundPair.onceTrack.getName(), SoundPair.onceTrack.getData(), false);
    } /* static method playTrackOnce */

    public static void pause() {
        Audio.getMusic().mute();
        // The flag is read back from the player instead of being set to false, so the settings
        // record the state the player actually reached.
        SettingsStore.instance().musicEnabled = (Audio.getMusic().isMuted() == false);
        SettingsStore.save();
    } /* static method pause */

    public static void resume() {
        Audio.getMusic().unmute();
        SettingsStore.instance().musicEnabled = (Audio.getMusic().isMuted() == false);
        SettingsStore.save();

        /* this screen plays its track once, all others loop */
        if (SimulationFactory.current() instanceof SingleTrackScreen) {
            playTrackOnce();
        } else {
            playTrackLoop();
        }

    } /* static method resume */

    /** Sets the music volume and stores it in the settings.
     */
    public static void setVolume( float volume ) {
        Audio.getMusic().setVolume( volume );
        // Stores the volume the player reports back, not the argument, so the settings match the
        // player.
        SettingsStore.instance().musicVolume = Audio.getMusic().getVolume();
        SettingsStore.save();
    } /* static method setVolume */



} /* public final class PlaybackControl */
