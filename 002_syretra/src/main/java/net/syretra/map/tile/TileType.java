/*
 * Lists tile categories with values 0 to 43. The static lookups resolve a constant from a building
 * type, a shifted value or a doubled value by scanning values() linearly, and they return null
 * when nothing matches.
 */
package net.syretra.map.tile;

import net.syretra.game.core.world.building.BuildingType;

public enum TileType {
	OWN_OWNER(0),
	NO_OWNER(1),
	FOREIGN_OWNER(2),
	MAP_TYPE_GRASS(3),
	MAP_TYPE_MOUNTAIN(4),
	MAP_TYPE_WATER(5),
	BUILDING_FISHERMAN(6),
	BUILDING_WOODCUTTER(7),
	BUILDING_BOAT_YARD(8),
	BUILDING_STONECUTTER(9),
	BUILDING_STONE_MINE(10),
	BUILDING_COAL_MINE(11),
	BUILDING_ORE_MINE(12),
	BUILDING_GOLD_MINE(13),
	BUILDING_FORESTER(14),
	BUILDING_STOCK(15),
	BUILDING_GUARD_ROOM(16),
	BUILDING_FARMER_CORN(17),
	BUILDING_BUTCHER(18),
	BUILDING_FARMER_PIGS(19),
	BUILDING_WINDMILL(20),
	BUILDING_BAKERY(21),
	BUILDING_SAWMILL(22),
	BUILDING_STEEL_WORKER(23),
	BUILDING_TOOLMAKER(24),
	BUILDING_ARMOURER(25),
	BUILDING_WATCH_TOWER(26),
	BUILDING_GARRISON(27),
	BUILDING_GOLDSMITH(28),
	BUILDING_CASTLE(29),
	TREE(30),
	EMPTY_SPACE_WITH_GRASS(31),
	STONES_TO_CUT(32),
	RESOURCE_SIGN_GOLD(33),
	RESOURCE_SIGN_IRON(34),
	RESOURCE_SIGN_COAL(35),
	RESOURCE_SIGN_STONE(36),
	PATH(37),
	MINE_RESOURCE_GOLD(38),
	MINE_RESOURCE_IRON(39),
	MINE_RESOURCE_COAL(40),
	MINE_RESOURCE_STONE(41),
	OBSTACLE(42),
	RESOURCE_SIGN_NONE(43);

	private int value;

	private TileType(int value) {
		this.value = value;
	}

	/**
	 * Adds an offset of 5 to the building id, so id 1 gives value 6, BUILDING_FISHERMAN.
	 */
	public static TileType fromBuildingType(BuildingType buildingType) {
		return findByValue(5 + buildingType.getId());
	}

	/**
	 * Adds an offset of 37, so 0 gives PATH and 6 gives RESOURCE_SIGN_NONE. Inputs of 7 and above
	 * return null.
	 */
	public static TileType fromValue(int value) {
		return findByValue(value + 37);
	}

	public static TileType fromHalfValue(int value) {
		// Integer division truncates, so 6 and 7 both give 3, MAP_TYPE_GRASS, and -1 gives 0,
		// OWN_OWNER.
		value = value / 2;
		for (TileType tileType : values()) {
			if (tileType.value == value) {
				return tileType;
			}
		}
		return null;
	}

	/**
	 * Returns the first constant whose value matches, or null. values() builds a new array on
	 * every call.
	 */
	private static TileType findByValue(int value) {
		for (TileType tileType : values()) {
			if (tileType.value == value) {
				return tileType;
			}
		}
		return null;
	}

	public final int getValue() {
		return value;
	}
}
