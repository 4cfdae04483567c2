package net.syretra.game.hunters.cellmap.store;

import net.syretra.game.hunters.character.CharacterAssets;

/**
 * A class to encapsulate a cell map frame.
 *
 */
public final class CellMapImage {

    /**
     * The index
     */
    private int index;

    /**
     * The rotation
     */
    private int rotation;

    /**
     * The group this frame belongs to.
     */
    private CharacterAssets group;

    /**
     * The maximum width of its character.
     */
    private int maxWidth;

    /**
     * The attack value of this rotation, from CharacterStats.
     */
    private int attack;

    /**
     * The defense value of this rotation, from CharacterStats.
     */
    private int defense;

    /**
     * The energy value of this rotation, from CharacterStats.
     */
    private int energy;

    /**
     * The reward value of this rotation, from CharacterStats.
     */
    private int reward;

    /**
     * The frame data in bytes.
     */
    private byte[] data;

    /**
     * The frame width.
     */
    private int width;

    /**
     * The frame height.
     */
    private int height;

    /**
     * @return the index
     */
    public final int getIndex() {
        return index;
    }

    /**
     * @param index the index to set
     */
    public final void setIndex(int index) {
        // There is no range check. The loader sets this to the character index times four plus the
        // rotation, and uses it to locate the frame's data.
        this.index = index;
    }

    /**
     * @return the rotation
     */
    public final int getRotation() {
        return rotation;
    }

    /**
     * @param rotation the rotation to set
     */
    public final void setRotation(int rotation) {
        // The loader uses 0 to 3, which is also the frame's slot in its group's array.
        this.rotation = rotation;
    }

    /**
     * @return the group
     */
    public final CharacterAssets getGroup() {
        return group;
    }

    /**
     * @param group the group to set
     */
    public final void setGroup(CharacterAssets group) {
        this.group = group;
    }

    /**
     * @return the maxWidth
     */
    public final int getMaxWidth() {
        return maxWidth;
    }

    /**
     * @param maxWidth the maxWidth to set
     */
    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * @return the attack
     */
    public final int getAttack() {
        return attack;
    }

    /**
     * @param attack the attack to set
     */
    public final void setAttack(int attack) {
        this.attack = attack;
    }

    /**
     * @return the defense
     */
    public final int getDefense() {
        return defense;
    }

    /**
     * @param defense the defense to set
     */
    public final void setDefense(int defense) {
        this.defense = defense;
    }

    /**
     * @return the energy
     */
    public final int getEnergy() {
        return energy;
    }

    /**
     * @param energy the energy to set
     */
    public final void setEnergy(int energy) {
        this.energy = energy;
    }

    /**
     * @return the reward
     */
    public final int getReward() {
        return reward;
    }

    /**
     * @param reward the reward to set
     */
    public final void setReward(int reward) {
        this.reward = reward;
    }

    /**
     * @return the data
     */
    public final byte[] getData() {
        // This returns the stored array itself, so a caller changing it changes this frame's
        // pixels.
        return data;
    }

    /**
     * @param data the data to set
     */
    public final void setData(byte[] data) {
        // The array is kept by reference, not copied. The loader passes exactly width * height
        // bytes.
        this.data = data;
    }

    /**
     * @return the width
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Sets the width; the argument is ignored and the width is always 40.
     *
     * @param width ignored
     */
    public final void setWidth(int width) {
        // The loader computes each frame's size and file offset from getWidth() * getHeight(), so
        // a different width would shift every frame after the first.
        this.width = 40;
    }

    /**
     * @return the height
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Sets the height; the argument is ignored and the height is always 22.
     *
     * @param height ignored
     */
    public final void setHeight(int height) {
        // With the width of 40, a height of 22 gives 880 bytes per frame.
        this.height = 22;
    }

}
