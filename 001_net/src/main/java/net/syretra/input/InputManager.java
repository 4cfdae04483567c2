package net.syretra.input;

import java.util.List;

import net.syretra.input.keymap.CompositeKey;
import net.syretra.input.keymap.KeyInputSource;
import net.syretra.input.keymap.KeyInputListener;
import net.syretra.input.keymap.KeyMapper;
import net.syretra.input.keymap.KeyStroke;
import net.syretra.input.keymap.MappingMode;
import net.syretra.input.keymap.RootMapping;
import net.syretra.input.pointer.PointerBase;
import net.syretra.input.pointer.PointerController;
import net.syretra.input.pointer.PointerListener;
import net.syretra.input.pointer.PointerTarget;

/**
 * Connects key and pointer input to a button container.
 */
public final class InputManager {

    /*
     * ------------------------------------------------------------- PUBLIC
     * REGION
     * -------------------------------------------------------------
     */

    /**
     * Creates an input manager for a button container.
     * 
     * @param source Key input source
     * @param pointer Pointer input source
     * @param container Button container, can be null
     */
    public InputManager(final KeyInputSource source,
            final PointerBase pointer, final ButtonContainer container) {
        // Both inputs must be assigned before registerButtons, which clears and fills them.
        controllers = new KeyMapper(source);
        devices = new PointerController(pointer);
        buttonRegistry = container;
        // Mappings are read only here, so mappings added to buttons later are not registered.
        registerButtons();
    }

    /**
     * Registers a listener with the key and pointer input.
     * 
     * @param listener Key and pointer listener
     */
    public final void dispatch(final Object listener) {
        // The listener must implement both KeyInputListener and PointerListener. If only the second
        // cast fails, the key listener is already added when the exception is thrown.
        controllers.addListener((KeyInputListener) listener);
        devices.addListener((PointerListener) listener);
    }

    /**
     * Switches the key mapper to mode 1 and clears the button states. Does
     * nothing if that mode is already set.
     */
    public final void activate(boolean backup) {
        // State is cleared only when the mode actually changes, so repeated calls keep the current
        // presses.
        if (controllers.getMode() == 1) {
            return;
        }
        controllers.setMode(1);
        clearState();
        return;
    }


    /**
     * Switches the key mapper to the {@link MappingMode#TRIPLE} mode. Does
     * nothing if that mode is already set.
     */
    public final void deactivate() {
        if (controllers.getMode() == MappingMode.TRIPLE) {
            return;
        }
        // Unlike activate, this does not clear button state.
        controllers.setMode(MappingMode.TRIPLE);
        return;
    }

    /*
     * ------------------------------------------------------------- PLUGIN
     * REGION
     * -------------------------------------------------------------
     */

    /**
     * Clears button states.
     */
    public final void clearState() {
        // A null container is allowed; only the key and pointer inputs are reset then.
        if (buttonRegistry != null) {
            buttonRegistry.resetAll();
        }
        controllers.reset();
        devices.reset();
    }

    /**
     * Updates the pointer input and all buttons.
     */
    public final void reset() {
        // Pointer state is refreshed before the buttons read their mappings for this update.
        devices.update();
        if (buttonRegistry != null) {
            buttonRegistry.updateAll();
        }
    }

    public final PointerController getDevices() {
        return devices;
    }

    public final ButtonContainer getButtonContainer() {
        return buttonRegistry;
    }

    /*
     * ------------------------------------------------------------- PRIVATE
     * REGION
     * -------------------------------------------------------------
     */

    /** Keyboard input manager */
    private KeyMapper controllers;

    /** Pointer input manager */
    private PointerController devices;

    /** Current object potentially being controlled */
    private ButtonContainer buttonRegistry;

    /**
     * Clears the key and pointer mappings and registers the mappings of all
     * buttons of the container.
     */
    private void registerButtons() {
        // Reset input
        controllers.clear();
        // Both inputs are cleared first, so their old mappings and targets are not kept.
        devices.clearTargets();

        // No container to read mappings from
        if (buttonRegistry == null) {
            return;
        }

        // Forward mappings to controllers
        for (Button button : (List<Button>) buttonRegistry.getAllButtons()) {
            for (InputMapping trigger : button.getMappings()) {
                if (trigger != null) {
                    // RootMapping is tested first. A mapping matching none of these types is not
                    // registered.
                    if (trigger instanceof RootMapping) {
                        controllers.setRoot((RootMapping) trigger);
                    } else if (trigger instanceof KeyStroke) {
                        controllers.addMapping((KeyStroke) trigger);
                    } else if (trigger instanceof CompositeKey) {
                        controllers.addCompositeKey((CompositeKey) trigger);
                    } else if (trigger instanceof PointerTarget) {
                        devices.addTarget((PointerTarget) trigger);
                    }
                }
            }
        }

        // Done
        return;
    }
}
