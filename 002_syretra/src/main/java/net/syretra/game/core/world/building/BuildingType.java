package net.syretra.game.core.world.building;

/**
 * The building kinds, ids 1 to 24 in the order of {@code map.tile.TileType}'s buildings.
 */
public enum BuildingType {
	FISHERMAN(1),
	WOODCUTTER(2),
	BOAT_YARD(3),
	STONECUTTER(4),
	STONE_MINE(5),
	COAL_MINE(6),
	ORE_MINE(7),
	GOLD_MINE(8),
	FORESTER(9),
	STOCK(10),
	GUARD_ROOM(11),
	FARMER_CORN(12),
	BUTCHER(13),
	FARMER_PIGS(14),
	WINDMILL(15),
	BAKERY(16),
	SAWMILL(17),
	STEEL_WORKER(18),
	TOOLMAKER(19),
	ARMOURER(20),
	WATCH_TOWER(21),
	GARRISON(22),
	GOLDSMITH(23),
	CASTLE(24);

	private final int id;

	private BuildingType(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}
}
