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
     * Left
     */
    private int hitLeft;

    /**
     * Top
     */
    private int hitTop;

    /**
     * Right
     */
    private int hitRight;

    /**
     * Bottom
     */
    private int hitBottom;

    /**
     * Depth
     */
    private int hitDepth;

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
     * @return the hitLeft
     */
    public final int getHitLeft() {
        return hitLeft;
    }

    /**
     * @param hitLeft the hitLeft to set
     */
    public final void setHitLeft(int hitLeft) {
        this.hitLeft = hitLeft;
    }

    /**
     * @return the hitTop
     */
    public final int getHitTop() {
        return hitTop;
    }

    /**
     * @param hitTop the hitTop to set
     */
    public final void setHitTop(int hitTop) {
        this.hitTop = hitTop;
    }

    /**
     * @return the hitRight
     */
    public final int getHitRight() {
        return hitRight;
    }

    /**
     * @param hitRight the hitRight to set
     */
    public final void setHitRight(int hitRight) {
        this.hitRight = hitRight;
    }

    /**
     * @return the hitBottom
     */
    public final int getHitBottom() {
        return hitBottom;
    }

    /**
     * @param hitBottom the hitBottom to set
     */
    public final void setHitBottom(int hitBottom) {
        this.hitBottom = hitBottom;
    }

    /**
     * @return the hitDepth
     */
    public final int getHitDepth() {
        return hitDepth;
    }

    /**
     * @param hitDepth the hitDepth to set
     */
    public final void setHitDepth(int hitDepth) {
        this.hitDepth = hitDepth;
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
