package net.syretra.game.hunters.screen;

import java.awt.event.KeyEvent;

import net.syretra.bits.BitUtil;
import net.syretra.game.hunters.intro.AnimationScene;
import net.syretra.game.hunters.intro.PageType;
import net.syretra.game.hunters.intro.Progress;
import net.syretra.game.hunters.intro.Scene;
import net.syretra.game.hunters.intro.TextScene;

/** Intro screen that plays a tune and cycles through an animation page and text pages. */
public final class IntroScreen extends net.syretra.ui.stack.ScreenState {
	/** Button that exits back to the title screen. */
	private net.syretra.ui.layout.composite.Button exitButton;

	/** Current presentation page. */
	private PageType phase;

	/** Current scene being rendered. */
	private Scene activeScene;

	/** Scene instances keyed by page type. */
	private java.util.Map scenes;
	/** Shared timing state for scene updates. */
	private Progress timing;

	/** Flag that requests moving to the next page. */
	private boolean advanceRequested;

	/** Set when the key that requested advancing was escape. */
	private boolean escapePressed;

	/** Flag that indicates the screen is exiting. */
	private boolean exiting;

	/** Tune playback flag and current positions in the tune tables. */
	private int sequencePlaying;
	private int sequenceIndex;
	private int noteIndex;

	/** Frames to wait before the next tune step, and the value it is reset to. */
	private int delay;
	private int delayReset;

	/** Repeat count for the next sequenced note. */
	private int repeatCount;

	/**
	 * Creates the intro screen starting at the animation page.
	 */
	public IntroScreen() {
		this.phase = PageType.ANIMATION;
		this.scenes = new java.util.HashMap();
		this.timing = new Progress();
		// 65535 makes the first step's masked increment wrap to 0, so the tune begins at note 0 of
		// sequence 0. Delay starts at 0, so that step runs on the first refresh.
		this.noteIndex = 65535;
		this.delayReset = 9;
		this.repeatCount = 1;
		this.exitButton = (net.syretra.ui.layout.composite.Button) addChild(new net.syretra.ui.layout.composite.Button("titlemenu-exit-title"));

		this.scenes.put(PageType.ANIMATION, new AnimationScene(this.timing));
		TextScene textScene = new TextScene(this.timing);
		// The three text pages share one scene. setPage tells it which page to show.
		this.scenes.put(PageType.TEXT1, textScene);
		this.scenes.put(PageType.TEXT2, textScene);
		this.scenes.put(PageType.TEXT3, textScene);
		this.activeScene = (Scene) this.scenes.get(this.phase);
		this.activeScene.setPage(this.phase);
		this.sequencePlaying = 65535;
	}

	/** {@inheritDoc} */
	@Override
	protected final void paintContent(net.syretra.display.raster.ImageBuffer buf) {
		this.activeScene.render(buf);
	}

	/** {@inheritDoc} */
	@Override
	protected final void refresh() {
		if (this.sequencePlaying != 0) {
			if (this.delay != 0) {
				this.delay--;
			} else {
				// Each tune step lasts delayReset + 1 frames, 10 with the initial value.
				this.delay = this.delayReset;
				this.noteIndex = (this.noteIndex + 1 & BitUtil.MASK_16);
				// Each sequence holds 8 notes. After note 7, play moves to the next table entry.
				if (this.noteIndex >= 8) {
					this.sequenceIndex++;
					this.noteIndex = 0;
				}
				int sequence = net.syretra.game.hunters.HuntersGame.tuneSequences[this.sequenceIndex];

				// A masked entry of 65535 ends the tune and silences the speaker.
				if ((sequence &= BitUtil.MASK_16) == 65535) {
					this.sequencePlaying = 0;
					com.garvitix.util.GameSystems.getSpeaker().pause();
				} else {
					// Each note has two bytes, the event and the repeat count, and each sequence
					// has 8 notes. Sequence 3, note 5 gives (24 + 5) * 2 = 58.
					int index = ((sequence << 3) + this.noteIndex) << 1;
					int noteEvent = net.syretra.game.hunters.HuntersGame.tuneNotes[index] & BitUtil.MASK_8;

					// Event 255 plays nothing new. It counts down repeatCount, so the previous
					// pitch keeps sounding until the count reaches 0.
					if (noteEvent == 255) {
						this.repeatCount--;
						if (this.repeatCount == 0) {
							com.garvitix.util.GameSystems.getSpeaker().pause();
							this.repeatCount = 1;
						}
					} else {
						// noteEvent indexes freqs, so every non-255 event must be below
						// that table's length.
						int pitch = net.syretra.game.hunters.HuntersGame.freqs[noteEvent] & BitUtil.MASK_16;

						this.repeatCount = net.syretra.game.hunters.HuntersGame.tuneNotes[(index + 1)] & BitUtil.MASK_8;
						com.garvitix.util.GameSystems.getSpeaker().setFrequency(pitch);
						com.garvitix.util.GameSystems.getSpeaker().play();
					}
				}
			}
		}

		// Counts frames on the current page. It is reset to 0 on every page change.
		this.timing.ticks += 1;

		this.activeScene.update();
		// A key release unlocks the page now, so the switch below moves on one page, and marks the
		// intro to end after TEXT3 instead of looping. Escape forces TEXT3, so it exits in this frame.
		if (this.advanceRequested) {
			this.exiting = true;
			this.timing.unlocked = true;
			if (this.escapePressed) {
				this.phase = PageType.TEXT3;
			}
			this.advanceRequested = false;
			this.escapePressed = false;
		}
		if (this.timing.unlocked) {
			this.timing.ticks = 0;
			switch (this.phase) {
				case ANIMATION:
					setPhase(PageType.TEXT1);
					break;
				case TEXT1:
					setPhase(PageType.TEXT2);
					break;
				case TEXT2:
					setPhase(PageType.TEXT3);
					break;
				case TEXT3:
					if (this.exiting) {
						this.exitButton.requestNotify();
					} else {
						// Without an exit request, TEXT3 loops back to the animation and restarts
						// the tune with the constructor's starting values.
						setPhase(PageType.ANIMATION);
						this.delay = 0;
						this.noteIndex = 65535;
						this.sequenceIndex = 0;
						this.sequencePlaying = 65535;
					}
			}

			// Cleared so each unlock triggers only one page change.
			this.timing.unlocked = false;
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onButton(net.syretra.ui.layout.composite.Button button) {
		switch (button.getLabel()) {
			// Must match the label given to exitButton in the constructor.
			case "titlemenu-exit-title":
				net.syretra.game.hunters.HuntersGame.getInstance().showMenu();
				break;
		}
	}

	/**
	 * Activates an intro page and its corresponding scene.
	 */
	private void setPhase(PageType newPhase) {
		this.phase = newPhase;
		this.activeScene = ((Scene) this.scenes.get(newPhase));
		this.activeScene.setPage(newPhase);
	}

	/** {@inheritDoc} */
	@Override
	public final void onKeyUp(int keyCode) {
		this.advanceRequested = true;
		if (keyCode == KeyEvent.VK_ESCAPE) {
			this.escapePressed = true;
		}
	}
}
