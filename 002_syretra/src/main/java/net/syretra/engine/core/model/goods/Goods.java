/*
 * Maps numeric goods ids to constants, each carrying a title id and a title key; the three
 * category constants also hold a set of the goods they group. Lookups scan a cached array of all
 * constants in declaration order, and the index of a good is its id minus one, so FISH has index 0
 * and NONE has index -1. The fromIds and toIds methods convert whole arrays between ids and
 * constants.
 */
package net.syretra.engine.core.model.goods;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.syretra.engine.core.debug.Log;

/** Goods with their id, title id and title key.
  * Categories additionally hold the goods they group. */
public enum Goods {
      /**
       * NONE has id 0, title id -1 and no title key, and fromIndex(-1) resolves to it.
       */
      NONE        (0,   -1, null)
    ,
    /** A fish. */
    FISH          (1,  904, "goods.title.fish")
    /** A pig. */
    ,PIG          (2,  905, "goods.title.pig")
    /** A ham. */
    ,HAM          (3,  906, "goods.title.ham")
    /** A corn. */
    ,CORN         (4,  907, "goods.title.corn")
    /** Flour. */
    ,FLOUR        (5,  908, "goods.title.flour")
    /** Bread. */
    ,BREAD        (6,  909, "goods.title.bread")
    /** A tree trunk. */
    ,TRUNK        (7,  910, "goods.title.trunk")
    /** Timber */
    ,TIMBER       (8,  911, "goods.title.timber")
    /** A boat */
    ,BOAT         (9,  912, "goods.title.boat")
    /** Stones */
    ,STONES       (10, 913, "goods.title.stones")
    /** Iron ore */
    ,IRON_ORE     (11, 914, "goods.title.iron_ore")
    /** Pig iron */
    ,PIG_IRON     (12, 915, "goods.title.pig_iron")
    /** Coal */
    ,COAL         (13, 916, "goods.title.coal")
    /** Gold ore */
    ,GOLD_ORE     (14, 917, "goods.title.gold_ore")
    /** Gold bars */
    ,GOLDBARS     (15, 918, "goods.title.goldbars")
    /** A shovel */
    ,SHOVEL       (16, 919, "goods.title.shovel")
    /** A hammer */
    ,HAMMER       (17, 920, "goods.title.hammer")
    /** A fishing rod */
    ,FISHING_ROD  (18, 921, "goods.title.fishing_rod")
    /** A Hatchet */
    ,HATCHET      (19, 922, "goods.title.hatchet")
    /** A scythe */
    ,SCYTHE       (20, 923, "goods.title.scythe")
    /** An axe */
    ,AXE          (21, 924, "goods.title.axe"),
     SAW          (22, 925, "goods.title.saw"),
     PICK         (23, 926, "goods.title.pick"),
     NIPPERS      (24, 927, "goods.title.nippers"),
     SWORD        (25, 928, "goods.title.sword"),
     SHIELD       (26, 929, "goods.title.shield"),
    // Categories.
    CATEGORY_FOOD (27, 906, "goods.category.title.food",  Arrays.asList(FISH,HAM,BREAD)),
    /**
     * As with food using 906 (HAM's title id), each category borrows a member's title id: 920 is
     * HAMMER's and 928 is SWORD's.
     */
    CATEGORY_TOOL (28, 920, "goods.category.title.tool",  Arrays.asList(SHOVEL,HAMMER,FISHING_ROD,HATCHET,SCYTHE,AXE,SAW,PICK,NIPPERS)),
    CATEGORY_WEAPON(29, 928, "goods.category.title.weapon",  Arrays.asList(SWORD,SHIELD));

    /**
     * values() returns a new array on every call, so it is taken once here for the scans in
     * fromId.
     */
    static private Goods[] VALUES = values();
    private int id;
    private int titleId;
    private String titleKey;
    /**
     * Filled only by the four-argument constructor, so it stays null for every non-category
     * constant.
     */
    private HashSet members;

    private Goods(final int id, final int titleId, final String titleKey) {
        this.id      = id;
        this.titleId = titleId;
        this.titleKey= titleKey;
    }

    private Goods(final int id, final int titleId, final String titleKey, final List members) {
        this.id      = id;
        this.titleId = titleId;
        this.titleKey= titleKey;
        this.members = new HashSet(members);
    }

    /**
     * Returns the first constant with a matching id, or null when none matches; for example,
     * fromId(30) is null.
     */
    public static Goods fromId(final int id) {
        for (final Goods g : VALUES) {
            if (g.id == id) { return g; }
        } return null;
    }

    /**
     * Turns a zero-based index into an id, so fromIndex(0) is FISH.
     */
    public static Goods fromIndex(final int index) {
        return fromId(index+1);
    }

    /** Unknown ids are reported and left as null entries. */
    public static Goods[] fromIds(final int[] ids) {
        final Goods[] gg = new Goods[ids.length];
        for(int i=0; i<ids.length; ++i) {
            Goods g = fromId(ids[i]);
            // The loop continues after reporting, so the result keeps the input length and holds
            // null where the id was unknown.
            if(g == null) { Log.report("Invalid good id: " + ids[i], true); }
            gg[i]   = g;
        } return gg;
    }

    public final int getId()      { return id;      }
    public final int getIndex()   { return id-1;    }
    public final int getTitleId() { return titleId; }

    public static int[] toIds(final Goods[] gg) {
        // A null array yields null rather than an empty array.
        if (gg == null) { return null; }
        final int[] ids = new int[gg.length];
        for (int i = 0; i < gg.length; ++i) {
            ids[i] = gg[i].id;
        } return ids;
    }
} /* vim: set ts=4 expandtab sw=4 et: */
