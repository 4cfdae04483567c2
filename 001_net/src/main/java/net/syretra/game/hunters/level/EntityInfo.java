package net.syretra.game.hunters.level;

/**
 * Pairs an entity type with a count.
 */
public final class EntityInfo {
    /** Entity type of this entry. */
    public EntityType type;
    /** Count for this entry. */
    public int count;
}
