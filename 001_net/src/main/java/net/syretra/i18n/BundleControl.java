package net.syretra.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A resource control that reads properties files as UTF-8.
 */
public final class BundleControl extends ResourceBundle.Control {
    /**
     * Only the properties format is read here, decoded as UTF-8; the class format goes to the
     * default loader.
     */
    @Override
    public final ResourceBundle newBundle(final String baseName,
            final Locale loc, final String format, final ClassLoader classLoader,
            final boolean reload) throws IllegalAccessException,
            InstantiationException, IOException {

        // Customize reading mechanism
        final String bundleName = toBundleName(baseName, loc);
        ResourceBundle bundle = null;
        if (format.equals("java.properties")) {
            // Reads the properties as UTF-8 instead of ISO-8859-1
            // Names containing "://" are not turned into resource paths. Returning null counts as
            // not found, so ResourceBundle goes on to the next candidate.
            final String resourceName = bundleName.contains("://") ? null
                    : toResourceName(bundleName, "properties");
            if (resourceName == null) {
                return null;
            }
            // Get the bundle
            final InputStream stream;
            try {
                stream = (InputStream) AccessController
                        .doPrivileged(new BundleStreamAction(this,
                                reload, classLoader, resourceName));
            } catch (PrivilegedActionException e) {
                // Unwraps the IOException raised inside the action; run declares only IOException,
                // so the cast holds for checked exceptions.
                throw (IOException) e.getException();
            }
            // A missing resource leaves the bundle null, which lets ResourceBundle fall back to a
            // parent locale.
            if (stream != null) {
                try {
                    bundle = new PropertyResourceBundle(new InputStreamReader(
                            stream, "UTF-8"));
                } finally {
                    // PropertyResourceBundle reads all entries in its constructor, so the stream
                    // can be closed right after, even when parsing fails.
                    stream.close();
                }
            }
        } else {
            bundle = super.newBundle(baseName, loc, format, classLoader,
                    reload);
        }

        return bundle;
    }
}
