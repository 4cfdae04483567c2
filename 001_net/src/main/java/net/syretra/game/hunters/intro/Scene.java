package net.syretra.game.hunters.intro;

import net.syretra.display.raster.ImageBuffer;

/**
 * Holds the Progress passed in; subclasses read its ticks and set its unlocked flag.
 */
public abstract class Scene {

    protected Progress progress;

    public Scene(Progress progress) {
        this.progress = progress;
    }

    public abstract void setPage(PageType type);

    public abstract void update();

    public abstract void render(ImageBuffer screen);
}
