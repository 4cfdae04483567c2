/*
 * Holds public lookup tables of sprite ids, each computed once during class initialization by
 * passing a base number through toSpriteId. Callers read the tables by index. Several tables list
 * the same base more than once, so different positions can resolve to one id.
 */
package net.syretra.game.hunters.character;

public final class SpriteIds {

    /**
     * The first two entries are the last pair of the run that follows: 1932 and 1934, then 1920 to
     * 1930. goldWormIds, goldEnemyIds and stoneEnemyIds start the same way.
     */
    public static final int[] playerIds = new int[] { toSpriteId(1932),
            toSpriteId(1934), toSpriteId(1920), toSpriteId(1922),
            toSpriteId(1924), toSpriteId(1926), toSpriteId(1928),
            toSpriteId(1930), toSpriteId(1940), toSpriteId(1942),
            toSpriteId(1936), toSpriteId(1938), toSpriteId(1944),
            toSpriteId(1946), toSpriteId(1948), toSpriteId(1950),
            toSpriteId(1952), toSpriteId(1954), toSpriteId(1956),
            toSpriteId(1958) };

    /**
     * Uses the bases 5128 to 5134 in steps of 2. The same four bases appear near the end of
     * tileIds, so these ids equal those entries; for example, 5128 gives 41024.
     */
    public static final int[] statusIds = new int[] { toSpriteId(5128),
            toSpriteId(5130), toSpriteId(5132), toSpriteId(5134) };

    /**
     * Many positions repeat a base, such as the long run of 5120, and so resolve to one id. Base 0
     * becomes 4 because 0 is below 7680, and 160 becomes 1284. Base 1128 becomes 9028 because 9024
     * lies inside the upper window, while 984 gives 7872 with no offset.
     */
    public static final int[] tileIds = new int[] { toSpriteId(160),
            toSpriteId(164), toSpriteId(168), toSpriteId(176), toSpriteId(1128),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(4504),
            toSpriteId(7072), toSpriteId(7074), toSpriteId(7076),
            toSpriteId(7078), toSpriteId(2592), toSpriteId(2594),
            toSpriteId(2596), toSpriteId(2598), toSpriteId(0), toSpriteId(5792),
            toSpriteId(5794), toSpriteId(5796), toSpriteId(5798),
            toSpriteId(176), toSpriteId(2560), toSpriteId(7070),
            toSpriteId(7068), toSpriteId(7066), toSpriteId(7064),
            toSpriteId(5784), toSpriteId(5786), toSpriteId(5788),
            toSpriteId(5790), toSpriteId(0), toSpriteId(4480),
            toSpriteId(4480), toSpriteId(4482), toSpriteId(4482),
            toSpriteId(4484), toSpriteId(4486), toSpriteId(4486),
            toSpriteId(4486), toSpriteId(4488), toSpriteId(4488),
            toSpriteId(4490), toSpriteId(4490), toSpriteId(4496),
            toSpriteId(4498), toSpriteId(4500), toSpriteId(4502),
            toSpriteId(4504), toSpriteId(4506), toSpriteId(4508),
            toSpriteId(4510), toSpriteId(6430), toSpriteId(6428),
            toSpriteId(6426), toSpriteId(6424), toSpriteId(6424),
            toSpriteId(6426), toSpriteId(6428), toSpriteId(6430),
            toSpriteId(7064), toSpriteId(7066), toSpriteId(7068),
            toSpriteId(7070), toSpriteId(5152), toSpriteId(5152),
            toSpriteId(5152), toSpriteId(5152), toSpriteId(2560),
            toSpriteId(2560), toSpriteId(2560), toSpriteId(2560),
            toSpriteId(984), toSpriteId(988), toSpriteId(992), toSpriteId(996),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(5120),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(5120),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(5120),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(5120),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(5120),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(5120),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(5120),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(5120),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(5120),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(5120),
            toSpriteId(5120), toSpriteId(5120), toSpriteId(5120),
            toSpriteId(5122), toSpriteId(5124), toSpriteId(5126),
            toSpriteId(5128), toSpriteId(5130), toSpriteId(5132),
            toSpriteId(5134), toSpriteId(176), toSpriteId(180),
            toSpriteId(184), toSpriteId(188), toSpriteId(5144),
            toSpriteId(5146), toSpriteId(5148), toSpriteId(5150),
            toSpriteId(4512), toSpriteId(4514), toSpriteId(4516),
            toSpriteId(4518) };

    /**
     * Eight entries from the bases 2568 to 2582. Their scaled ids, 20544 and up, lie past both
     * windows, so no offset is added.
     */
    public static final int[] goldWormIds = new int[] { toSpriteId(2580),
            toSpriteId(2582), toSpriteId(2568), toSpriteId(2570),
            toSpriteId(2572), toSpriteId(2574), toSpriteId(2576),
            toSpriteId(2578) };

    /**
     * The bases 2584 to 2590 continue straight on from the gold worm run.
     */
    public static final int[] stoneWormIds = new int[] { toSpriteId(2584),
            toSpriteId(2586), toSpriteId(2588), toSpriteId(2590) };

    /**
     * Each parameter is the matching stoneEnemyIds parameter plus 640, for example 3852 against 3212.
     */
    public static final int[] goldEnemyIds = new int[] { toSpriteId(3852),
            toSpriteId(3854), toSpriteId(3840), toSpriteId(3842),
            toSpriteId(3844), toSpriteId(3846), toSpriteId(3848),
            toSpriteId(3850), toSpriteId(3876), toSpriteId(3878),
            toSpriteId(3872), toSpriteId(3874), toSpriteId(3876),
            toSpriteId(3878), toSpriteId(3872), toSpriteId(3874),
            toSpriteId(3868), toSpriteId(3870), toSpriteId(3856),
            toSpriteId(3858), toSpriteId(3860), toSpriteId(3862),
            toSpriteId(3864), toSpriteId(3866) };

    /**
     * Holds 24 entries. Positions 8 to 15 repeat the four bases 3236, 3238, 3232 and 3234 twice,
     * so those ids come in two identical blocks.
     */
    public static final int[] stoneEnemyIds = new int[] { toSpriteId(3212),
            toSpriteId(3214), toSpriteId(3200), toSpriteId(3202),
            toSpriteId(3204), toSpriteId(3206), toSpriteId(3208),
            toSpriteId(3210), toSpriteId(3236), toSpriteId(3238),
            toSpriteId(3232), toSpriteId(3234), toSpriteId(3236),
            toSpriteId(3238), toSpriteId(3232), toSpriteId(3234),
            toSpriteId(3228), toSpriteId(3230), toSpriteId(3216),
            toSpriteId(3218), toSpriteId(3220), toSpriteId(3222),
            toSpriteId(3224), toSpriteId(3226) };

    /**
     * All four ids are plain multiples of 8; for example, 5136 gives 41088.
     */
    public static final int[] rotorIds = new int[] { toSpriteId(5136),
            toSpriteId(5138), toSpriteId(5140), toSpriteId(5142) };

    /**
     * Scales the value by 8 and adds an offset of 4 for results below 7680
     * or between 8960 and 9280 (both exclusive).
     */
    private static int toSpriteId(int param) {
        // Shifting left by 3 multiplies by 8, so 1932 gives 15456, the first player id.
        int id = param << 3;
        // The windows correspond to bases below 960 and to bases 1121 to 1159. Base 1120 gives
        // exactly 8960 and 1160 gives exactly 9280, so both stay without the offset.
        if (id < 7680 || (id > 8960 && id < 9280)) {
            id += 4;
        }
        return id;
    }
}
