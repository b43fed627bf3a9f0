/*
 * Starts a local HTTP server whose handler answers 500 to its first two requests and 200 to every
 * later one. Each test sends one request through NetworkHelper's client and counts how often the
 * server was hit; a RetryConfig tag on the request decides whether the client tries again.
 */
package unnamed

import android.app.Application
import com.sun.net.httpserver.HttpServer
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** The SDK's HTTP client retries a failed answer as many times as the request's retry setting asks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkRetryTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test counts from zero.
     */
    private val calls = AtomicInteger()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which request() reads back from the server's
        // address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            // the first two calls fail, the third succeeds
            val code = if (calls.incrementAndGet() < 3) 500 else 200
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun request(retry: NetworkHelper.RetryConfig?): Request {
        val builder = Request.Builder().url("http://127.0.0.1:${server.address.port}/x")
        if (retry != null) builder.tag(NetworkHelper.RetryConfig::class.java, retry)
        return builder.build()
    }

    @Test
    fun aFailedAnswerIsRetriedUpToTheRequestsRetryCount() {
        // With retry count 2, the first try and the first retry get 500 and the second retry gets
        // 200, so the server sees three calls.
        NetworkHelper.getHttpClient().newCall(request(NetworkHelper.RetryConfig(2, 0f))).execute().use {
            assertEquals(200, it.code)
        }
        assertEquals(3, calls.get())
    }

    @Test
    fun withoutARetrySettingTheFailureIsReturnedAtOnce() {
        NetworkHelper.getHttpClient().newCall(request(null)).execute().use {
            assertEquals(500, it.code)
        }
        assertEquals(1, calls.get())
    }
}
