package preferences

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The store's rule the app rests on: unset settings read as null / their defaults (ApiV1 then keeps its built-in
 * url), and settings live in the app's default preferences file, where the host writes the back-end's url.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceStoreTest {
    @Test
    fun unsetSettingsReadAsDefaultsAndSetOnesStayInTheDefaultFile() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val store = PreferenceStore(app)
        assertNull(store.getString("apiConnection"))
        assertTrue(store.isFirstNotificationRequest())
        assertEquals(0L, store.getLastNotificationRequestTimestamp())

        store.markNotificationPermissionRequested()
        store.updateNotificationRequestTimestamp()
        store.putString("apiConnection", "http://127.0.0.1:1/v1/")

        val later = PreferenceStore(app)
        assertFalse(later.isFirstNotificationRequest())
        assertTrue(later.getLastNotificationRequestTimestamp() > 0)
        assertEquals("http://127.0.0.1:1/v1/",
            app.getSharedPreferences("com.pelmeza.client.default", Context.MODE_PRIVATE).getString("apiConnection", null))
    }
}
