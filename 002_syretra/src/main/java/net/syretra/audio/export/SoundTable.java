/*
 * Holds one static NamedBlob slot per sound effect and maps SoundEffect values to those slots
 * through soundFor. The slots are plain public statics with no initializer, so each is null until
 * some code assigns it. soundFor hands back whatever the slot holds at the time of the call;
 * nothing is loaded or copied here.
 */
package net.syretra.audio.export;

public final class SoundTable {

  /* public static variables */
  public static NamedBlob messageSound;
  public static NamedBlob confirmSound;
  public static NamedBlob denySound;
  public static NamedBlob scrollSound;
  public static NamedBlob clickSound;
  public static NamedBlob fightHitSound;
  public static NamedBlob fight1Sound;
  public static NamedBlob fight2Sound;
  public static NamedBlob fightDodgeSound;
  public static NamedBlob resourceFoundSound;
  public static NamedBlob pickaxeSound;
  public static NamedBlob hammerMetalSound;
  public static NamedBlob axeSound;
  public static NamedBlob treeFallSound;
  public static NamedBlob hammerWoodSound;
  public static NamedBlob miningSound;
  public static NamedBlob hammerSound;
  public static NamedBlob sawWoodSound;
  public static NamedBlob sawSound;
  public static NamedBlob cleaverSound;
  public static NamedBlob hammerStoneSound;
  public static NamedBlob plantSound;
  public static NamedBlob digSound;
  public static NamedBlob harvestSound;
  public static NamedBlob fishingRodSound;
  public static NamedBlob pigSound;
  public static NamedBlob meltSound;
  public static NamedBlob rowSound;
  public static NamedBlob millSound;
  public static NamedBlob fightDieSound;
  public static NamedBlob bird1Sound;
  public static NamedBlob bird2Sound;
  public static NamedBlob sorrowSound;
  public static NamedBlob bird3Sound;
  public static NamedBlob bird4Sound;
  public static NamedBlob burnSound;

  /* public static methods */
  public static NamedBlob soundFor(SoundEffect sound) {
    // A null argument makes the switch throw NullPointerException before any case is chosen. Each
    // listed effect returns its own slot, so soundFor(SoundEffect.AXE) gives axeSound, or null if
    // axeSound was never set.
    NamedBlob retval;

    switch( sound ) {
      case MESSAGE:
        retval = messageSound;
        break;
      case CONFIRM:
        retval = confirmSound;
        break;
      case DENY:
        retval = denySound;
        break;
      case SCROLL:
        retval = scrollSound;
        break;
      case CLICK:
        retval = clickSound;
        break;
      case FIGHT_HIT:
        retval = fightHitSound;
        break;
      case FIGHT_1:
        retval = fight1Sound;
        break;
      case FIGHT_2:
        retval = fight2Sound;
        break;
      case FIGHT_DODGE:
        retval = fightDodgeSound;
        break;
      case RESOURCE_FOUND:
        retval = resourceFoundSound;
        break;
      case PICKAXE:
        retval = pickaxeSound;
        break;
      case HAMMER_METAL:
        retval = hammerMetalSound;
        break;
      case AXE:
        retval = axeSound;
        break;
      case TREE_FALL:
        retval = treeFallSound;
        break;
      case HAMMER_WOOD:
        retval = hammerWoodSound;
        break;
      case MINING:
        retval = miningSound;
        break;
      case HAMMER:
        retval = hammerSound;
        break;
      case SAW_WOOD:
        retval = sawWoodSound;
        break;
      case SAW:
        retval = sawSound;
        break;
      case CLEAVER:
        retval = cleaverSound;
        break;
      case HAMMER_STONE:
        retval = hammerStoneSound;
        break;
      case PLANT:
        retval = plantSound;
        break;
      case DIG:
        retval = digSound;
        break;
      case HARVEST:
        retval = harvestSound;
        break;
      case FISHING_ROD:
        retval = fishingRodSound;
        break;
      // UNKNOWN, WATER and WIND have no slot and yield null. Passing that result to
      // XmiConverter.playSound throws NullPointerException at getName, so callers must check for
      // null first.
      case UNKNOWN:
        retval = null;
        break;
      case PIG:
        retval = pigSound;
        break;
      case MELT:
        retval = meltSound;
        break;
      case ROW:
        retval = rowSound;
        break;
      case MILL:
        retval = millSound;
        break;
      case FIGHT_DIE:
        retval = fightDieSound;
        break;
      case BIRD_1:
        retval = bird1Sound;
        break;
      case BIRD_2:
        retval = bird2Sound;
        break;
      case SORROW:
        retval = sorrowSound;
        break;
      case BIRD_3:
        retval = bird3Sound;
        break;
      case BIRD_4:
        retval = bird4Sound;
        break;
      case BURN:
        retval = burnSound;
        break;
      case WATER:
        retval = null;
        break;
      case WIND:
        retval = null;
        break;
      // Taken for any enum constant without a case of its own, which also returns null.
      default:
        retval = null;
        break;
    } /* switch sound */
    // Every branch, default included, assigns retval, and Java requires that before this return
    // because the variable has no initializer.
    return retval;
  } /* static method soundFor */

} /* public final class SoundTable */
