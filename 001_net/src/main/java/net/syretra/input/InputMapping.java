package net.syretra.input;

/**
 * Specific way of activating a {@link Button}, such as a key or pointer input.
 */
public abstract class InputMapping {

    /**
     * Button name for display and reference.
     */
    private String name;

    /**
     * Whether the owning button is global.
     */
    private boolean global;

    /**
     * Whether the mapping is currently active.
     */
    protected boolean active;

    /*
     * [ INTERFACE ]
     */

    /**
     * Determines if the button is being pressed.
     * 
     * @return True if the button is currently being pressed.
     */
    public boolean isActive() {
        // Button.update reads this once per update and ORs it across the button's mappings.
        return active;
    }

    /**
     * Sets whether the mapping is active.
     * 
     * @param active Whether the button is active
     */
    public void setActive(final boolean active) {
        this.active = active;
    }

    /*
     * Whether the input has been consumed.
     */
    private boolean consumed;

    public final String getName() {
        return name;
    }

    public final void setName(final String newName) {
        name = newName;
    }

    /**
     * Button.update ORs this across its mappings and then resets it to false.
     */
    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(final boolean consumed) {
        this.consumed = consumed;
    }

    public final boolean isGlobal() {
        return global;
    }

    /**
     * Set by Button.addMapping from the owning button's global flag.
     */
    public final void setGlobal(final boolean global) {
        this.global = global;
    }
}
