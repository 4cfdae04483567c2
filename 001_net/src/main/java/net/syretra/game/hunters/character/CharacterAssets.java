/*
 * Fixed table of ten character kinds. Each kind carries an index, a bonus flag, a rank, four asset
 * file names, a maximum width, a treasure theme key and a 16-entry layout. Only the enum
 * constructor assigns these fields. fromIndex maps a stored index back to its constant by scanning
 * values(), and CharacterStats refers to these constants through its kind field.
 */
package net.syretra.game.hunters.character;

public enum CharacterAssets {

    /**
     * Indices run 0 to 9 in declaration order, and bonus is true on exactly the odd indices.
     * Non-bonus kinds have ranks 7 down to 3 and bonus kinds 15 down to 11, so every bonus rank is
     * above every non-bonus rank.
     */
    HUNTER(0, false, 7, "hunter.fil", "hunter.car", "hunter.scm",
            "hunter.ccm", 160, "theme.hunter.treasure", new int[] { 8, 9, 2, 7,
            4, 6, 14, 13, 13, 1, 12, 0, 0, 6, 12, 15 }),

    SCUBA(1, true, 15, "scuba.fil", "scuba.car", "scuba.scm", "scuba.ccm",
            160, "theme.scuba.treasure", new int[] { 1, 4, 2, 3, 4, 14, 6, 4,
            12, 6, 0, 11, 8, 7, 15, 13 }),

    COOK(2, false, 6, "cook.fil", "cook.car", "cook.scm", "cook.ccm", 160,
            "theme.cook.treasure", new int[] { 0, 15, 7, 14, 4, 2, 12, 14, 4, 6,
                14, 12, 9, 9, 15, 15 }),

    PLAYER(3, true, 14, "player.fil", "player.car", "player.scm",
            "player.ccm", 120, "theme.player.treasure", new int[] { 2, 14, 8,
            1, 6, 4, 12, 0, 0, 0, 8, 7, 7, 15, 14, 15 }),

    COWBOY(4, false, 5, "cowboy.fil", "cowboy.car", "cowboy.scm", "cowboy.ccm",
            160, "theme.cowboy.treasure", new int[] { 1, 10, 6, 4, 12, 8, 14,
            12, 7, 9, 10, 0, 8, 7, 7, 15 }),

    MUSIC(5, true, 13, "music.fil", "music.car", "music.scm", "music.ccm", 160,
            "theme.music.treasure", new int[] { 8, 6, 2, 9, 4, 4, 12, 12, 15, 0,
                0, 5, 12, 14, 0, 15 }),

    SPACE(6, false, 4, "space.fil", "space.car", "space.scm", "space.ccm", 160,
            "theme.space.treasure", new int[] { 8, 9, 14, 3, 9, 5, 15, 12, 14,
                4, 6, 11, 14, 0, 14, 15 }),

    LUCK(7, true, 12, "luck.fil", "luck.car", "luck.scm", "luck.ccm", 160,
            "theme.luck.treasure", new int[] { 1, 7, 11, 15, 14, 12, 0, 0, 7,
            15, 10, 2, 0, 13, 14, 15 }),

    BODY(8, false, 3, "body.fil", "body.car", "body.scm", "body.ccm", 160,
            "theme.body.treasure", new int[] { 0, 7, 4, 3, 12, 7, 15, 15, 8, 8,
                12, 12, 12, 13, 13, 15 }),

    MINER(9, true, 11, "miner.fil", "miner.car", "miner.scm", "miner.ccm", 160,
            "theme.miner.treasure", new int[] { 0, 7, 2, 1, 4, 14, 6, 13, 8, 10,
                8, 12, 12, 14, 12, 6 });

    /**
     * fromIndex matches on this field rather than on ordinal(), so reordering the constants alone
     * leaves lookups unchanged.
     */
    private int index;

    private boolean bonus;

    private int rank;

    private String dataFile;

    private String carFile;

    private String scmFile;

    private String ccmFile;

    /**
     * 160 for every kind except PLAYER, which has 120.
     */
    private int maxWidth;

    /**
     * A dotted key of the form theme.<kind>.treasure, one per kind.
     */
    private String treasureTheme;

    /**
     * Every layout has 16 entries, each from 0 to 15, and values may repeat within one layout, as
     * 13 does twice in HUNTER.
     */
    private int[] layout;

    /**
     * Returns the constant with the given index, or null if there is none.
     */
    public static CharacterAssets fromIndex(int index) {
        // Linear scan over all ten constants. An index outside 0..9, such as 10 or -1, finds no
        // match and gives null, so callers must check the result.
        for (CharacterAssets asset : CharacterAssets.values()) {
            if (asset.index == index) {
                return asset;
            }
        }
        return null;
    }

    CharacterAssets(int index, boolean bonus, int rank, String dataFile,
            String carFile, String scmFile, String ccmFile, int maxWidth,
            String treasureTheme, int[] layout) {
        this.index = index;
        this.bonus = bonus;
        this.rank = rank;
        this.dataFile = dataFile;
        this.carFile = carFile;
        this.scmFile = scmFile;
        this.ccmFile = ccmFile;
        this.maxWidth = maxWidth;
        this.treasureTheme = treasureTheme;
        this.layout = layout;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getCarFile() {
        return this.carFile;
    }

    public final String getCcmFile() {
        return this.ccmFile;
    }

    public final String getDataFile() {
        return this.dataFile;
    }

    public final String getScmFile() {
        return this.scmFile;
    }

    public final int getMaxWidth() {
        return this.maxWidth;
    }

    public final String getTreasureTheme() {
        return this.treasureTheme;
    }

    /**
     * Returns the array held by the constant itself, so writing into it changes the layout for
     * every later caller.
     */
    public final int[] getLayout() {
        return this.layout;
    }

    public final boolean isBonus() {
        return this.bonus;
    }

    public final int getRank() {
        return this.rank;
    }
}
