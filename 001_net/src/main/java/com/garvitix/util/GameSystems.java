package com.garvitix.util;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.swing.JFrame;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;

import lombok.SneakyThrows;

import net.syretra.core.audio.SoundSystem;
import net.syretra.core.audio.speaker.PcSpeaker;
import net.syretra.render.ImageLoader;
import net.syretra.render.RenderManager;
import net.syretra.render.RenderMode;
import net.syretra.ui.layout.BoundedWidget;
import net.syretra.ui.layout.focus.FocusManager;
import net.syretra.ui.layout.focus.FocusableItem;
import net.syretra.ui.stack.ScreenStack;
import net.syretra.ui.stack.ScreenState;
import net.syretra.ui.handler.HandlerDispatcher;
import net.syretra.input.ButtonContainer;
import net.syretra.input.InputManager;
import net.syretra.input.keymap.KeyInputSource;
import net.syretra.input.pointer.PointerBase;
import net.syretra.network.EventBus;
import net.syretra.network.NetworkHandle;
import net.syretra.display.raster.PixelBuffer;
import net.syretra.colors.ColorPalette;
import net.syretra.bits.BitUtil;
import net.syretra.game.hunters.HuntersGame;
import net.syretra.game.hunters.resources.PaletteLoader;
import net.syretra.game.hunters.resources.Palettes;
import net.syretra.game.hunters.resources.ResourceData;
import net.syretra.game.hunters.resources.ResourceLoader;
import net.syretra.game.hunters.character.CharacterAssets;
import net.syretra.game.hunters.character.SpriteIds;

/**
 * Static holder for single-instance subsystems and for the title, menu and character graphics
 * loaded by loadGraphics.
 */
@Deprecated
public class GameSystems {

    public byte[] data;
    public int offset;
    public int length;
    public int count;
    public int flags;
    public long startTime;
    public long endTime;
    private static SoundSystem sound;
    private static RenderManager renderManager;
    private static FocusManager focusManager;
    private static ScreenStack screenStack;
    private static HandlerDispatcher handlerDispatcher;
    private static InputManager inputManager;
    private static EventBus eventBus;
    public static PixelBuffer titleImage;
    public static PixelBuffer[] titleAnimFrames;
    public static PixelBuffer[] characterFrames;
    public static PixelBuffer[] labelFrames;
    public static PixelBuffer[] buttonFrames;
    public static PixelBuffer[] iconFrames;
    private static PixelBuffer menuImage;
    public static PixelBuffer[] menuButtons;
    private static Map<CharacterAssets, PixelBuffer> normalSheets;
    private static Map<CharacterAssets, PixelBuffer> alternateSheets;
    public static Map<CharacterAssets, ResourceData> characterSprites;

    /**
     * @return the sound system
     */
    public static SoundSystem initSound() {
        // Nothing ever resets these fields, so each init method can succeed only once per class
        // loading.
        if (GameSystems.sound != null) {
            throw new IllegalStateException("System already initialized");
        }
        return GameSystems.sound = new SoundSystem();
    }

    /**
     * @return the speaker device
     */
    public static PcSpeaker getSpeaker() {
        // Throws NullPointerException until initSound has run; every getter below fails the same
        // way before its init method.
        return GameSystems.sound.getSpeaker();
    }

    /**
     * Encode an array of bytes with the system crypto algorithm.
     *
     * @param data array of values to encode.
     * @return the encoded bytes.
     */
    public static byte[] encode(byte[] data) {
        if (data == null) {
            return null;
        } else if (data.length == 0) {
            return new byte[0];
        }
        // Each input byte becomes two output bytes, so the result is twice as long. A fresh random
        // seed per byte means the same input encodes differently on every call, so encoded arrays
        // can't be compared directly and must be decoded first.
        byte[] encoded = new byte[data.length << 1];
        int i = 0;
        // encode each byte in data
        for (byte b : data) {
            // generate a seed
            byte seed = (byte) ThreadLocalRandom.current().nextInt(200, 500);
            // encode b
            b = (byte) (b ^ seed ^ 170);
            // store encoded data
            encoded[i] = (byte) ((b & 240) >>> 4 | (seed & 240));
            encoded[i + 1] = (byte) ((b & 15) << 4 | (seed & 15));
            // increment index
            i += 2;
        }
        return encoded;
    }

    /**
     * Decode an array of bytes with the system crypto algorithm.
     *
     * @param data the encoded bytes.
     * @return the decoded bytes.
     */
    public static byte[] decode(byte[] data) {
        if (data == null) {
            return null;
        } else if (data.length == 0) {
            return new byte[0];
        } else if ((data.length % 2) != 0) {
            return new byte[0];
        }
        byte[] decoded = new byte[data.length / 2];
        int i = 0;
        // decode all bytes in data
        for (int j = 0; j < data.length; j += 2) {
            byte k1, k2;
            // read the encoded byte pair
            k1 = data[j];
            k2 = data[j + 1];
            // decode byte
            byte b = (byte) (((k1 & 15) << 4) | ((k2 & 240) >>> 4));
            // & binds tighter than |, so this is the seed (k1 & 0xF0) | (k2 & 0x0F), here 0x2C.
            // Then 0x86 ^ 0x2C ^ 0xAA gives back 0x00.
            b ^= (byte) (k1 & 240 | k2 & 15);
            b ^= (byte) 170;
            // store decoded byte and increment index
            decoded[i++] = b;
        }
        return decoded;
    }

    /**
     * @param renderMode the render mode
     * @return the render manager
     */
    public static RenderManager initRenderManager(RenderMode renderMode) {
        if (GameSystems.renderManager != null) {
            throw new IllegalStateException("System already initialized");
        }
        return GameSystems.renderManager = new RenderManager(renderMode);
    }

    public static int getDefaultScreenIndex() {
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        int screenIndex = GameSystems.indexOfScreen(env.getDefaultScreenDevice());
        // The fallback keeps the result a valid index when the default device is not found in the
        // list.
        if (screenIndex == -1) {
            screenIndex = 0;
        }
        return screenIndex;
    }

    public static int indexOfScreen(GraphicsDevice gd) {
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = env.getScreenDevices();
        int index = -1;
        for (int currentIndex = 0; currentIndex < devices.length; currentIndex++) {
            // Devices are compared by identity; -1 means gd is not among the current screen
            // devices.
            if (devices[currentIndex] == gd) {
                index = currentIndex;
                break;
            }
        }
        return index;
    }

    public static void centerFrameOnDevice(JFrame frame, GraphicsDevice gd) {
        if (gd == null) {
            // center on the default screen
            frame.setLocationRelativeTo(null);
            return;
        }
        Rectangle bounds = gd.getDefaultConfiguration().getBounds();
        Dimension size = frame.getSize();
        // center the frame
        int x = bounds.x + (bounds.width - size.width) / 2;
        // Example: bounds 0,0,1920x1080 and an 800x600 frame give x=560, y=240.
        int y = bounds.y + (bounds.height - size.height) / 2;
        // ensure the frame doesn't go off screen
        if (y + size.height > bounds.y + bounds.height) {
            y = bounds.y + bounds.height - size.height;
        }
        if (x + size.width > bounds.x + bounds.width) {
            x = bounds.x + bounds.width - size.width;
        }
        // ensure the frame doesn't go off screen
        if (y < bounds.y) {
            // These lower clamps run last, so a frame larger than the screen is pinned to the
            // screen's top-left corner rather than its bottom-right.
            y = bounds.y;
        }
        if (x < bounds.x) {
            x = bounds.x;
        }
        // move the frame
        frame.setLocation(x, y);
    }

    public static FocusManager initFocus(InputManager inputs) {
        if (GameSystems.focusManager != null) {
            throw new IllegalStateException("System already initialized");
        }
        return GameSystems.focusManager = new FocusManager(inputs);
    }

    public static FocusableItem getFocusedItem() {
        return GameSystems.focusManager.getFocused();
    }

    public static boolean hasFocusItems() {
        return GameSystems.focusManager.hasItems();
    }

    public static void clearFocusItems() {
        GameSystems.focusManager.clearItems();
    }

    public static void addFocusItem(FocusableItem item) {
        GameSystems.focusManager.add(item);
    }

    public static void dismissFocusItem(FocusableItem item) {
        GameSystems.focusManager.dismiss(item);
    }

    public static ScreenStack initScreens(InputManager inputs) {
        if (GameSystems.screenStack != null) {
            throw new IllegalStateException("System already initialized");
        }
        return GameSystems.screenStack = new ScreenStack(inputs);
    }

    public static boolean hasScreens() {
        return GameSystems.screenStack.hasScreens();
    }

    public static ScreenState peekScreen() {
        return GameSystems.screenStack.peek();
    }

    public static void pushScreen(ScreenState state) {
        GameSystems.screenStack.push(state);
    }

    public static HandlerDispatcher initHandlers(InputManager inputs) {
        if (GameSystems.handlerDispatcher != null) {
            throw new IllegalStateException("System already initialized");
        }
        return GameSystems.handlerDispatcher = new HandlerDispatcher(inputs);
    }

    public static BoundedWidget getPendingWidget() {
        return GameSystems.handlerDispatcher.getPending();
    }

    public static InputManager initInput(KeyInputSource keys, PointerBase mouse, ButtonContainer buttons) {
        if (GameSystems.inputManager != null) {
            throw new IllegalStateException("System already initialized");
        }
        return GameSystems.inputManager = new InputManager(keys, mouse, buttons);
    }

    public static void disableKeyMappings() {
        GameSystems.inputManager.disableMappings(true);
    }

    public static void enableKeyMappings() {
        GameSystems.inputManager.enableMappings();
    }

    public static ButtonContainer getButtonContainer() {
        return GameSystems.inputManager.getButtonContainer();
    }

    public static EventBus initEventBus() {
        if (GameSystems.eventBus != null) {
            throw new IllegalStateException("System already initialized");
        }
        return GameSystems.eventBus = new EventBus();
    }

    public static NetworkHandle getFrameSync() {
        return GameSystems.eventBus.getFrameSync();
    }

    public static void loadGraphics(File dataDir) throws IOException {
        // preload images
        ImageLoader.loadImage(ImageLoader.class.getResource("/img/field-overlay-arrows-horizontal.png"));
        ImageLoader.loadImage(ImageLoader.class.getResource("/img/field-overlay-arrows-vertical.png"));
        ImageLoader.loadImage(ImageLoader.class.getResource("/img/field-overlay-waves.png"));
        // hasOriginalData selects the .scm RLE files; otherwise the .fil planar files are used.
        // Both paths yield 320x200 buffers, so the crop coordinates below fit either.
        if (ResourceLoader.hasOriginalData) {
            // load title image
            GameSystems.titleImage = GameSystems.loadRleImage(new File(dataDir, "title.scm"), 320, 200, Palettes.titlePalette);
        } else {
            // load title image
            GameSystems.titleImage = GameSystems.loadPlanarImage(new File(dataDir, "title.fil"), Palettes.titleColors, 320, 200);
        }
        // load animation title image
        PixelBuffer titleAnim;
        if (ResourceLoader.hasOriginalData) {
            // load animation title image
            titleAnim = GameSystems.loadRleImage(new File(dataDir, "titleani.scm"), 320, 200, Palettes.titlePalette);
        } else {
            // load animation title image
            titleAnim = GameSystems.loadPlanarImage(new File(dataDir, "titleani.fil"), Palettes.titleColors, 320, 200);
        }
        // load animation sprites
        GameSystems.titleAnimFrames = new PixelBuffer[5];
        // load title animation frames
        GameSystems.titleAnimFrames[0] = titleAnim.crop(208, 113, 64, 39);
        // Frames are 64x39 and stacked at 43-pixel steps in column x=128, with frame 0 taken from
        // x=208. The crops need titleAnim to be loaded first.
        GameSystems.titleAnimFrames[1] = titleAnim.crop(128, 129, 64, 39);
        GameSystems.titleAnimFrames[2] = titleAnim.crop(128, 86, 64, 39);
        GameSystems.titleAnimFrames[3] = titleAnim.crop(128, 43, 64, 39);
        GameSystems.titleAnimFrames[4] = titleAnim.crop(128, 0, 64, 39);
        // load character sprites
        GameSystems.characterFrames = new PixelBuffer[10];
        // Repeated coordinates crop the same region, so entries 0–3 and 8–9 show the same image.
        GameSystems.characterFrames[0] = titleAnim.crop(0, 136, 24, 42);
        GameSystems.characterFrames[1] = titleAnim.crop(0, 136, 24, 42);
        GameSystems.characterFrames[2] = titleAnim.crop(0, 136, 24, 42);
        GameSystems.characterFrames[3] = titleAnim.crop(0, 136, 24, 42);
        GameSystems.characterFrames[4] = titleAnim.crop(32, 136, 24, 42);
        GameSystems.characterFrames[5] = titleAnim.crop(192, 23, 24, 42);
        GameSystems.characterFrames[6] = titleAnim.crop(64, 136, 24, 42);
        GameSystems.characterFrames[7] = titleAnim.crop(224, 23, 24, 42);
        GameSystems.characterFrames[8] = titleAnim.crop(96, 136, 24, 42);
        GameSystems.characterFrames[9] = titleAnim.crop(96, 136, 24, 42);
        // load text labels
        GameSystems.labelFrames = new PixelBuffer[10];
        // Each label region is used for two consecutive indices.
        GameSystems.labelFrames[0] = titleAnim.crop(64, 0, 48, 23);
        GameSystems.labelFrames[1] = titleAnim.crop(64, 0, 48, 23);
        GameSystems.labelFrames[2] = titleAnim.crop(64, 26, 48, 23);
        GameSystems.labelFrames[3] = titleAnim.crop(64, 26, 48, 23);
        GameSystems.labelFrames[4] = titleAnim.crop(64, 52, 48, 23);
        GameSystems.labelFrames[5] = titleAnim.crop(64, 52, 48, 23);
        GameSystems.labelFrames[6] = titleAnim.crop(64, 80, 48, 23);
        GameSystems.labelFrames[7] = titleAnim.crop(64, 80, 48, 23);
        GameSystems.labelFrames[8] = titleAnim.crop(64, 108, 48, 23);
        GameSystems.labelFrames[9] = titleAnim.crop(64, 108, 48, 23);
        // load button sprites
        GameSystems.buttonFrames = new PixelBuffer[5];
        GameSystems.buttonFrames[0] = titleAnim.crop(0, 108, 48, 23);
        GameSystems.buttonFrames[1] = titleAnim.crop(0, 80, 48, 23);
        GameSystems.buttonFrames[2] = titleAnim.crop(0, 52, 48, 23);
        GameSystems.buttonFrames[3] = titleAnim.crop(0, 26, 48, 23);
        GameSystems.buttonFrames[4] = titleAnim.crop(0, 0, 48, 23);
        // load icon sprites
        GameSystems.iconFrames = new PixelBuffer[4];
        GameSystems.iconFrames[0] = titleAnim.crop(256, 0, 32, 24);
        GameSystems.iconFrames[1] = titleAnim.crop(256, 27, 32, 24);
        GameSystems.iconFrames[2] = titleAnim.crop(256, 54, 32, 24);
        GameSystems.iconFrames[3] = titleAnim.crop(256, 81, 32, 24);
        if (ResourceLoader.hasOriginalData) {
            // load menu image
            GameSystems.menuImage = GameSystems.loadRleImage(new File(dataDir, "menu_i.scm"), 320, 200, Palettes.menuPalette);
        } else {
            // load menu image
            GameSystems.menuImage = GameSystems.loadPlanarImage(new File(dataDir, "menu.fil"), Palettes.menuColors, 320, 200);
        }
        // get menu button sprites
        GameSystems.menuButtons = new PixelBuffer[5];
        // Buttons are 48 wide at a 64-pixel pitch from x=8, so the last one ends at 312, inside
        // the 320 width.
        GameSystems.menuButtons[0] = GameSystems.menuImage.crop(8, 48, 48, 48);
        GameSystems.menuButtons[1] = GameSystems.menuImage.crop(72, 48, 48, 48);
        GameSystems.menuButtons[2] = GameSystems.menuImage.crop(136, 48, 48, 48);
        GameSystems.menuButtons[3] = GameSystems.menuImage.crop(200, 48, 48, 48);
        GameSystems.menuButtons[4] = GameSystems.menuImage.crop(264, 48, 48, 48);
        // prepare character images
        GameSystems.normalSheets = new HashMap<>();
        GameSystems.alternateSheets = new HashMap<>();
        GameSystems.characterSprites = new HashMap<>();
        // load character images
        for (CharacterAssets character : CharacterAssets.values()) {
            // get character image files
            File scmFile, ccmFile;
            if (ResourceLoader.hasOriginalData) {
                // use file format 1
                scmFile = new File(dataDir, character.getScmFile());
                ccmFile = new File(dataDir, character.getCcmFile());
            } else {
                // use file format 2
                scmFile = new File(dataDir, character.getDataFile());
                ccmFile = new File(dataDir, character.getCarFile());
            }
            // skip bonus characters whose image file is missing
            if (character.isBonus() && !scmFile.exists()) {
                continue;
            }
            PixelBuffer normalSheet, altSheet;
            if (ResourceLoader.hasOriginalData) {
                // get character palette
                int[] characterPalette = Palettes.scmPalettes.get(character);
                // load images
                normalSheet = GameSystems.loadRleImage(scmFile, 320, 200, characterPalette);
                altSheet = GameSystems.loadRleImage(ccmFile, 320, 200, characterPalette);
                // RLE sheets treat palette entry 0 as the transparent color.
                normalSheet.clearColorKey(characterPalette[0]);
                altSheet.clearColorKey(characterPalette[0]);
            } else {
                // get character palette
                int[] characterPalette = Palettes.layoutPalettes.get(character);
                // load images
                normalSheet = GameSystems.loadPlanarImage(scmFile, characterPalette, 320, 200);
                altSheet = GameSystems.loadPlanarImage(ccmFile, characterPalette, 320, 200);
                // Planar sheets key on the character's level color from HuntersGame.levelPalettes
                // instead of a palette entry.
                normalSheet.clearColorKey(ColorPalette.colorAt(HuntersGame.levelPalettes[character.getIndex()]).getRGB());
                altSheet.clearColorKey(ColorPalette.colorAt(HuntersGame.levelPalettes[character.getIndex()]).getRGB());
            }
            GameSystems.normalSheets.put(character, normalSheet);
            GameSystems.alternateSheets.put(character, altSheet);
            // update character tile sprites if character is hunter or cowboy
            int[] tileSprites = SpriteIds.tileIds;
            if (character == CharacterAssets.HUNTER) {
                // the hunter uses the following tile at index 73
                tileSprites = Arrays.copyOf(SpriteIds.tileIds, 128);
                // loadSprites reads ids as pixel offsets, so the increment moves this crop origin
                // one pixel to the right.
                ++tileSprites[73];
            } else if (character == CharacterAssets.COWBOY) {
                // the cowboy uses the following tile at index 75
                tileSprites = Arrays.copyOf(SpriteIds.tileIds, 128);
                ++tileSprites[75];
            }
            // cut the sprites from the character sheet
            ResourceData sprites = new ResourceData();
            sprites.playerFrames = GameSystems.loadSprites(normalSheet, SpriteIds.playerIds, sprites.spritesById);
            sprites.statusFrames = GameSystems.loadSprites(normalSheet, SpriteIds.statusIds, sprites.spritesById);
            sprites.cellFrames = GameSystems.loadSprites(normalSheet, tileSprites, sprites.spritesById);
            sprites.goldWormFrames = GameSystems.loadSprites(normalSheet, SpriteIds.goldWormIds, sprites.spritesById);
            sprites.stoneWormFrames = GameSystems.loadSprites(normalSheet, SpriteIds.stoneWormIds, sprites.spritesById);
            sprites.goldEnemyFrames = GameSystems.loadSprites(normalSheet, SpriteIds.goldEnemyIds, sprites.spritesById);
            sprites.stoneEnemyFrames = GameSystems.loadSprites(normalSheet, SpriteIds.stoneEnemyIds, sprites.spritesById);
            // The array is discarded, but the rotor tiles still enter spritesById, so later id
            // lookups for this character find them.
            GameSystems.loadSprites(normalSheet, SpriteIds.rotorIds, sprites.spritesById);
            // create header icon sprites
            PixelBuffer headerIcons = altSheet.crop(0, 0, 288, 192);
            // first row of icons, cut but not stored
            PixelBuffer[] firstRow = {
                headerIcons.crop(0, 0, 48, 48), headerIcons.crop(48, 0, 48, 48), headerIcons.crop(96, 0, 48, 48),
                        headerIcons.crop(144, 0, 48, 48), headerIcons.crop(192, 0, 48, 48), headerIcons.crop(240, 0, 48, 48)
            };
            // create second row of icons
            sprites.winningFrames = new PixelBuffer[]{
                headerIcons.crop(0, 48, 48, 48), headerIcons.crop(48, 48, 48, 48), headerIcons.crop(96, 48, 48, 48),
                        headerIcons.crop(144, 48, 48, 48), headerIcons.crop(192, 48, 48, 48), headerIcons.crop(240, 48, 48, 48)
            };
            // create third row of icons
            sprites.dyingFrames = new PixelBuffer[]{
                headerIcons.crop(0, 96, 48, 48), headerIcons.crop(48, 96, 48, 48), headerIcons.crop(96, 96, 48, 48),
                        headerIcons.crop(144, 96, 48, 48), headerIcons.crop(192, 96, 48, 48), headerIcons.crop(240, 96, 48, 48)
            };
            // create fourth row of icons
            sprites.tileFrames = new PixelBuffer[]{
                headerIcons.crop(0, 144, 48, 48), headerIcons.crop(48, 144, 48, 48), headerIcons.crop(96, 144, 48, 48),
                        headerIcons.crop(144, 144, 48, 48), headerIcons.crop(192, 144, 48, 48), headerIcons.crop(240, 144, 48, 48)
            };
            // store sprite collection
            GameSystems.characterSprites.put(character, sprites);
        }
    }

    private static PixelBuffer[] loadSprites(PixelBuffer sheet, int[] spriteIds, Map<Integer, PixelBuffer> sprites) {
        PixelBuffer[] result = new PixelBuffer[spriteIds.length];
        // loop through all sprite ids
        for (int i = 0; i < spriteIds.length; ++i) {
            // get sprite id
            int spriteId = spriteIds[i];
            if (sprites != null) {
                // get current sprite if available
                result[i] = sprites.get(spriteId);
            }
            // Ids already cut for this character come from the shared map, so sprite lists
            // containing the same id get the same buffer.
            if (result[i] == null) {
                // get sprite coordinates
                int x = spriteId % sheet.width;
                // The id is read as a linear pixel offset into the sheet: with width 320, id 3216
                // gives the top-left x=16, y=10 of a 16x16 tile.
                int y = spriteId / sheet.width;
                // create sprite
                try {
                    result[i] = sheet.crop(x, y, 16, 16);
                } catch (Exception e) {
                    // A failed crop is only printed. The entry stays null and null is stored in
                    // the map, so a later lookup of the same id tries the crop again.
                    e.printStackTrace();
                }
                if (sprites != null) {
                    // store sprite
                    sprites.put(spriteId, result[i]);
                }
            }
        }
        return result;
    }

    /**
     * Load an RLE compressed image; the result is always 320x200.
     *
     * @param file    the file to load
     * @param width   the width of the image
     * @param height  the height of the image
     * @param palette the palette to decode the image with, or null to read it from the file.
     * @return the loaded image
     */
    private static PixelBuffer loadRleImage(File file, int width, int height, int[] palette) throws IOException {
        // load data
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        // read the whole file
        byte[] data;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int nRead;
            // load image data
            byte[] imgData = new byte[512];
            while ((nRead = in.read(imgData)) != -1) {
                buffer.write(imgData, 0, nRead);
            }
            // store data
            data = buffer.toByteArray();
        } finally {
            try {
                // Errors on close are ignored because the whole file has already been read into
                // memory.
                in.close();
            } catch (IOException e) {
            }
        }
        // decode RLE data
        ByteArrayOutputStream decodedData = new ByteArrayOutputStream();
        ByteBuffer rleData = ByteBuffer.wrap(data);
        // process all data
        while (true) {
            // read packet length
            int packetLength = rleData.get() & 0xFF;
            // Packet format: 128 ends the image and 0 is skipped. 1..127 copies that many literal
            // bytes, and 129..255 repeats the next byte (value & 0x7F) times. Example: 02 11 22 83
            // 05 80 decodes to 11 22 05 05 05.
            if (packetLength == 128) {
                break;
            } else if (packetLength == 0) {
                // no data
                continue;
            }
            if (BitUtil.getBit(packetLength, 7) == 0) {
                // load next packetLength bytes
                for (int i = packetLength; i > 0; --i) {
                    decodedData.write(rleData.get());
                }
            } else {
                // repeat the next byte packetLength times
                int length = packetLength & BitUtil.maskOf(7);
                int value = rleData.get() & 0xFF;
                for (int i = length; i > 0; --i) {
                    decodedData.write(value);
                }
            }
        }
        // load palette from data if no palette is available
        if (palette == null) {
            // The palette starts right after the terminator byte, so this read only works after
            // the packet loop has consumed it.
            palette = PaletteLoader.readPalette(rleData);
        }
        // decode palette for remaining data
        PixelBuffer decodedImage = new PixelBuffer(320, 200);
        data = decodedData.toByteArray();
        // The width and height parameters are not used here. Decoded bytes beyond 320x200 = 64000
        // are dropped, and a shorter stream leaves the remaining pixels untouched.
        for (int i = 0; (i < data.length) && i < decodedImage.pixels.length; ++i) {
            // get palette index
            int paletteIndex = data[i] & 0xFF;
            // get palette color
            decodedImage.pixels[i] = palette[paletteIndex];
        }
        return decodedImage;
    }

    /**
     * Load a planar 320x200 image.
     *
     * @param file    the file to load
     * @param palette the palette to decode the image with.
     * @param width   the width of the image
     * @param height  the height of the image
     * @return the loaded image
     */
    public static PixelBuffer loadPlanarImage(File file, int[] palette, int width, int height) throws IOException {
        // load data
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        // read the whole file
        byte[] data;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int nRead;
            // load image data
            byte[] imgData = new byte[512];
            while ((nRead = in.read(imgData)) != -1) {
                buffer.write(imgData, 0, nRead);
            }
            // store data
            data = buffer.toByteArray();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        // decode data
        PixelBuffer decodedImage = new PixelBuffer(320, 200);
        /*
         * Planar data layout:
         * The file holds four bitplanes one after another, each a quarter of the data.
         * Each byte of a bitplane covers 8 consecutive pixels, one bit per pixel.
         * A pixel's palette index takes one bit from each bitplane, bitplane 3 being the highest bit.
         */
        // size of one bitplane
        int nBytesPerPlane = data.length / 4;
        // process all bytes
        for (int byteIndex = 0; byteIndex < nBytesPerPlane; ++byteIndex) {
            // get bitmask for all 4 bitplanes
            String bitplane0 = Integer.toBinaryString(data[byteIndex] & 0xFF);
            // adjust length of bitmask
            while (bitplane0.length() < 8) {
                // Padding is needed because toBinaryString drops leading zeros; for 5 it gives
                // "101", which would misalign every bit against the other planes.
                bitplane0 = "0" + bitplane0;
            }
            // A 32000-byte file gives four planes of 8000 bytes, covering 8000 × 8 = 64000 pixels.
            // If the length is not divisible by 4, the trailing bytes are never read.
            String bitplane1 = Integer.toBinaryString(data[byteIndex + nBytesPerPlane] & 0xFF);
            // adjust length of bitmask
            while (bitplane1.length() < 8) {
                bitplane1 = "0" + bitplane1;
            }
            String bitplane2 = Integer.toBinaryString(data[byteIndex + nBytesPerPlane * 2] & 0xFF);
            // adjust length of bitmask
            while (bitplane2.length() < 8) {
                bitplane2 = "0" + bitplane2;
            }
            String bitplane3 = Integer.toBinaryString(data[byteIndex + nBytesPerPlane * 3] & 0xFF);
            // adjust length of bitmask
            while (bitplane3.length() < 8) {
                bitplane3 = "0" + bitplane3;
            }
            // process pixel for all bitplanes
            for (int i = 0; i < 8; ++i) {
                // Character i is bit 7-i, so the leftmost bit is the first pixel of the byte.
                // Example: plane bytes p0=0x80, p1=0x00, p2=0x80, p3=0x00 give pixel 0 the index
                // 0b0101 = 5.
                int colorIndex = Integer.parseUnsignedInt(String.valueOf(new char[]{
                        bitplane3.charAt(i), bitplane2.charAt(i), bitplane1.charAt(i), bitplane0.charAt(i)
                }), 2);
                // store pixel
                decodedImage.pixels[(byteIndex << 3) + i] = palette[colorIndex];
            }
        }
        return decodedImage;
    }

    public static int lowByte(int input) {
        return BitUtil.MASK_8 & input;
    }

    public static int lowWord(int input) {
        return BitUtil.MASK_16 & input;
    }

    public static int readWord(int input, int offset) {
        return BitUtil.extractBits(input, offset, BitUtil.MASK_16);
    }

    public static String padLeft(String input, int length, char character) {
        // A string already at or beyond length is returned unchanged.
        StringBuilder output = new StringBuilder(input);
        // pad until string is at least length characters long
        while (output.length() < length) {
            // add character to the front of the string
            output.insert(0, character);
        }
        return output.toString();
    }

    public static boolean isBlank(String string) {
        // null, empty and whitespace-only strings all count as blank.
        return (string == null) || string.trim().equals("");
    }

    public static boolean isNumeric(String string) {
        if (GameSystems.isBlank(string)) {
            return false;
        }
        try {
            // Surrounding whitespace passes the blank check but fails parseLong, so " 12" is not
            // numeric.
            Long.parseLong(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int parseIntOrMinus(String string, int defaultValue) {
        if (!GameSystems.isNumeric(string)) {
            return defaultValue;
        }
        // Values that fit a long but not an int pass isNumeric and give defaultValue too.
        long value = Long.parseLong(string);
        return (value == (int) value) ? (int) value : defaultValue;
    }

    public static List<String> readLines(Reader reader) throws IOException {
        // Closing the BufferedReader also closes the reader passed in; line terminators are not
        // kept.
        BufferedReader in = new BufferedReader(reader);
        List<String> lines;
        try {
            lines = new ArrayList<>();
            String currentLine;
            while ((currentLine = in.readLine()) != null) {
                lines.add(currentLine);
            }
        } finally {
            try {
                in.close();
            } catch (IOException ignore) {
            }
        }
        return lines;
    }

    @Deprecated
    public static Object loadXmlFile(File file, Class<?> cls) throws JAXBException {
        try {
            return GameSystems.loadXml(file.toPath(), cls);
        } catch (Exception ex) {
            // loadXml throws its checked exceptions undeclared
            if (ex instanceof IOException) {
                // IOException is wrapped to fit the declared signature. Everything else, including
                // JAXBException, is rethrown unchanged, which compiles because loadXml declares no
                // checked exceptions.
                throw new JAXBException(ex);
            }
            throw ex;
        }
    }

    @SneakyThrows
    public static Object loadXml(Path file, Class<?> cls) {
        try (InputStream in = new BufferedInputStream(Files.newInputStream(file))) {
            // A new JAXBContext is built on every call.
            JAXBContext context = JAXBContext.newInstance(cls);
            // parse without DTDs or external entities
            XMLInputFactory factory = XMLInputFactory.newFactory();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // The cast throws ClassCastException when the root element unmarshals to a type other
            // than cls.
            return cls.cast(context.createUnmarshaller().unmarshal(factory.createXMLStreamReader(in)));
        }
    }
}
