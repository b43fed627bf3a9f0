/*
 * Sets ReportFacade's static limits through submitIds and checks what queryEventCount answers as
 * events start, end and fail. It moves Robolectric's SystemClock forward to let a time window
 * pass. Each test hands zeros and null back at its end so its limits don't reach the next test.
 */
package unnamed

import android.app.Application
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The ad report limits behind [ReportFacade]: the request rate limit and the sampled error reports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportLimitsTest {

    @Test
    fun pendingAndRecentRequestsLimitTheRateUntilTheWindowPasses() {
        ReportFacade.submitIds(60, 2, 0, null)
        ReportFacade.recordEvent("p1", "", "")
        assertEquals(0, ReportFacade.queryEventCount("r1", "", "", false, false))
        ReportFacade.recordEvent("p2", "", "")
        // With one pending request the query answers 0, and the second one raises the answer to 6;
        // the same query with the fourth argument true stays 0.
        assertEquals(6, ReportFacade.queryEventCount("r2", "", "", false, false))
        assertEquals(0, ReportFacade.queryEventCount("r2", "", "", true, false))

        // p1 ends: it still counts while it is inside the window, and no longer once the window has passed
        ReportFacade.recordDetailedEvent("p1", "", "", 0, "")
        assertEquals(6, ReportFacade.queryEventCount("r3", "", "", false, false))
        // 61 seconds is one more than the 60 handed to submitIds, so p1's end now lies outside the
        // window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61))
        assertEquals(0, ReportFacade.queryEventCount("r4", "", "", false, false))
        ReportFacade.recordDetailedEvent("p2", "", "", 0, "")
        ReportFacade.submitIds(0, 0, 0, null)
    }

    @Test
    fun onlyPlacementsThatFailedTodayAreSampledAtTheConfiguredRate() {
        ReportFacade.submitIds(0, 0, 100, listOf("load"))
        assertEquals(0, ReportFacade.queryEventCount("pos1", "", "load", false, false))
        ReportFacade.recordDetailedEvent("fail", "pos1", "", 20001, "")
        // After the failure on pos1, its load query answers 5. A show query, which is not in the
        // list given, and a query with the fourth argument true still answer 0.
        assertEquals(5, ReportFacade.queryEventCount("pos1", "", "load", false, false))
        assertEquals(0, ReportFacade.queryEventCount("pos1", "", "show", false, false))
        assertEquals(0, ReportFacade.queryEventCount("pos1", "", "load", true, false))

        ReportFacade.submitIds(0, 0, 0, listOf("load"))
        // With the third argument 0 instead of 100, the same query answers 0 again.
        assertEquals(0, ReportFacade.queryEventCount("pos1", "", "load", false, false))
        ReportFacade.submitIds(0, 0, 0, null)
    }
}
