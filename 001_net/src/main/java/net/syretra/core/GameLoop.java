/*
 * Runs a fixed-rate game loop on its own thread: updates are counted in ticks of 1/targetFps
 * seconds and drawn only after at least one update or a cursor move. The constructor builds the
 * renderer, input, sound, screens, HUD handlers, focus and event bus in dependency order; start()
 * then launches run(), which calls initialize() once and loops until stop() or a close request.
 * Each update feeds pointer state to focus, then to open screens or else to the HUD and tick().
 * Pointer input events arriving through the event bus are routed to per-user button containers.
 * When the loop ends, the renderer and sound are released and the JVM exits.
 */
package net.syretra.core;

import com.garvitix.util.GameSystems;

import java.awt.Point;
import java.util.Objects;
import java.util.Random;

import net.syretra.core.audio.SoundSystem;
import net.syretra.errordialog.ErrorHandler;
import net.syretra.input.Button;
import net.syretra.input.ButtonContainer;
import net.syretra.input.InputManager;
import net.syretra.input.pointer.PointerView;
import net.syretra.network.EventBus;
import net.syretra.network.InputListener;
import net.syretra.network.NetworkHandle;
import net.syretra.network.packet.InputEvent;
import net.syretra.network.packet.PointerEvent;
import net.syretra.render.RenderManager;
import net.syretra.render.RenderMode;
import net.syretra.render.Renderer;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.ui.layout.focus.FocusManager;
import net.syretra.ui.handler.HandlerDispatcher;
import net.syretra.ui.stack.ScreenStack;

public abstract class GameLoop implements Runnable, InputListener{

  protected InputManager input;
  protected SoundSystem sound;
  protected ScreenStack screens;
  protected FocusManager focus;
  protected HandlerDispatcher hud;
  protected EventBus eventBus;
  protected Renderer renderer;
  private RenderManager renderManager;
  protected ButtonContainer[] inputHandlers;
  /**
   * Set before the thread starts, so the first loop test in run() sees true; stop() or a close
   * request clears it and run() leaves after the current pass.
   */
  private boolean running = false;
  private int targetFps = 60;
  /**
   * -1 turns off cursor polling and the cached off-screen buffer; any other value is the polling
   * interval in milliseconds.
   */
  private int pollIntervalMs = -1;
  /**
   * Off-screen copy of the last drawn scene, reused while polling so a cursor move alone does not
   * redraw the scene.
   */
  private ImageBuffer cachedBuffer;
  /**
   * Running averages in milliseconds; each new sample is averaged with the previous value, so
   * older samples count half as much each time.
   */
  private long renderTimeAvg, updateTimeAvg;

  public final void start(){
    Thread thread = new Thread(this, "MainGame");
    thread.setPriority(Thread.MAX_PRIORITY);
    running = true;
    thread.start();
  }

  public final void stop(){
    running = false;
  }

  public final ButtonContainer[] getInputHandlers(){
    return inputHandlers;
  }

  /**
   * Called first in run(), on the game thread, after the constructor has built every system.
   */
  protected abstract void initialize();

  /**
   * input must exist before the systems that take it. The loop registers as its own event
   * listener last, once every system is built.
   */
  protected GameLoop(RenderMode mode, ButtonContainer buttons){
    renderManager = GameSystems.initRenderManager(mode);
    renderer = renderManager.getRenderer();
    input = GameSystems.initInput(renderer.getKeyboard(), renderer.getMouse(), buttons);
    sound = GameSystems.initSound();
    screens = GameSystems.initScreens(input);
    hud = GameSystems.initHandlers(input);
    focus = GameSystems.initFocus(input);
    eventBus = GameSystems.initEventBus();
    eventBus.addListener(this);

  }

  public String getTitle(){
    return null;
  }

  @Override
  public void run(){
    // Uncaught exceptions on any thread go to ErrorHandler, which is given getTitle; the default
    // title here is null.
    Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler(this::getTitle));

    try{
      this.initialize();
      int pendingTicks = 0;
      double totalTime = 0.0;
      long curTime = System.nanoTime();
      long lastPollTime = System.nanoTime();
      Point currentCursor = this.input.getPointer().getPosition();
      boolean closeHandled = false;

      while(running){
        // Clearing input while unfocused stops keys or buttons held during a focus switch from
        // staying pressed.
        if(!renderer.isFocused()){
          this.input.clearState();
        }

        // stop the loop once when the renderer asks to close
        if(renderer.isCloseRequested() && !closeHandled){
          closeHandled = true;
          running = false;
        }

        boolean canDraw = false;
        boolean cursorChanged = false;
        if(pollIntervalMs != -1){
          long nap = System.nanoTime();
          // Converts milliseconds to nanoseconds to compare with System.nanoTime(); 50 ms becomes
          // 50,000,000 ns.
          long waitTime = 1000000 * pollIntervalMs;

          if(nap - lastPollTime > waitTime){
            lastPollTime = nap;
            Point pollCursor = input.getPointer().getPosition();

            // A moved cursor counts as a change only while the cursor is drawn by the game, since
            // only then does the screen need repainting.
            if(input.getPointer().isCursorDrawn()){
              if(!Objects.equals(currentCursor, pollCursor)){
                cursorChanged = true;
              }
            }

            currentCursor = pollCursor;
          }
        }

        // At 60 fps one tick is about 16,666,667 ns.
        double timePerTick = 1E09 / targetFps;
        // Moves whole elapsed ticks from totalTime into pendingTicks, the count of pending updates. The
        // fraction stays for the next pass.
        for(; totalTime >= 1; --totalTime, ++pendingTicks){
          ;
        }

        if(pendingTicks < 0){
          pendingTicks = 0;
        }

        // Capping at 20 stops a long stall from causing a burst of catch-up updates.
        if(pendingTicks > 20){
          pendingTicks = 20;
        }

        int updates = pendingTicks;
        // One or two pending ticks run a single update and leave the rest pending; three or more
        // run all of them. With 2 pending, one runs and 1 carries over to the next pass.
        if(pendingTicks > 0 && pendingTicks < 3){
          updates = 1;
        }

        for(int i = 0; i < updates; ++i){
          --pendingTicks;
          long time = System.currentTimeMillis();
          this.renderer.updateBounds();
          this.input.update();
          PointerView mouseData = this.input.getPointer().getView();
          this.onUpdate();
          this.focus.onPointer(mouseData);
          if(this.screens.hasScreens()){
            this.screens.onPointer(mouseData);
          }else{
            this.hud.onPointer(mouseData);
            this.tick();
          }

          // Called after each update, whether screens or the HUD handled it.
          this.eventBus.applyNetworkType();
          time = System.currentTimeMillis() - time;
          if(this.updateTimeAvg == 0L){
            this.updateTimeAvg = time;
          }else{
            // With an average of 10 ms and a new sample of 4 ms the average becomes 7 ms.
            this.updateTimeAvg = (this.updateTimeAvg + time) / 2L;
          }

          canDraw = true;
        }

        // While the window is iconified, nothing is drawn this pass.
        if(this.renderer.isIconified()){
          canDraw = false;
          cursorChanged = false;
        }

        if(canDraw || cursorChanged){
          this.renderer.beginDraw();
          // The shared generator is set to null for the whole draw and restored afterwards, so
          // drawing code finds no generator there.
          Random random = NetworkHandle.random;
          NetworkHandle.random = null;
          long renderTime = System.currentTimeMillis();
          ImageBuffer screenLayer = this.renderer.getBuffer();
          boolean useCachedBuffer = this.pollIntervalMs != -1;
          ImageBuffer drawTarget = screenLayer;
          // while the cursor is polled, draw into an off-screen copy that is kept between frames
          if(useCachedBuffer){
            // A new buffer is blank, so a size change forces a full redraw even on a pass that
            // only moved the cursor.
            if(this.cachedBuffer == null || this.cachedBuffer.width != screenLayer.width || this.cachedBuffer.height != screenLayer.height){
              this.cachedBuffer = new ImageBuffer(screenLayer.width, screenLayer.height);
              canDraw = true;
            }

            drawTarget = this.cachedBuffer;
          }

          // On a cursor-only pass this is skipped: the cached scene is copied as it is and only
          // the cursor is redrawn.
          if(canDraw){
            drawTarget.setOffset(0, 0);
            if(this.screens.hasScreens()){
              this.screens.draw(drawTarget);
            }else{
              this.drawFrame(drawTarget);
              this.hud.draw(drawTarget);
            }

            this.focus.draw(drawTarget);
            drawTarget.setOffset(0, 0);
            this.onFrameEnd(drawTarget);
          }

          if(useCachedBuffer){
            // The scene is copied to the screen before the cursor is drawn, so the cursor lies on
            // top.
            screenLayer.draw(this.cachedBuffer, 0, 0);
          }

          this.input.getPointer().drawCursor(screenLayer);
          renderTime = System.currentTimeMillis() - renderTime;
          if(this.renderTimeAvg == 0L){
            this.renderTimeAvg = renderTime;
          }else{
            this.renderTimeAvg = (this.renderTimeAvg + renderTime) / 2L;
          }

          NetworkHandle.random = random;
          this.renderer.present();
          this.renderer.endUpdate();
        }

        long now = System.nanoTime();
        // Elapsed time is added in tick units; 25 ms at 60 fps adds 1.5 ticks.
        totalTime += (now - curTime) / timePerTick;
        curTime = now;

        try{
          // A 1 ms sleep yields the CPU between passes; an interruption is ignored and the loop
          // goes on.
          Thread.sleep(1L);
        }catch(InterruptedException e){
          ;
        }
      }
    }finally{
      // Cleanup errors are swallowed so System.exit below still runs.
      try{
        this.renderer.destroy();
        this.sound.release();
      }catch(Exception e){
        ;
      }

    }

    // Ending the loop for any reason ends the whole process.
    System.exit(0);
  }

  /**
   * Called once per update, only when no screen is open.
   */
  protected abstract void tick();

  /**
   * Hook run on each update before pointer state is passed on; does nothing by default.
   */
  protected void onUpdate(){
  }

  /**
   * Draws the game scene, only when no screen is open; the HUD is drawn over it afterwards.
   */
  protected abstract void drawFrame(ImageBuffer screenLayer);

  /**
   * Hook run after screens or the scene, HUD and focus are drawn, with the offset reset to 0,0.
   */
  protected void onFrameEnd(ImageBuffer screenLayer){
  }

  @Override
  public final void onInput(int userID, InputEvent evt){
    // Only pointer events whose userID indexes an existing button container are handled; others
    // are ignored.
    if(evt instanceof PointerEvent && this.inputHandlers != null && this.inputHandlers.length > userID){
      PointerEvent mouseEvent = (PointerEvent)evt;
      Button button;
      // The button is chosen by the event's frame; a disabled button ignores the event.
      if((button = this.inputHandlers[userID].getButton(mouseEvent.getFrame())) != null && !button.isDisabled()){
        button.setNext(mouseEvent.isReliable());
      }
    }

  }

  @Override
  public void onAck(int ownId, int playerId){
  }

  public void joinNetworkGame(int gameHash, int revision){
  }

}
