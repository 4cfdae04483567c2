package net.syretra.input;

/**
 * A logical user button. A button has the following properties:
 * <ul>
 * <li>An id</li>
 * <li>Up to four input mappings</li>
 * <li>A name</li>
 * </ul>
 */
public final class Button {

    /**
     * Button id, 0 and above for indexed buttons, -1 for unindexed ones.
     */
    private int id;

    /** Whether to respond to input */
    private boolean enabled = true;

    /** Button label */
    private String name;

    /**
     * Whether this is a global button.
     */
    private boolean global;

    /**
     * Whether the button was pressed on last update.
     */
    private boolean wasPressed;

    /**
     * Whether the button is pressed as of the last update.
     */
    private boolean pressed;

    /**
     * Press state to apply on the next update.
     */
    private boolean nextPressed;

    /**
     * Ways in which the button can be pressed.
     */
    private InputMapping[] mappings = new InputMapping[4];

    /*
     * ------------------------------------------------------------- PUBLIC
     * REGION
     * -------------------------------------------------------------
     */

    /**
     * Creates an indexed button named "global".
     * 
     * @param id Button id, 0 and above
     */
    public Button(final int id) {
        // Indexed buttons get the name "global", but their global flag stays false.
        this(id, "global");
    }

    /**
     * Creates an indexed button.
     * 
     * @param id Button id, 0 and above
     * @param name Button name
     */
    public Button(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Creates a global button named "global".
     */
    public Button() {
        this("global");
    }

    /**
     * Creates a global button without an id.
     * 
     * @param name Button name
     */
    public Button(final String name) {
        // Id -1 marks an unindexed button, and these are always global.
        this.id = -1;
        this.name = name;
        this.global = true;
    }

    /**
     * Updates the state of this button from its mappings.
     */
    public final void update() {
        // When disabled, the mappings are not read, so the pending state set through setNext or
        // clearNext still takes effect.
        if (enabled) {
            // Determine button press using mappings
            boolean mappedAtLeastOnce = false;
            // This local shadows the field; the field is written as this.pressed inside this
            // block.
            boolean pressed = false;
            boolean consumed = false;
            for (InputMapping mapping : mappings) {
                if (mapping != null) {
                    mappedAtLeastOnce = true;
                    pressed = pressed || mapping.isActive();
                    consumed = consumed || mapping.isConsumed();
                    // Consumed flags are reset on every update, so a consumed press affects only
                    // one update.
                    mapping.setConsumed(false);
                }
            }

            // Apply button press
            if (mappedAtLeastOnce) {
                nextPressed = pressed;
                // A consumed press still counts as pressed before this update
                if (!this.pressed && !nextPressed && consumed) {
                    // The field is set just before it is copied into wasPressed, so a consumed tap
                    // that was released between updates reports isJustReleased for this update.
                    this.pressed = true;
                }
            }
        }

        // Use last between frames
        wasPressed = pressed;
        // Shifting the state in two steps makes isJustPressed and isJustReleased true for exactly
        // one update each.
        pressed = nextPressed;
    }

    // Fetchers
    public final boolean isJustPressed() {
        if (!wasPressed && pressed) {
            return true;
        }
        return false;
    }

    public final boolean isJustReleased() {
        if (wasPressed && !pressed) {
            return true;
        }
        return false;
    }

    public final boolean hasChanged() {
        if (wasPressed != pressed) {
            return true;
        }
        return false;
    }

    public final void clearNext() {
        this.nextPressed = false;
    }

    /**
     * @return True if the button was pressed as of the last update
     */
    public final boolean isPressed() {
        return pressed;
    }

    /**
     * Sets the press state to apply on the next update.
     * 
     * @param press Whether the button should be pressed
     */
    public final void setNext(final boolean press) {
        this.nextPressed = press;
    }

    // Getters
    /**
     * Gets ways to trigger this button.
     * 
     * @return Array of ways this button could be pressed
     */
    public final InputMapping[] getMappings() {
        // Returns the internal array itself; unused slots are null.
        return mappings;
    }

    /**
     * Adds an input mapping to the button.
     * 
     * @param newMapping Mapping to trigger button
     * @return Index in mapping array
     */
    public final int addMapping(final InputMapping newMapping) {
        // Fills the first free slot out of four. The name and global flag are copied into the
        // mapping when it is added.
        synchronized (mappings) {
            for (int i = 0; i < mappings.length; i++) {
                if (mappings[i] == null) {
                    mappings[i] = newMapping;
                    newMapping.setName(this.name);
                    newMapping.setGlobal(global);
                    return i;
                }
            }
        }
        // Reached only when all four slots are already taken.
        throw new IllegalStateException("No unused mapping found");
    }

    /**
     * @return Button id, -1 for unindexed buttons
     */
    public final int getId() {
        return id;
    }

    /**
     * @return Whether this is a global button
     */
    public final boolean isGlobal() {
        return global;
    }

    /**
     * Enables / disables this button.
     * 
     * @param enabled Whether the button reads its mappings on update
     */
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isDisabled() {
        return !enabled;
    }
}
