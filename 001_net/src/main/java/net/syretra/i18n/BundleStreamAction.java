/*
 * Opens the properties stream for BundleControl inside a privileged block. On reload it resolves
 * the resource URL and opens an uncached connection, otherwise it asks the class loader directly.
 * A missing resource yields null, which BundleControl treats as no bundle.
 */
package net.syretra.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;

final class BundleStreamAction implements PrivilegedExceptionAction {

    private boolean disableCaches;

    private ClassLoader loader;

    private String resourceName;

    BundleStreamAction(BundleControl control, boolean reload,
            ClassLoader loader, String resourceName) {
        this.disableCaches = reload;
        this.loader = loader;
        this.resourceName = resourceName;
    }

    @Override
    public Object run() throws IOException {
        InputStream stream = null;

        // Set from the reload flag, so only reloads bypass URL connection caches. Normal loads
        // take the cheaper getResourceAsStream path.
        if (disableCaches) {
            URL url = loader.getResource(resourceName);
            if (url != null) {
                URLConnection connection = url.openConnection();
                if (connection != null) {
                    // Disable caches to get fresh data for
                    // reloading.
                    connection.setUseCaches(false);
                    stream = connection.getInputStream();
                }
            }
        } else {
            stream = loader.getResourceAsStream(resourceName);
        }

        return stream;
    }
}
