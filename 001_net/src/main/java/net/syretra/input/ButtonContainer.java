package net.syretra.input;

import net.syretra.input.keymap.RootMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines buttons for a specific screen or mode.
 */
public abstract class ButtonContainer {

    /**
     * Buttons indexed by id.
     */
    private Map buttonsById = new HashMap();

    /**
     * Unindexed buttons.
     */
    private List namedButtons = new ArrayList();

    /*
     * Default button.
     */
    public final Button defaultButton = newNamedButton(null);

    /**
     * Field initializers run in textual order before this body. namedButtons must stay above
     * defaultButton, whose initializer adds to it.
     */
    public ButtonContainer() {
        // Give the default button the root mapping
        defaultButton.addMapping(new RootMapping());
    }

    /**
     * Creates a new button with an ID.
     * 
     * @param id Button index, 0 and above
     * @return Button instance
     */
    protected final Button newButton(final int id) {
        return registerButton(id, null);
    }

    /**
     * Adds a new button with an ID and registers it in this object's button
     * map.
     * 
     * @param id Button index, greater than or equal to 0
     * @param name Not used
     * @return Created button object
     */
    private Button registerButton(final int id, final String name) {
        // Negative ids are reserved, because unindexed buttons carry -1.
        if (id < 0) {
            throw new IllegalArgumentException(
                    "Id must be zero or bigger");
        }
        Button button;
        // The duplicate check and the insert share one lock, so two concurrent registrations of
        // the same id cannot both succeed.
        synchronized (buttonsById) {
            // A duplicate id throws instead of replacing the existing button.
            if (buttonsById.containsKey(id)) {
                throw new IllegalArgumentException("Button with id '" + id
                        + "' already created");
            }
            button = new Button(id);
            buttonsById.put(id, button);
        }
        return button;
    }

    /**
     * Adds a new unindexed button with the default name.
     * 
     * @return Button instance
     */
    protected final Button newUnnamedButton() {
        return newNamedButton(null);
    }

    /**
     * Creates a new unindexed button.
     * 
     * @param name Button name, null for the default name
     * @return Button instance
     */
    protected final Button newNamedButton(final String name) {
        Button button;
        synchronized (namedButtons) {
            // A null name uses the no-argument Button, which is named "global".
            button = name == null ? new Button() : new Button(name);
            namedButtons.add(button);
        }
        return button;
    }

    /**
     * Updates the state of all buttons.
     */
    public final void updateAll() {
        // Update indexed
        for (Button button : (Collection<Button>) buttonsById.values()) {
            // HashMap order is not defined, so the order in which indexed buttons update is
            // unspecified.
            button.update();
        }

        // Update unindexed
        for (Button button : (List<Button>) namedButtons) {
            button.update();
        }
    }

    /**
     * Clears the pending press state of all buttons.
     */
    public final void resetAll() {
        // Reset indexed
        for (Button button : (Collection<Button>) buttonsById.values()) {
            // Only the pending state is cleared; isPressed and the edge queries keep their values
            // until the next update.
            button.clearNext();
        }

        // Reset unindexed
        for (Button button : (List<Button>) namedButtons) {
            button.clearNext();
        }
    }

    /**
     * Gets a button for this object.
     * 
     * @param buttonIndex Button id
     * @return Button object, null if there is none
     */
    public final Button getButton(final int buttonIndex) {
        // The id is boxed to an Integer key, and an unknown id gives null.
        return (Button) buttonsById.get(buttonIndex);
    }

    /**
     * @return All registered buttons
     */
    public final List<Button> getAllButtons() {
        // Builds a new list on each call: indexed buttons first in map order, then unindexed ones
        // in creation order, starting with defaultButton.
        final List<Button> result = new ArrayList<>();
        result.addAll(buttonsById.values());
        result.addAll(namedButtons);
        return result;
    }
}
