/*
 * Static holder whose initializer sets DELAY_MODE to 0 and reads the kotlinx.coroutines.main.delay
 * system property. While doing so it touches the default and main dispatcher singletons.
 */
package app.launcher;

public abstract class MainDispatcherDelay {
    public static final int DELAY_MODE;

    // Reads the opt-in property and resolves the main dispatcher, falling back to the default one.
    static {
        // DELAY_MODE is 0 whatever the property says.
        DELAY_MODE = 0;
        int level = DefaultDispatcher.CORE_POOL_SIZE;
        String property = null;
        // A SecurityException leaves property null, and the check below treats null as false.
        try {
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {}
        // Boolean.parseBoolean yields true only for "true", ignoring case, so values such as "1"
        // or "yes" take the else branch.
        if (property != null ? Boolean.parseBoolean(property) : false) {
            AbstractContextElement registry = DefaultDispatcher.INSTANCE;
            MainDispatcherImpl mainDispatcher = MainDispatcherImpl.INSTANCE;
            MainDispatcherImpl immediate = ((MainDispatcherImpl) mainDispatcher).immediate;
            if (mainDispatcher instanceof MainDispatcherMarker) {
                MainDispatcherMarker marker = (MainDispatcherMarker) mainDispatcher;
            } else {
                DefaultDispatcher fallback = DefaultDispatcher.INSTANCE;
            }
        } else {
            DefaultDispatcher fallback = DefaultDispatcher.INSTANCE;
        }
    }
}
