/*
 * Per-kind combat numbers. Each constant pairs the CharacterAssets constant of the same name and
 * index with four four-entry arrays for attack, defense, energy and reward. The arrays are stored
 * as passed and the getters return them directly, so the two enums are linked through getKind().
 */
package net.syretra.game.hunters.character;

public enum CharacterStats {

    HUNTER(0, CharacterAssets.HUNTER, new int[] { 110, 110, 130, 110 },
            new int[] { 40, 40, 80, 150 }, new int[] { 80, 70, 25, 15 },
            new int[] { 100, 90, 35, 25 }),

    SCUBA(1, CharacterAssets.SCUBA, new int[] { 80, 140, 100, 110 },
            new int[] { 20, 65, 130, 55 }, new int[] { 110, 25, 20, 55 },
            new int[] { 140, 40, 30, 75 }),

    COOK(2, CharacterAssets.COOK, new int[] { 110, 110, 90, 130 },
            new int[] { 50, 35, 25, 45 }, new int[] { 60, 95, 85, 55 },
            new int[] { 80, 125, 110, 75 }),

    PLAYER(3, CharacterAssets.PLAYER, new int[] { 90, 100, 110, 100 },
            new int[] { 20, 35, 30, 33 }, new int[] { 120, 70, 80, 80 },
            new int[] { 150, 90, 110, 110 }),

    COWBOY(4, CharacterAssets.COWBOY, new int[] { 110, 115, 120, 115 },
            new int[] { 30, 125, 22, 55 }, new int[] { 90, 20, 120, 50 },
            new int[] { 110, 30, 150, 70 }),

    MUSIC(5, CharacterAssets.MUSIC, new int[] { 130, 90, 110, 110 },
            new int[] { 50, 30, 30, 40 }, new int[] { 40, 80, 80, 45 },
            new int[] { 55, 100, 100, 70 }),

    SPACE(6, CharacterAssets.SPACE, new int[] { 110, 110, 140, 110 },
            new int[] { 26, 55, 60, 60 }, new int[] { 85, 50, 30, 45 },
            new int[] { 120, 80, 45, 65 }),

    LUCK(7, CharacterAssets.LUCK, new int[] { 130, 130, 140, 145 },
            new int[] { 15, 11, 30, 65 }, new int[] { 220, 250, 70, 45 },
            new int[] { 250, 300, 90, 60 }),

    BODY(8, CharacterAssets.BODY, new int[] { 130, 160, 170, 140 },
            new int[] { 18, 70, 75, 18 }, new int[] { 110, 30, 80, 120 },
            new int[] { 130, 40, 120, 150 }),

    /**
     * Its last energy and reward entries, 5000 and 1000, far exceed every other entry in the
     * table, which otherwise tops out at 300.
     */
    MINER(9, CharacterAssets.MINER, new int[] { 140, 140, 110, 180 },
            new int[] { 16, 24, 57, 1 }, new int[] { 160, 90, 50, 5000 },
            new int[] { 180, 110, 60, 1000 });

    private int index;

    /**
     * For every constant this is the CharacterAssets constant with the same name, whose getIndex()
     * equals this index.
     */
    private CharacterAssets kind;

    private int[] attack;

    private int[] defense;

    private int[] energy;

    private int[] reward;

    /**
     * Parameter order is attack, defense, energy, reward, and every constant here passes four
     * entries in each array.
     */
    CharacterStats(int index, CharacterAssets kind, int[] attackStats,
            int[] defenseStats, int[] energyStats, int[] rewardStats) {
        this.index = index;
        this.kind = kind;
        this.attack = attackStats;
        this.defense = defenseStats;
        this.energy = energyStats;
        this.reward = rewardStats;
    }

    public final int getIndex() {
        return this.index;
    }

    public final CharacterAssets getKind() {
        return this.kind;
    }

    /**
     * Returns the constant's own array, not a copy, so writes to it affect every later read.
     */
    public final int[] getAttack() {
        return this.attack;
    }

    public final int[] getDefense() {
        return this.defense;
    }

    public final int[] getEnergy() {
        return this.energy;
    }

    public final int[] getReward() {
        return this.reward;
    }
}
