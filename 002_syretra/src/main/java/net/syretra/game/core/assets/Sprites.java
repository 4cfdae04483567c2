package net.syretra.game.core.assets;

import java.util.List;

import net.syretra.engine.core.display.image.Bitmap;
import net.syretra.game.core.resource.ResourceArchive;
import net.syretra.game.core.resource.ResourceEntry;
import net.syretra.image.ImageUtils;

/**
 * The sprites of the data archive by entry id, each read once when first asked for.
 */
public final class Sprites {
	private static List<ResourceEntry> entries;
	private static Bitmap[] sprites;

	private Sprites() {
	}

	public static void load(ResourceArchive archive) {
		entries = archive.getEntries();
		sprites = new Bitmap[entries.size()];
		Atlas.load();
	}

	public static Bitmap get(int id) {
		if (sprites[id] == null)
			sprites[id] = ImageUtils.loadImage(entries.get(id).getUrl());
		return sprites[id];
	}
}
