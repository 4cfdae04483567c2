package net.syretra.audio.export;

/**
 * Enum with the sound effects.
 */
public enum SoundEffect {

	/**
	 * Codes are used directly as indices into the archive's entry list.
	 */
	MESSAGE(3901),
	CONFIRM(3902),
	DENY(3904),
	SCROLL(3906),
	CLICK(3908),
	FIGHT_HIT(3910),
	FIGHT_1(3914),
	FIGHT_2(3918),
	FIGHT_DODGE(3922),
	RESOURCE_FOUND(3926),
	PICKAXE(3928),
	HAMMER_METAL(3930),
	AXE(3932),
	TREE_FALL(3934),
	HAMMER_WOOD(3936),
	MINING(3938),
	HAMMER(3940),
	SAW_WOOD(3942),
	SAW(3943),
	CLEAVER(3944),
	HAMMER_STONE(3946),
	PLANT(3948),
	DIG(3950),
	HARVEST(3952),
	FISHING_ROD(3954),
	UNKNOWN(3958),
	PIG(3960),
	MELT(3962),
	ROW(3964),
	MILL(3966),
	FIGHT_DIE(3969),
	/**
	 * Only the bird, water and wind effects are marked as repeatable.
	 */
	BIRD_1(3970, true),
	BIRD_2(3974, true),
	SORROW(3976),
	BIRD_3(3978, true),
	BIRD_4(3982, true),
	BURN(3984),
	WATER(3986, true),
	WIND(3988, true);

	private int code;
	private int index;
	private boolean repeat;

	/**
	 * Constructor.
	 * 
	 * @param code The code.
	 */
	private SoundEffect(int code) {
		this(code, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param code The code.
	 * @param repeat Can be repeated?
	 */
	private SoundEffect(int code, boolean repeat) {
		this.code = code;
		this.repeat = repeat;
		// For example, MESSAGE 3901 gives index 1 and WIND 3988 gives index 88.
		this.index = code - 3900;
	}

	/**
	 * Gets a sound effect by index.
	 * 
	 * @param index The index to search.
	 * @return The sound effect found.
	 */
	public static SoundEffect fromIndex(int index) {
		// This is a linear search. An index with no constant, such as 3, returns null.
		for (SoundEffect soundEffect : SoundEffect.values()) {
			if (soundEffect.index == index) {
				return soundEffect;
			}
		}
		return null;
	}

	/**
	 * @return The code.
	 */
	public final int getCode() {
		return code;
	}

	/**
	 * @return The index.
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * @return Can be repeated?
	 */
	public final boolean isRepeat() {
		return repeat;
	}

}
