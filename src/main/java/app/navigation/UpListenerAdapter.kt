package app.navigation

import androidx.navigation.ui.AppBarConfiguration

/**
 * The app bar's fallback up listener: it reports what the predicate gives.
 */
class UpListenerAdapter(private val predicate: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    /**
     * True means the up press was handled. DrawerTest expects it to open the drawer on both
     * top-level screens.
     */
    override fun onNavigateUp(): Boolean = predicate()
}
