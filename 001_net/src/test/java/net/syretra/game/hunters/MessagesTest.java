/*
 * Checks that the hunters message bundle resolves every key the game reads, plus each stage's
 * treasure theme, in every Language. A key returned wrapped in square brackets counts as
 * unresolved. The exit text must differ between the first two languages, which shows that
 * setLocale really switched bundles.
 */
package net.syretra.game.hunters;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import net.syretra.game.hunters.character.CharacterAssets;
import net.syretra.game.hunters.i18n.Language;
import net.syretra.i18n.Messages;

/** The bundles hold every key the code reads, in both languages. */
class MessagesTest {
	/** Read by ErrorDialog, TextScene, TitleScreen, HudPanel and the dialogs of screens/. */
	private static final List<String> KEYS = List.of("dialog.error.title", "dialog.error.info", "dialog.error.close",
		"dialog.error.clipboard", "title.page1", "title.page2", "title.page3", "menu.input", "panel.points",
		"dialog.exit", "dialog.pause", "dialog.gameOver", "dialog.extraLife", "dialog.help.0", "dialog.help.1",
		"dialog.backgroundChange.header", "dialog.backgroundChange.choice");

	@Test
	void everyKeyResolvesInEnglishAndGerman() {
		// Fixes the JVM default locale so the lookups do not depend on the machine running the
		// test.
		Locale.setDefault(Locale.ENGLISH);
		Messages.addBundle("messages-hunters", true);
		List<String> keys = new ArrayList<>(KEYS);
		// Each CharacterAssets constant adds the key of its stage name, so a new stage needs its
		// text in both bundles.
		for (CharacterAssets stage : CharacterAssets.values()) {
			// the HUD's stage name
			keys.add(stage.getTreasureTheme());
		}
		List<String> exitTexts = new ArrayList<>();
		for (Language language : Language.values()) {
			Messages.setLocale(language.getLocale());
			for (String key : keys) {
				// The failure message names the language and the key, so a failing run shows which
				// bundle lacks what.
				assertNotEquals("[" + key + "]", Messages.getMessage(key), language + " " + key);
			}
			exitTexts.add(Messages.getMessage("dialog.exit"));
		}
		// This needs at least two languages, or get(1) throws; equal texts would mean both lookups
		// hit the same bundle.
		assertNotEquals(exitTexts.get(0), exitTexts.get(1));
	}
}
