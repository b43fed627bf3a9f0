/*
 * Tests that EventTracker holds events tracked while it has no sink and hands them to a sink once
 * one is set, in their order and with their properties, and that the four-part report keeps its
 * source, action and label. Each test swaps the shared static sink, so setup and teardown reset
 * it.
 */
package unnamed

import android.app.Application
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventTrackerTest {
    /**
     * Each event the sink receives, as its name and payload, in arrival order.
     */
    private val received = ArrayList<Pair<String, JSONObject>>()
    private val statCache = object : EventSink {
        override fun addEvent(name: String, payload: JSONObject) {
            received.add(name to payload)
        }

        override fun clearPending() {}
        override fun flush() {}
    }

    @Before
    fun drainEventsOfEarlierTests() {
        // Setting the sink hands it anything earlier tests left pending; unsetting it and clearing
        // the list starts each test with no sink and nothing received.
        EventTracker.sink = statCache
        EventTracker.sink = null
        received.clear()
    }

    @After
    fun tearDown() {
        EventTracker.sink = null
    }

    @Test
    fun eventsTrackedBeforeTheStatCacheExistsReachItInOrderWithTheirProperties() {
        // Without a sink, the track and report calls below are held rather than delivered.
        EventTracker.sink = null
        EventTracker.track("open", EventTracker.buildParams("home", "banner", contentId = 7))
        EventTracker.track(eventId = "set", eventParams = EventTracker.createEvent(page = "detail", result = null))
        EventTracker.sink = statCache
        EventTracker.report("pay", bean = EventTracker.buildEvent(goodsName = "year"))

        // other tests' events may wait in the same pending list: look at this test's own
        received.retainAll { it.first in setOf("open", "set", "pay") }
        assertEquals(listOf("open", "set", "pay"), received.map { it.first })
        val open = received[0].second
        assertEquals("home", open.getString("arg1"))
        assertEquals("banner", open.getString("arg2"))
        assertEquals(7, open.getInt("contentId"))
        // buildParams was given two arguments, so no arg3 key is written.
        assertEquals(false, open.has("arg3"))
        // The null result is left out, so the payload holds only the page.
        assertEquals("{\"page\":\"detail\"}", received[1].second.toString())
        assertEquals("year", received[2].second.getString("goodsName"))
    }

    @Test
    fun theSdkFourPartEventKeepsSourceActionAndLabel() {
        EventTracker.sink = statCache
        EventTracker.report("k", "src", "act", "lbl")
        // single fails if "k" arrives zero times or more than once.
        val props = received.single { it.first == "k" }.second
        assertEquals("src", props.getString("source"))
        assertEquals("act", props.getString("action"))
        assertEquals("lbl", props.getString("label"))
    }
}
