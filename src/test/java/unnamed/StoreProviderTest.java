/*
 * Writes a string and a long into the MMKV store that StoreProvider opens under "session", and
 * removes a third key. It then initializes MMKV again and reopens the store by name to check that
 * both values come back, that the removed key stays gone and that the long is not read as a
 * string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreProviderTest {

    @Test
    public void aSessionStoredInAnSdkStoreIsReadBackAfterTheStoresAreOpenedAgain() {
        Application app = ApplicationProvider.getApplicationContext();
        // MMKV has to be initialized before StoreProvider opens any store.
        MMKV.initialize(app);
        MMKV store = StoreProvider.openStore("session");
        store.encode("codes", "a,b,c");
        store.encode("syncTime", 1234L);
        store.encode("codes-old", "x");
        store.remove("codes-old");

        MMKV.initialize(app); // as at the next start: the stores are read from their files
        MMKV reopened = StoreProvider.openStore("session");
        assertEquals("a,b,c", reopened.decodeString("codes"));
        assertEquals(1234L, reopened.decodeLong("syncTime"));
        assertNull(reopened.decodeString("codes-old"));
        assertNull(reopened.decodeString("syncTime"));
    }
}
