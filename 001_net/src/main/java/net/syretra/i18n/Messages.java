package net.syretra.i18n;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * All state is static and shared by the whole process.
 */
public final class Messages {

    /** Message bundle strategy */
    private static final ResourceBundle.Control BUNDLE_CONTROL = new BundleControl();

    /** Language */
    private static Locale locale;

    /** Message bundles */
    private static List bundles = new ArrayList();

    /**
     * Sets the default locale and loads the base bundle.
     */
    static {
        // Sets the locale before addBundle needs it. The bundle list is still empty here, so
        // nothing is reloaded.
        reloadBundles(Locale.getDefault(), true);
        addBundle("messages-base", true);
    }

    /**
     * Gets a message using internationalization. If a message is not found, the
     * original string will be returned inside [] brackets.
     * 
     * @param name Message name, null gives null
     * @param params Formatting parameters per formatting specification
     * @return Localized message
     */
    public static String getMessage(String name, final Object... params) {
        // Guard
        if (name == null) {
            return null;
        } else if (name.isEmpty()) {
            // An empty name returns an empty string without any lookup.
            return "";
        }

        // Get string
        String message = null;
        // There is no break, so a later list entry overwrites an earlier match. Because addBundle
        // inserts at index 0, the bundle added first sits last in the list and its text wins.
        for (ResourceBundle bundle : (List<ResourceBundle>) bundles) {
            if (bundle.containsKey(name)) {
                message = bundle.getString(name);
                // Text is passed through MessageFormat only when parameters are given, so without
                // parameters quotes and braces come back literally.
                if (params.length > 0) {
                    MessageFormat format = new MessageFormat(message,
                            bundle.getLocale());
                    message = format.format(params);
                }
            }
        }

        // Return
        if (message == null) {
            // A missing key comes back marked, for example "[menu.title]".
            return "[" + name + "]";
        } else {
            return message;
        }
    }

    /**
     * Sets the locale.
     * 
     * @param gameLocale Locale for messages to display
     */
    public static void setLocale(final Locale gameLocale) {
        reloadBundles(gameLocale, true);
    }

    /**
     * Reloads all bundles using the current locale.
     * 
     * @param gameLocale Locale for messages to display
     * @param useBundleControl Whether to load the bundles through the UTF-8 bundle
     *            control
     */
    private static void reloadBundles(final Locale gameLocale,
            final boolean useBundleControl) {
        // Reset language
        locale = gameLocale;

        // Reload all bundles
        for (int i = 0; i < bundles.size(); i++) {
            // Each bundle is reloaded by its base name into the same slot, so lookup order is
            // unchanged.
            ResourceBundle oldBundle = (ResourceBundle) bundles.get(i);
            final ResourceBundle newBundle;
            if (useBundleControl) {
                newBundle = ResourceBundle.getBundle(
                        oldBundle.getBaseBundleName(), locale, BUNDLE_CONTROL);
            } else {
                newBundle = ResourceBundle.getBundle(oldBundle
                        .getBaseBundleName(), locale);
            }
            bundles.set(i, newBundle);
        }
    }

    /**
     * Adds a bundle to the chain of searchable bundles. Bundles added earlier
     * take precedence over later ones.
     * 
     * @param bundlePath Internal resource path and file name of bundle
     * @param firstBundle Not used
     */
    public static void addBundle(final String bundlePath, final boolean firstBundle) {
        // Load the bundle per the Control
        final ResourceBundle bundle = ResourceBundle.getBundle(bundlePath,
                locale, BUNDLE_CONTROL);

        // Add to the chain
        bundles.add(0, bundle);
    }

    /**
     * Splits a string at each "[|]" separator.
     * 
     * @param macro String to split
     * @return Parts of the string
     */
    public static String[] splitParts(final String macro) {
        // A limit of -1 keeps trailing empty parts; for example, "a[|]b[|]" gives "a", "b" and "".
        // A string with no separator gives a single element.
        return macro.split("\\[\\|\\]", -1);
    }
}
