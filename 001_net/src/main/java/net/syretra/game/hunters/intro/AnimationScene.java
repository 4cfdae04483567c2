package net.syretra.game.hunters.intro;

import com.garvitix.util.GameSystems;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.game.hunters.RandomSource;

public final class AnimationScene extends Scene {

    private int titleAnimFrame;

    private int characterFrame;

    private int labelFrame;

    private boolean alternateImage;

    private int iconFrame;

    private boolean blinkActive;

    private int frame;

    private int dir;

    private int animStep;

    private int animDir;

    private int subCycle;

    public AnimationScene(Progress progress) {
        super(progress);
    }

    @Override
    public final void setPage(PageType type) {
        // Every page type resets the same state, with frame and animStep restarting at 0 and
        // moving up.
        this.titleAnimFrame = 0;
        this.characterFrame = 0;
        this.labelFrame = 0;
        this.alternateImage = false;
        this.iconFrame = 0;
        this.blinkActive = false;

        this.frame = 0;
        this.dir = 1;

        this.animStep = 0;
        this.animDir = 1;

        this.subCycle = 0;
    }

    @Override
    public final void update() {
        // the animation only advances every seventh tick
        this.subCycle++;
        if (this.subCycle >= 7) {
            this.subCycle = 0;

            // Values are copied before stepping, so each step shows the state the previous step
            // reached. titleAnimFrame stops at 4 while frame runs on to 8.
            this.titleAnimFrame = this.frame;
            if (this.titleAnimFrame > 4) {
                this.titleAnimFrame = 4;
            }

            this.characterFrame = this.frame;
            this.labelFrame = this.frame;
            if (this.blinkActive) {
                this.alternateImage = true;
            } else {
                this.alternateImage = false;
            }
            this.iconFrame = this.animStep;

            // frame runs 0 to 8 and back, showing each end twice: 0,1,...,8,8,7,...,0,0,1.
            this.frame += this.dir;
            if (this.frame == 4) {
                this.blinkActive = false;
                // The flag is cleared whenever frame reaches 4. It is set again only on the way
                // down and only when the two low random bits are zero. buttonFrames then show for
                // labelFrame values 4 down to 0 and back up to 3.
                if (this.dir == -1 && (RandomSource.nextRandom() & 3) == 0) {
                    this.blinkActive = true;
                }
            }
            if (this.frame >= 9) {
                this.frame = 8;
                this.dir = -1;
            } else if (this.frame < 0) {
                this.frame = 0;
                this.dir = 1;
            }

            // animStep bounces without repeating its ends: 0,1,2,3,2,1,0,1,2,3.
            this.animStep += this.animDir;
            if (this.animStep >= 4) {
                this.animStep = 2;
                this.animDir = -1;
            } else if (this.animStep < 0) {
                this.animStep = 1;
                this.animDir = 1;
            }

            // This is checked only on the seventh tick, so unlocking can lag up to six calls
            // behind the count.
            if (this.progress.ticks >= 1200) {
                this.progress.unlocked = true;
            }
        }
    }

    @Override
    public final void render(ImageBuffer screen) {
        screen.draw(GameSystems.titleImage, 0, 0);
        screen.draw(GameSystems.titleAnimFrames[this.titleAnimFrame], 144, 98);
        screen.draw(GameSystems.characterFrames[this.characterFrame], 144, 56);
        if (this.alternateImage) {
            screen.draw(GameSystems.buttonFrames[this.labelFrame], 176, 66);
        } else {
            screen.draw(GameSystems.labelFrames[this.labelFrame], 176, 66);
        }
        screen.draw(GameSystems.iconFrames[this.iconFrame], 160, 156);
    }
}
