package net.syretra.input;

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
        keyMapper = new KeyMapper(source);
        pointerController = new PointerController(pointer);
        buttonRegistry = container;
        // Mappings are read only here, so mappings added to buttons later are not registered.
        registerButtons();
    }

    /**
     * Registers a listener with the key and pointer input.
     * 
     * @param listener Key and pointer listener
     */
    public final void addListener(final Object listener) {
        // The listener must implement both KeyInputListener and PointerListener. If only the second
        // cast fails, the key listener is already added when the exception is thrown.
        keyMapper.addListener((KeyInputListener) listener);
        pointerController.addListener((PointerListener) listener);
    }

    /**
     * Switches the key mapper to the {@link MappingMode#DISABLED} mode and clears the button
     * states. Does nothing if that mode is already set.
     */
    public final void disableMappings(boolean backup) {
        // State is cleared only when the mode actually changes, so repeated calls keep the current
        // presses.
        if (keyMapper.getMode() == MappingMode.DISABLED) {
            return;
        }
        keyMapper.setMode(MappingMode.DISABLED);
        clearState();
    }


    /**
     * Switches the key mapper to the {@link MappingMode#ENABLED} mode. Does
     * nothing if that mode is already set.
     */
    public final void enableMappings() {
        if (keyMapper.getMode() == MappingMode.ENABLED) {
            return;
        }
        // Unlike disableMappings, this does not clear button state.
        keyMapper.setMode(MappingMode.ENABLED);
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
        keyMapper.reset();
        pointerController.reset();
    }

    /**
     * Updates the pointer input and all buttons.
     */
    public final void update() {
        // Pointer state is refreshed before the buttons read their mappings for this update.
        pointerController.update();
        if (buttonRegistry != null) {
            buttonRegistry.updateAll();
        }
    }

    public final PointerController getPointer() {
        return pointerController;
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
    private KeyMapper keyMapper;

    /** Pointer input manager */
    private PointerController pointerController;

    /** Current object potentially being controlled */
    private ButtonContainer buttonRegistry;

    /**
     * Clears the key and pointer mappings and registers the mappings of all
     * buttons of the container.
     */
    private void registerButtons() {
        // Reset input
        keyMapper.clear();
        // Both inputs are cleared first, so their old mappings and targets are not kept.
        pointerController.clearTargets();

        // No container to read mappings from
        if (buttonRegistry == null) {
            return;
        }

        // Forward mappings to the key mapper and the pointer controller
        for (Button button : buttonRegistry.getAllButtons()) {
            for (InputMapping trigger : button.getMappings()) {
                if (trigger != null) {
                    // RootMapping is tested first. A mapping matching none of these types is not
                    // registered.
                    if (trigger instanceof RootMapping) {
                        keyMapper.setRoot((RootMapping) trigger);
                    } else if (trigger instanceof KeyStroke) {
                        keyMapper.addMapping((KeyStroke) trigger);
                    } else if (trigger instanceof CompositeKey) {
                        keyMapper.addCompositeKey((CompositeKey) trigger);
                    } else if (trigger instanceof PointerTarget) {
                        pointerController.addTarget((PointerTarget) trigger);
                    }
                }
            }
        }
    }
}
