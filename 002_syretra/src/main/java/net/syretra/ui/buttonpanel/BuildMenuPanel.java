/*
 * Runs the bottom build panel: five context buttons, a control column on each side, framing
 * borders and an optional tutorial overlay. Each onMouseClick call first sends mouse and key input
 * through triggerButton. It then advances the tutorial and counters, and finally recomputes the
 * five button states from the open dialog, the current screen, the build controller and the
 * selected tile. paintPanel draws those states into a reused 352x40 bitmap and records the panel
 * origin that the next hit test uses. consumeOrder pops the head of a tile's order queue and can
 * show it as a command dialog.
 */
package net.syretra.ui.buttonpanel;

import java.awt.Point;
import java.awt.event.MouseEvent;

import net.syretra.core.engine.event.EventBus;
import net.syretra.engine.core.display.image.Bitmap;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.core.engine.simulation.Binding;
import net.syretra.engine.base.input.InputFactory;
import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.base.ui.Target;
import net.syretra.engine.base.ui.panel.Panel;
import net.syretra.engine.base.ui.render.RendererFactory;
import net.syretra.engine.base.ui.screen.Screen;
import net.syretra.engine.base.ui.screen.SimulationFactory;
import net.syretra.game.core.ButtonId;
import net.syretra.game.core.GameContext;
import net.syretra.game.core.GameHolder;
import net.syretra.game.core.GroundType;
import net.syretra.game.core.InputDevice;
import net.syretra.game.core.Level;
import net.syretra.game.core.MapTile;
import net.syretra.game.core.assets.Atlas;
import net.syretra.game.core.assets.PanelSprite;
import net.syretra.game.core.assets.Sprites;
import net.syretra.audio.export.SoundTable;
import net.syretra.audio.export.XmiConverter;
import net.syretra.game.app.settings.SettingsStore;
import net.syretra.game.core.dialog.Command;
import net.syretra.game.core.dialog.DialogManager;
import net.syretra.game.core.dialog.DialogScreen;
import net.syretra.game.core.event.BuildEvent;
import net.syretra.game.core.event.ClickEvent;
import net.syretra.game.core.event.DemolishPathEvent;
import net.syretra.game.core.tile.TileIndex;
import net.syretra.game.core.tile.TileType;
import net.syretra.game.core.tutorial.TutorialWrapper;
import net.syretra.game.core.tutorial.steps.TutorialStep;
import net.syretra.game.core.tutorial.steps.TutorialStep0;
import net.syretra.game.core.tutorial.steps.TutorialStep1;
import net.syretra.game.core.tutorial.steps.TutorialStep2;
import net.syretra.game.core.tutorial.steps.TutorialStep3;
import net.syretra.game.core.tutorial.steps.TutorialStep4;
import net.syretra.game.core.tutorial.steps.TutorialStep5;
import net.syretra.game.core.tutorial.steps.TutorialStep6;
import net.syretra.game.core.world.MapStage;
import net.syretra.game.core.world.PlayerSlot;
import net.syretra.game.core.world.SlotKind;
import net.syretra.game.core.world.StageKind;
import net.syretra.game.core.world.screen.DemolishAction;
import net.syretra.game.core.world.screen.GroundAnalysisScreen;
import net.syretra.game.core.world.screen.MapScreen;
import net.syretra.game.core.world.screen.StatisticsScreen;

/**
 * Input handling and painting share these fields, so the button ids written in onMouseClick are
 * what the next paintPanel draws.
 */
public final class BuildMenuPanel extends Panel {
	private boolean showMessages;
	/**
	 * Slot i holds a ButtonId id for button i. paintPanel adds it to the disabled-build sprite id,
	 * so these ids also act as sprite offsets. The constructor sets a neutral set, and
	 * onMouseClick rewrites it from game state.
	 */
	private int[] buttons = new int[5];
	/**
	 * Frames left to show the back icon and accept a click on it. consumeOrder sets it, and each
	 * onMouseClick call counts it down without going below zero.
	 */
	private int messageTimer;
	/**
	 * Build controller index saved when a message appears while the timer is zero. A click on the
	 * back icon restores it.
	 */
	private int savedIndex;
	/**
	 * Blink counter kept in 0..63 by masking. It only advances while messages are shown and an
	 * order is waiting.
	 */
	private int animationFrame;
	/**
	 * Panel bitmap, created on the first paint and cleared on later ones. getElementAt reads its
	 * height, so a paint must come first.
	 */
	private Bitmap buffer;

	/**
	 * Fixed panel size. originX centres this width and originY puts the panel on the bottom edge.
	 */
	private int width = 352;
	private int height = 40;
	
	/**
	 * Top-left of the panel in view coordinates. paintPanel sets it and onMouseClick subtracts it
	 * from mouse positions; both stay 0 until the first paint.
	 */
	private int originX;
	private int originY;
	
	/**
	 * Target that getElementAt returns for points outside the open map area; it is built with this
	 * panel.
	 */
	private PanelHandler handler = new PanelHandler(this);
	/**
	 * View size from the last paint, used by getElementAt to bound the inner map area.
	 */
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * Created lazily in onMouseClick while showTutorial is on. A finished one takes every hit
	 * test, and a left click calls close on it.
	 */
	private TutorialWrapper tutorialPanel;
	
	/**
	 * showMessages decides whether waiting orders blink the message icon. The buttons start as
	 * inert build and demolish slots, with map, statistics and settings enabled.
	 */
	public BuildMenuPanel(boolean showMessages) {
		this.showMessages = showMessages;
		
		buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
		buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
		buttons[2] = ButtonId.BUTTON3_MAP.id();
		buttons[3] = ButtonId.BUTTON4_STATISTICS.id();
		buttons[4] = ButtonId.BUTTON5_SETTINGS.id();
	}

	/**
	 * pressed true makes the demolish buttons act whatever the confirmActions setting is.
	 */
	public final void pressButton(int index) {
		triggerButton(index, true);
	}
	
	/**
	 * Changes only slot 2, and the state pass at the end of onMouseClick may replace it.
	 */
	public final void setMapHighlighted() {
		buttons[2] = ButtonId.BUTTON3_MAP_ACTIVE.id();
	}

	public final void clearMapHighlight() {
		buttons[2] = ButtonId.BUTTON3_MAP.id();
	}

	/**
	 * Release path: here the demolish buttons act only when confirmActions is FALSE.
	 */
	public final void releaseButton(int index) {
		triggerButton(index, false);
	}

	/**
	 * Acts on the button in the given slot according to the id it holds now, so one slot does
	 * different things as the panel state changes. Most cases play a click and toggle: they close
	 * whatever dialog is open, or else open their own. pressed matters only to the two demolish
	 * cases.
	 */
	private void triggerButton(int index, boolean pressed) {
		BuildController bc = GameContext.current().buildController;
		DialogManager manager = GameContext.current().dialogs();

		// NONE and DISABLED ids do nothing, not even a sound.
		switch (ButtonId.fromId(buttons[index])) {
			case BUTTON1_BUILD_NONE:
			case BUTTON2_DEMOLISH_NONE:
			case BUTTON3_MAP_DISABLED:
			case BUTTON4_STATISTICS_DISABLED:
			case BUTTON5_SETTINGS_DISABLED:
				break;

			case BUTTON1_BUILD_PATH:
			case BUTTON1_BUILD_PATH_ACTIVE:
				XmiConverter.playSound(SoundTable.clickSound);
				
				// Toggles path building: a press while the controller is active cancels it.
				if (bc.active)
					bc.cancel();
				else {
					bc.start(ViewportLayer.VIEWPORT_LAYER_BUILDS);
					bc.open();
				}
				
				break;

			case BUTTON1_BUILD_FLAG:
				XmiConverter.playSound(SoundTable.clickSound);
				BuildController.placeFlag(false);
				break;

			case BUTTON1_BUILD_SMALL:
			case BUTTON1_BUILD_SMALL_ACTIVE:
				XmiConverter.playSound(SoundTable.clickSound);
				// Any open dialog is closed, not only this one, so the press also dismisses other
				// boxes.
				if (manager.current() != null)
					manager.close();
				else
					manager.open(DialogType.BOX_BASIC_BLD);
				
				break;

			case BUTTON1_BUILD_LARGE:
			case BUTTON1_BUILD_LARGE_ACTIVE:
				XmiConverter.playSound(SoundTable.clickSound);
				if (manager.current() != null)
					manager.close();
				else
					manager.open(DialogType.BOX_BASIC_BLD_FLIP);
				
				break;

			case BUTTON1_BUILD_MINE:
			case BUTTON1_BUILD_MINE_ACTIVE:
				XmiConverter.playSound(SoundTable.clickSound);
				if (manager.current() != null)
					manager.close();
				else
					manager.open(DialogType.BOX_MINE_BUILDING);
				
				break;

			case BUTTON1_BUILD_CASTLE:
				// Castle placement plays no click sound here.
				BuildController.startCastle();
				break;
				
			case BUTTON2_DEMOLISH:
				// Acts when pressed, or on release when confirmation is off. With confirmation on,
				// a right click performs it instead, in onMouseClick.
				if (pressed || SettingsStore.instance().confirmActions == Boolean.FALSE) { 
					MapTile tile = GameContext.current().selectedTile;
					// A demolishable flag is removed directly; any other tile gets a confirmation
					// box.
					if (tile.type() == TileType.FLAG_DEMOLISH)
						DemolishAction.execute(GameContext.current().level, GameContext.current().level.tiles[tile.index()], tile);
					else
						GameContext.current().dialogs().open(DialogType.BOX_DEMOLISH);
				}
				break;

			case BUTTON2_DEMOLISH_PATH:
				if (pressed || SettingsStore.instance().confirmActions == Boolean.FALSE) {
					// A cost of zero or less is refused with the deny sound. Otherwise a demolish
					// event for the selected index goes to the bus and the confirm sound plays.
					int cost = PanelUtil.pathCost(BuildController.selectedIndex(), GameContext.current().player); 
					if (cost <= 0)
						XmiConverter.playSound(SoundTable.denySound);
					else {
						EventBus.post(0, new DemolishPathEvent(BuildController.selectedIndex()));
						XmiConverter.playSound(SoundTable.confirmSound);
					}
				}
				break;

			case BUTTON2_GROUND_ANALYSIS:
			case BUTTON2_GROUND_ANALYSIS_ACTIVE:
				XmiConverter.playSound(SoundTable.clickSound);

				// While the simulation factory reports busy, the press calls close instead of
				// opening a screen.
				if (manager.current() != null || SimulationFactory.isBusy())
					manager.close();
				else {
					// The analysis screen gets the same index that was just highlighted.
					int selected = bc.index();
					BuildController.highlightGround(selected);
					manager.open(new GroundAnalysisScreen(GameContext.current().level.world.mapTiles, GameContext.current().selectedTile, selected));
				}
				break;
				
			case BUTTON3_MAP:
			case BUTTON3_MAP_ACTIVE:
				XmiConverter.playSound(SoundTable.clickSound);
				if (manager.current() != null || SimulationFactory.isBusy())
					manager.close();
				else
					manager.open(new MapScreen(GameContext.current().level.world, GameContext.current().selectedTile, GameContext.current().level.tiles[0]));
				
				break;
				
			case BUTTON4_STATISTICS:
			case BUTTON4_STATISTICS_ACTIVE:
				XmiConverter.playSound(SoundTable.clickSound);
				if (manager.current() != null || SimulationFactory.isBusy())
					manager.close();
				else
					manager.open(DialogType.BOX_STAT_SELECT);
				
				break;

			case BUTTON5_SETTINGS:
			case BUTTON5_SETTINGS_ACTIVE:
				XmiConverter.playSound(SoundTable.clickSound);
				if (manager.current() != null)
					manager.close();
				else
					manager.open(DialogType.BOX_SETT_SELECT);

				break;
		}
	}

	/**
	 * Handles this call's input, then updates the counters and button states. Mouse handling needs
	 * a non-null frame, but shortcuts, the tutorial, the counters and the button states run even
	 * when frame is null.
	 */
	@Override
	protected final void onMouseClick(FrameData frame) {
		DialogManager manager = GameContext.current().dialogs();
		InputDevice input = (InputDevice) InputFactory.current();
		if (frame != null) {
			Point point = frame.position();
			
			// The right button is checked before the left; a right click on a button gives its
			// alternate action.
			if (input.rightButton.isDown()) {
				int x = point.x - this.originX;
				int y = point.y - this.originY;
				// The hit area is the 32 px button row that starts 64 px into the panel.
				if (y >= 4 && y < 36 && x >= 64) {
					x -= 64;
					// buttons are 32 px wide with a 16 px gap between them
					for (int i = 0; i < 5; i++) {
						// Example: x 130 becomes 66, then 34 and 18 after button 0 and its gap,
						// and 18 < 32 picks button 1. A point in a gap leaves the loop with no
						// button.
						if (x < 32) {
							// Slot 0 previews the builds layer whatever id it holds.
							if (i == 0) {
								GameContext.current().buildController.previewLayer(ViewportLayer.VIEWPORT_LAYER_BUILDS);
							} else {
								switch (ButtonId.fromId(this.buttons[i])) {
									case BUTTON1_BUILD_NONE:
									case BUTTON1_BUILD_FLAG:
									case BUTTON2_DEMOLISH_NONE:
									case BUTTON3_MAP_DISABLED:
									case BUTTON4_STATISTICS_DISABLED:
									case BUTTON5_SETTINGS_DISABLED:
										break;
										
									case BUTTON2_DEMOLISH:
										// A confirmed demolish happens on right click only when
										// confirmActions is TRUE, the opposite of the release
										// check in triggerButton.
										if (SettingsStore.instance().confirmActions == Boolean.TRUE) {
											MapTile tile = GameContext.current().selectedTile;
											if (tile.type() == TileType.FLAG_DEMOLISH)
												DemolishAction.execute(GameContext.current().level, GameContext.current().level.tiles[tile.index()], tile);
											else
												GameContext.current().dialogs().open(DialogType.BOX_DEMOLISH);
										}
										break;
										
									case BUTTON2_DEMOLISH_PATH:
										if (SettingsStore.instance().confirmActions == Boolean.TRUE) {
											int cost = PanelUtil.pathCost(BuildController.selectedIndex(), GameContext.current().player); 
											if (cost <= 0)
												XmiConverter.playSound(SoundTable.denySound);
											else {
												EventBus.post(0, new DemolishPathEvent(BuildController.selectedIndex()));
												XmiConverter.playSound(SoundTable.confirmSound);
											}
										}
										break;
										
									case BUTTON3_MAP:
										GameContext.current().buildController.previewMap();
										break;
										
									default:
										break;
								}
							}
							
							break;
						} else {
							x -= 32;
							
							if (x >= 16)
								x -= 16;
							else
								break;
						}
					}
				}
			} else if (input.leftButton.isDown()) {
				// While a finished tutorial is shown, a left click only closes it.
				if (tutorialPanel != null && tutorialPanel.isFinished())
					tutorialPanel.close();
				else {
					int x = point.x - this.originX;
					int y = point.y - this.originY;
					
					Player player = GameContext.current().player;
					// Left column, x 41..52. The top part sends a click event for a waiting order.
					// The bottom part, y 28 and up, is the back icon shown while messageTimer
					// runs.
					if (x >= 41 && x < 53 && y > 0) {
						// clickTimer must be ready for either side column to react.
						if (PanelUtil.clickTimer.isReady()) {
							if (y < 16) {
								if (player.tile.orders[0] != 0)
									EventBus.post(0, new ClickEvent());
								
								XmiConverter.playSound(SoundTable.clickSound);
							} else if (y >= 28 && this.messageTimer > 0) {
								this.messageTimer = 0;
								
								// Restores the selection saved when the message first appeared,
								// and closes the command dialog if it is the current screen.
								GameContext.current().buildController.select(this.savedIndex);
								if (SimulationFactory.current() instanceof CommandDialog)
									GameContext.current().dialogs().close();
	
								XmiConverter.playSound(SoundTable.clickSound);
							}
						}
					} else if (x >= 301 && x < 313 && y > 0) {
						if (PanelUtil.clickTimer.isReady()) {
							// Refused while the player's tile is occupied or the simulation is
							// busy.
							if (player.tile.isOccupied() || SimulationFactory.isBusy())
								XmiConverter.playSound(SoundTable.denySound);
							else {
								// Five 7 px bands pick the amount: y 0..6 gives 300, 7..13 gives
								// 600, 14..20 gives 1200, 21..27 gives 1800, and 28 and up gives
								// 3600. For example, y 10 gives 600 before scaleTime and tickScale
								// apply.
								int amount = y < 7 ? 300 : (y < 14 ? 600 : (y < 21 ? 1200 : (y < 28 ? 1800 : 3600)));
								int scaled = GameContext.current().scaleTime(amount) * Level.tickScale;
								int index = GameContext.current().buildController.index();
								// The build index is mapped through the shared tile index before
								// it goes into the event.
								int newGround = GameHolder.get().tileIndex.map(index);
								EventBus.post(0, new BuildEvent(scaled, newGround));
								XmiConverter.playSound(SoundTable.confirmSound);
							}
						}
					} else if (y >= 4 && y < 36 && x >= 64) {
						x -= 64;
						for (int i = 0; i < 5; i++) {
							if (x < 32) {
								// Left clicks pass pressed false, so demolish buttons here need
								// confirmActions to be FALSE.
								triggerButton(i, false);
								break;
							} else {
								x -= 32;
								
								if (x >= 16)
									x -= 16;
								else
									break;
							}
						}
					}
				}
			}
		}

		// Keyboard shortcuts pass pressed true, so demolish acts from a key without regard to
		// confirmActions.
		if (input.button1Key.isDown())
			triggerButton(0, true);

		if (input.button2Key.isDown())
			triggerButton(1, true);

		if (input.button3Key.isDown())
			triggerButton(2, true);

		if (input.button4Key.isDown())
			triggerButton(3, true);

		if (input.button5Key.isDown())
			triggerButton(4, true);
		
		// messageKey does the same as clicking the top of the left column, without the click timer
		// or sound.
		if (input.messageKey.isDown() && GameContext.current().player.tile.orders[0] != 0)
			EventBus.post(0, new ClickEvent());
		
		if (SettingsStore.instance().showTutorial) {		
			// Built once; the stage kind and number choose the first step.
			if (this.tutorialPanel == null) {
				MapStage stage = GameContext.current().level.world.stage;
				TutorialStep step = null;
				if (stage.kind == StageKind.TUTORIAL) {
					switch (stage.number) {
						case 1:
							step = new TutorialStep1();
							break;
						case 2:
							step = new TutorialStep2();
							break;
						case 3:
							step = new TutorialStep3();
							break;
						case 4:
							step = new TutorialStep4();
							break;
						case 5:
							step = new TutorialStep5();
							break;
						// Stage numbers outside 1..5 fall back to step 6.
						default:
							step = new TutorialStep6();
							break;
					}
				} else {
					// count becomes 1 only for a singleplayer stage with exactly one slot whose
					// kind is not NONE. In that case step stays null and the wrapper is given
					// null.
					int count = 0;
					if (stage.kind == StageKind.SINGLEPLAYER) {
						int total = 0;
						for (PlayerSlot slot : stage.slots) {
							if (slot.kind != SlotKind.NONE)
								total++;
						}
						
						if (total == 1)
							count = 1;
					}
						
					if (count == 0)
						step = new TutorialStep0();
				}
				
				this.tutorialPanel = new TutorialWrapper(step);
			}
	
			// Input reaches the tutorial on every call while the setting is on, including calls
			// with a null frame.
			this.tutorialPanel.handleInput(frame);
		}
		
		// Example: the counter runs 0..63 and wraps, and paintPanel shows the icon when bit 16 or
		// 32 is set. So frames 16..63 show it and 0..15 hide it.
		if (this.showMessages && GameContext.current().selectedTile.orders[0] != 0) {
			animationFrame++;
			animationFrame &= 63;
		}
		
		if (this.messageTimer > 0)
			this.messageTimer--;
		
		// Button states are chosen in priority order: open dialog, a finished or closing screen,
		// then the statistics, map and ground analysis screens, then the build controller and the
		// selected tile. A dialog value not listed leaves the buttons as they were.
		Screen screen = SimulationFactory.current();
		if (manager.current() != null) {
			switch (manager.current()) {
				case BOX_SETT_SELECT:
					buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
					buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
					buttons[2] = ButtonId.BUTTON3_MAP_DISABLED.id();
					buttons[3] = ButtonId.BUTTON4_STATISTICS_DISABLED.id();
					buttons[4] = ButtonId.BUTTON5_SETTINGS_ACTIVE.id();
					break;
					
				case BOX_STAT_SELECT:
					buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
					buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
					buttons[2] = ButtonId.BUTTON3_MAP_DISABLED.id();
					buttons[3] = ButtonId.BUTTON4_STATISTICS_ACTIVE.id();
					buttons[4] = ButtonId.BUTTON5_SETTINGS_DISABLED.id();
					break;

				case BOX_MINE_BUILDING:
					buttons[0] = ButtonId.BUTTON1_BUILD_MINE_ACTIVE.id();
					buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
					buttons[2] = ButtonId.BUTTON3_MAP_DISABLED.id();
					buttons[3] = ButtonId.BUTTON4_STATISTICS_DISABLED.id();
					buttons[4] = ButtonId.BUTTON5_SETTINGS_DISABLED.id();
					break;

				case BOX_BASIC_BLD_FLIP:
					buttons[0] = ButtonId.BUTTON1_BUILD_LARGE_ACTIVE.id();
					buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
					buttons[2] = ButtonId.BUTTON3_MAP_DISABLED.id();
					buttons[3] = ButtonId.BUTTON4_STATISTICS_DISABLED.id();
					buttons[4] = ButtonId.BUTTON5_SETTINGS_DISABLED.id();
					break;

				case BOX_BASIC_BLD:
					buttons[0] = ButtonId.BUTTON1_BUILD_SMALL_ACTIVE.id();
					buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
					buttons[2] = ButtonId.BUTTON3_MAP_DISABLED.id();
					buttons[3] = ButtonId.BUTTON4_STATISTICS_DISABLED.id();
					buttons[4] = ButtonId.BUTTON5_SETTINGS_DISABLED.id();
					break;

				case BOX_DEMOLISH:
					buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
					buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
					buttons[2] = ButtonId.BUTTON3_MAP_DISABLED.id();
					buttons[3] = ButtonId.BUTTON4_STATISTICS_DISABLED.id();
					buttons[4] = ButtonId.BUTTON5_SETTINGS_DISABLED.id();
					break;

				case BOX_BLD_STOCK:
				case BOX_CASTLE_RES:
				case BOX_DEFENDERS:
				case BOX_MINE_OUTPUT:
				case BOX_ORDERED_BLD:
				case BOX_QUIT_CONFIRM:
				case BOX_START_ATTACK:
				case BOX_TRANSPORT_INFO:
					buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
					buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
					buttons[2] = ButtonId.BUTTON3_MAP_DISABLED.id();
					buttons[3] = ButtonId.BUTTON4_STATISTICS_DISABLED.id();
					buttons[4] = ButtonId.BUTTON5_SETTINGS_DISABLED.id();
					break;
			}
		} else if (screen != null && (screen.isDone() || screen instanceof DialogScreen && ((DialogScreen) screen).isClosing())) {
			buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
			buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
			buttons[2] = ButtonId.BUTTON3_MAP_DISABLED.id();
			buttons[3] = ButtonId.BUTTON4_STATISTICS_DISABLED.id();
			buttons[4] = ButtonId.BUTTON5_SETTINGS_DISABLED.id();
		} else if (screen instanceof StatisticsScreen) {
			buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
			buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
			buttons[2] = ButtonId.BUTTON3_MAP_DISABLED.id();
			buttons[3] = ButtonId.BUTTON4_STATISTICS_ACTIVE.id();
			buttons[4] = ButtonId.BUTTON5_SETTINGS_DISABLED.id();
		} else if (screen instanceof MapScreen) {
			buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
			buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
			buttons[2] = ButtonId.BUTTON3_MAP_ACTIVE.id();
			buttons[3] = ButtonId.BUTTON4_STATISTICS_DISABLED.id();
			buttons[4] = ButtonId.BUTTON5_SETTINGS_DISABLED.id();
		} else if (screen instanceof GroundAnalysisScreen) {
			buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
			buttons[1] = ButtonId.BUTTON2_GROUND_ANALYSIS_ACTIVE.id();
			buttons[2] = ButtonId.BUTTON3_MAP_DISABLED.id();
			buttons[3] = ButtonId.BUTTON4_STATISTICS_DISABLED.id();
			buttons[4] = ButtonId.BUTTON5_SETTINGS_DISABLED.id();
		} else {
			BuildController bc = GameContext.current().buildController;
			// While a path is being built, only button 0 stays live, showing the active path id.
			if (bc.active) {
				buttons[0] = ButtonId.BUTTON1_BUILD_PATH_ACTIVE.id();
				buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
				buttons[2] = ButtonId.BUTTON3_MAP_DISABLED.id();
				buttons[3] = ButtonId.BUTTON4_STATISTICS_DISABLED.id();
				buttons[4] = ButtonId.BUTTON5_SETTINGS_DISABLED.id();
			} else {
				// Map, statistics and settings are enabled only here, with no dialog, no special
				// screen and no active build.
				buttons[2] = ButtonId.BUTTON3_MAP.id();
				buttons[3] = ButtonId.BUTTON4_STATISTICS.id();
				buttons[4] = ButtonId.BUTTON5_SETTINGS.id();
				MapTile selected = GameContext.current().selectedTile;
				GroundType groundType = selected.groundType();
				TileType type = selected.type();

				// Buttons 0 and 1 follow the selected tile. Ground-dependent cases take the build
				// id from the ground type's button.
				switch (type) {
					case NONE:
						buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
						// Button 1 offers ground analysis only when the player's tile is not
						// clear.
						if (GameContext.current().player.tile.isClear())
							buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
						else
							buttons[1] = ButtonId.BUTTON2_GROUND_ANALYSIS.id();
						
						break;
						
					case FLAG_NO_DEMOLISH:
						buttons[0] = ButtonId.BUTTON1_BUILD_PATH.id();
						buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
						break;

					case FLAG_DEMOLISH:
						buttons[0] = ButtonId.BUTTON1_BUILD_PATH.id();
						buttons[1] = ButtonId.BUTTON2_DEMOLISH.id();
						break;

					case BUILDING:
						buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
						buttons[1] = ButtonId.BUTTON2_DEMOLISH.id();
						break;

					case EMPTY:
						buttons[0] = groundType.button().id();
						if (GameContext.current().player.tile.isClear())
							buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
						else
							buttons[1] = ButtonId.BUTTON2_GROUND_ANALYSIS.id();
						
						break;

					case EMPTY_WITH_PATH:
						buttons[0] = groundType.button().id();
						buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
						break;

					case PATH:
						buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
						buttons[1] = ButtonId.BUTTON2_DEMOLISH_PATH.id();
						// A path on ground with a type lets a flag be placed on it.
						if (groundType != GroundType.NONE)
							buttons[0] = ButtonId.BUTTON1_BUILD_FLAG.id();

						break;

					case EMPTY_WITH_FLAG:
						if (groundType == GroundType.NONE || groundType == GroundType.FLAG) {
							buttons[0] = ButtonId.BUTTON1_BUILD_NONE.id();
							if (GameContext.current().player.tile.isClear())
								buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
							else
								buttons[1] = ButtonId.BUTTON2_GROUND_ANALYSIS.id();
						} else {
							buttons[0] = groundType.button().id();
							buttons[1] = ButtonId.BUTTON2_DEMOLISH_NONE.id();
						}

						break;
						
					// Other tile types leave buttons 0 and 1 unchanged and only call
					// PanelUtil.reset.
					default:
						PanelUtil.reset();
				}
			}
		}
	}

	/**
	 * Draws the frame borders straight into the view, then builds the panel in its own bitmap and
	 * blits it centred on the bottom edge. It also stores the view size and panel origin that hit
	 * testing uses, so the layout follows the last painted size.
	 */
	@Override
	protected final void paintPanel(ImageBuffer buffer) {
		viewWidth = buffer.width;
		viewHeight = buffer.height;
 
		buffer.draw(Atlas.leftBorder, 0, 0);
		// After one full copy, the lowest 120 px of the left border are tiled down the rest of the
		// height.
		for (int y = Atlas.leftBorder.height; y < buffer.height; y += 120)
			buffer.draw(Atlas.leftBorder, 0, y, 0, Atlas.leftBorder.height - 120, Atlas.leftBorder.width, 120);
		 
		buffer.draw(Atlas.topBorder, Atlas.leftBorder.width, 0);
		 
		// The last 288 px of the top border are repeated up to the right edge.
		for (int x = Atlas.leftBorder.width + Atlas.topBorder.width; x < buffer.width; x += 288)
			buffer.draw(Atlas.topBorder, x, 0, Atlas.topBorder.width - 288, 0, 288, Atlas.topBorder.height);
		 
		int x = buffer.width - Atlas.rightBorder.width;
		buffer.draw(Atlas.rightBorder, x, 0);
		for (int y = Atlas.rightBorder.height; y < buffer.height; y += 120)
			buffer.draw(Atlas.rightBorder, x, y, 0, Atlas.rightBorder.height - 120, Atlas.rightBorder.width, 120);
		
		// Example: a 640x480 view gives originX (640-352)/2 = 144 and originY 480-40 = 440.
		this.originX = (buffer.width - width) / 2;
		this.originY = buffer.height - height;
		// Allocated once at 352x40. Later paints clear it with 0, so no old button stays visible.
		if (this.buffer == null)
			this.buffer = new Bitmap(width, height);
		else
			this.buffer.fill(0);
		
		buffer.draw(Atlas.bottomLeft, 0, buffer.height - Atlas.bottomLeft.height);
		
		for (x = Atlas.bottomLeft.width; x < buffer.width; x += Atlas.bottomFill.width)
			buffer.draw(Atlas.bottomFill, x, buffer.height - Atlas.bottomFill.height);
		
		buffer.draw(Atlas.bottomRight, buffer.width - Atlas.bottomRight.width, buffer.height - Atlas.bottomRight.height);
		Bitmap buf = this.buffer;
		// Static panel layout. It holds boundary pieces at both ends and the left column pieces at
		// 40 and 48. Each button gets a top piece at y 0 and a bottom piece at y 36, with a gap
		// piece between buttons; the right column piece sits at 304.
		int[] values = new int[] { 
			PanelSprite.PANEL_BOUNDARY.id(), 0, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id(), 40, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 20, 48, 0, 
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 7, 64, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 8, 64, 36,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 21, 96, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 9, 112, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 10, 112, 36,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 22, 144, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 11, 160, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 12, 160, 36,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 23, 192, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 13, 208, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 14, 208, 36,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 24, 240, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 15, 256, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 16, 256, 36,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 25, 288, 0,
			PanelSprite.PANEL_BUTTONS_TIMER.id() + 1, 304, 0, 
			PanelSprite.PANEL_BOUNDARY.id(), 312, 0 
		};

		// triples of sprite id, x and y
		for (int i = 0; i < values.length; i += 3)
			buf.drawBitmap(Sprites.get(values[i]), values[i + 1], values[i + 2]);

		if (this.showMessages && GameContext.current().selectedTile.orders[0] != 0) {
			// Blink: visible when animationFrame has bit 16 or 32 set.
			if ((animationFrame & 48) > 0)
				Painter.draw(buf, 40, 4, PanelSprite.PANEL_BUTTON_MESSAGE.id());
		}
		
		// The back icon sits below the message icon, at the y 28 that the left-column click test
		// checks.
		if (this.messageTimer > 0)
			Painter.draw(buf, 40, 28, PanelSprite.PANEL_BUTTON_MESSAGE_BACK.id());
		
		// Buttons sit 48 px apart from x 64, matching the hit test in onMouseClick. The sprite is
		// the disabled-build base id plus the stored ButtonId id.
		for (int i = 0; i < 5; i++) {
			int index = buttons[i];
			Painter.draw(buf, 64 + i * 48, 4, PanelSprite.PANEL_BUTTON_BUILD_DISABLED.id() + index);
		}
		
		// The tutorial is drawn into the view, not the panel bitmap, below the top border and left
		// of the right border.
		if (this.tutorialPanel != null && SettingsStore.instance().showTutorial) {
			this.tutorialPanel.setTop(Atlas.topBorder.height);
			this.tutorialPanel.setX(buffer.width - Atlas.rightBorder.width - this.tutorialPanel.height() - 2);
			this.tutorialPanel.setY(0, 0, true);
			this.tutorialPanel.paint(buffer);
		}
		
		// After the panel is drawn, the right corner piece goes just left of it and the left
		// corner piece just right of it.
		buffer.draw(this.buffer, this.originX, this.originY);
		buffer.draw(Atlas.bottomRight, this.originX - Atlas.bottomRight.width, buffer.height - Atlas.bottomRight.height);
		buffer.draw(Atlas.bottomLeft, this.originX + this.buffer.width, buffer.height - Atlas.bottomLeft.height);
	}

	/**
	 * A finished tutorial takes every point. Points strictly inside the borders and above a
	 * panel-high strip at the bottom return null; all others go to the handler. The strip spans
	 * the whole width, not just the panel, and reading this.buffer needs paintPanel to have run
	 * once.
	 */
	@Override
	public final Target getElementAt(Point point) {
		if (this.tutorialPanel != null && this.tutorialPanel.isFinished())
			return this.tutorialPanel;
		else if (point.x > Atlas.leftBorder.width && point.x < this.viewWidth - Atlas.rightBorder.width && point.y > Atlas.topBorder.height && point.y < this.viewHeight - this.buffer.height)
			return null;
		else
			return this.handler;
	}
	
	/**
	 * Removes the head of the tile's order queue, which ends at the first zero entry. With
	 * showMessage, the removed order is first shown as a command dialog and may move the selection
	 * to its target. An empty queue returns at once.
	 */
	public final void consumeOrder(MapTile tile, boolean showMessage) {
		if (tile.orders[0] == 0)
			return;
		
		if (showMessage) {
			// Only the first message of a run saves the index, so the back icon returns to the
			// index held before any of them.
			if (messageTimer == 0)
				savedIndex = GameContext.current().buildController.index();
	
			// The low 5 bits are the command and bits 5..7 an argument from 0 to 7. For example,
			// 71 gives command 7 with argument 2.
			Command cmd = Command.fromId(tile.orders[0] & 31);
			GameContext.current().dialogs().open(new CommandDialog(cmd, (tile.orders[0] & 224) >> 5));
			// commands whose bit is set in this mask carry a target in orderArgs
			int targetBit = PanelUtil.bitAt(586750, cmd.ordinal());
			if (targetBit > 0) {
				int id = tile.orderArgs[0];
				TileIndex tileIndex = GameHolder.get().tileIndex;
				// The stored id is converted through the tile index before it is selected.
				id = tileIndex.index(id);
				BuildController bc = GameContext.current().buildController;
				// An active build is cancelled so that select runs on an inactive controller.
				if (bc.active)
					bc.cancel();
				
				bc.select(id);
				BuildController.highlightGround(id);
			}
			
			// Starts the back-icon window, which onMouseClick counts down.
			this.messageTimer = GameContext.current().scaleTime(20);
		}
		
		int i = 1;
		// Shifts later entries and their args down by one, stopping at a zero or at 64. Example:
		// [5, 9, 0] becomes [9, 9, 0], then index 1 is zeroed, giving [9, 0, 0]. When the queue is
		// full, both arrays must hold at least 64 entries.
		while (i < 64 && tile.orders[i] != 0) {
			tile.orders[i - 1] = tile.orders[i];
			tile.orderArgs[i - 1] = tile.orderArgs[i];
			i++;
		}
		
		tile.orders[i - 1] = 0;
	}
	
	@Override
	public final void onKeyPress(int key) {
		if (RendererFactory.isEnabled())
			super.onKeyPress(key);
		
		Screen screen = SimulationFactory.current();
		// With fastMap TRUE, key 3 opens the map unless binding 1 is pressed, and it returns
		// early so the later super call is skipped for this key.
		if (key == MouseEvent.BUTTON3 && !(screen instanceof MapScreen) && SettingsStore.instance().fastMap == Boolean.TRUE) {
			Binding binding;
			// A missing binding for button 1 counts as not pressed.
			if ((binding = InputFactory.bindings().get(MouseEvent.BUTTON1)) == null || !binding.isPressed())
				triggerButton(2, true);
			
			return;
		}
		
		// With the map view drawn, the parent already had the key above.
		if (!RendererFactory.isEnabled())
			super.onKeyPress(key);
	}
}
