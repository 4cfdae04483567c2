package net.syretra.game.hunters.cellmap.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syretra.game.hunters.character.CharacterAssets;

/**
 * A class to access the cell map registry.
 *
 */
public final class CellMapRegistry {

    /**
     * All frames
     */
    public static List<CellMapImage> frames = new ArrayList<>();

    /**
     * All frames, categorized by the group they belong to.
     */
    public static Map<CharacterAssets, CellMapImage[]> framesByGroup = new HashMap<>();

}
