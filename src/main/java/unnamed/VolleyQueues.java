/*
 * Builds and caches two Volley request queues, plus the thread pool they rely on. getRequestQueue
 * lazily creates the default queue, whose HTTP stack gets a custom SSL socket factory when
 * SslSettings enables it. getRetryRequestQueue lazily creates a second queue whose responses are
 * delivered through SerialExecutor, which runs them one at a time on the shared
 * ThreadPoolExecutor. Both getters are synchronized on the class and cache their queue, so the
 * Context and retryCount matter only on the first call. Static fields initialize top to bottom, so
 * the pool needs threadFactory and poolWorkQueue set before it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class VolleyQueues {
    /**
     * Null until the first getRequestQueue call succeeds.
     */
    private static RequestQueue defaultQueue;
    private static RequestQueue retryQueue;

    private VolleyQueues() {

    }

    private static final int VERSION = 1;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 CPUs the pool keeps 5 core threads and may grow to 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * The counter is shared by every thread the pool creates, and is atomic because new threads
     * can be requested from several callers at once; names are the resolved prefix followed by 1,
     * 2, 3 and so on.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            long startTime = System.currentTimeMillis();

            Thread result = new Thread(runnable, StringResolver.resolveText("") + threadNumber.getAndIncrement());
            // Elapsed-time check; the threshold is far beyond any real duration
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825655L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    };

    /**
     * Exposes the shared pool that SerialExecutor hands its tasks to.
     */
    public static Executor getExecutor() {
        long startTime = System.currentTimeMillis();

        Executor result = threadPoolExecutor;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825656L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Bounded at 128: a ThreadPoolExecutor adds threads beyond the core size only once this queue
     * is full. With all maximum threads busy and 128 tasks waiting, further submissions are
     * rejected by the default abort policy.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>(128);
    public static final Executor serialExecutor = new SerialExecutor();
    /**
     * Must come after threadFactory and poolWorkQueue, because static initializers run in textual
     * order and those fields would still be null here; idle threads above the core count exit
     * after one second.
     */
    private static final Executor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            1L, TimeUnit.SECONDS, poolWorkQueue, threadFactory);

    /**
     * A null KeyStore makes the factory load the platform's default trust store; the first
     * X509TrustManager it offers is returned. Both a lookup failure and the absence of one end in
     * IllegalStateException.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Wraps the platform manager in an anonymous X509TrustManager that forwards client checks,
     * server checks and accepted issuers to it unchanged.
     */
    private static TrustManager[] createTrustManagers() {
        long startTime = System.currentTimeMillis();

        final X509TrustManager platform = platformTrustManager();
        TrustManager[] result = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                long startTime = System.currentTimeMillis();
                platform.checkClientTrusted(x509Certificates, s);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412825655L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                long startTime = System.currentTimeMillis();
                platform.checkServerTrusted(x509Certificates, s);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412825655L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                long startTime = System.currentTimeMillis();

                X509Certificate[] result = platform.getAcceptedIssuers();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412825655L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }};
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825656L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Read only when the retry queue is first built; calling setRetryCount afterwards does not
     * change the cached queue.
     */
    private static int retryCount = 3;

    /** The retry count of the retry queue made after this (the SDK config's, through RetryPolicy). */
    public static synchronized void setRetryCount(int count) {
        retryCount = count;
    }

    /**
     * Context is used only on the first call, and later calls return the same queue. If creation
     * throws, defaultQueue stays null and the next call tries again.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        long startTime = System.currentTimeMillis();

        if (defaultQueue == null) {
            defaultQueue = createSslRequestQueue(context);
        }
        RequestQueue result = defaultQueue;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825656L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Chooses the HTTP stack according to SslSettings, then wraps it in a BasicNetwork with a disk
     * cache under the app cache directory.
     */
    private static RequestQueue createSslRequestQueue(Context context) {
        long startTime = System.currentTimeMillis();

        HurlStack baseHttpStack;
        if (SslSettings.isTrustAllEnabled()) {
            if (AppLogger.isEnabled()) {
                Log.w(StringResolver.resolveText(""), StringResolver.resolveText(""));
            }
            SSLSocketFactory sslSocketFactory = createSslSocketFactory();
            baseHttpStack = new HurlStack(null, sslSocketFactory) {
                @Override
                public HttpURLConnection createConnection(URL url) throws IOException {
                    long connectStart = System.currentTimeMillis();

                    // Only URLs whose protocol equals the resolved name are treated as
                    // HttpsURLConnection and given the custom factory; every other protocol gets
                    // the connection as opened.
                    if (StringResolver.resolveText("").equals(url.getProtocol())) {
                        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                        connection.setSSLSocketFactory(sslSocketFactory);
                        long connectElapsed = System.currentTimeMillis() - connectStart;
                        if (connectElapsed > 1750412825655L) {
                            System.out.println(connectElapsed + "");
                        }
                        return connection;
                    }

                    HttpURLConnection result = (HttpURLConnection) url.openConnection();
                    long connectElapsed = System.currentTimeMillis() - connectStart;
                    if (connectElapsed > 1750412825655L) {
                        System.out.println(connectElapsed + "");
                    }
                    return result;
                }
            };
        } else {
            baseHttpStack = new HurlStack();
            AppLogger.isEnabled();
        }

        BasicNetwork network = new BasicNetwork(baseHttpStack);
        File cacheDir = new File(context.getCacheDir(), StringResolver.resolveText(""));
        // The dispatcher count is MAX_POOL_SIZE clamped to 4..6: 1 CPU gives max(3,4)=4, 2 CPUs
        // give 5, and 4 or more CPUs give min(9,6)=6.
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network,
                Math.min(6, Math.max(MAX_POOL_SIZE, 4)));
        // A Volley queue dispatches nothing until started; start launches its cache and network
        // dispatcher threads.
        requestQueue.start();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825656L) {
            System.out.println(elapsed + "");
        }
        return requestQueue;
    }


    /**
     * Uses the same lazy, synchronized caching as getRequestQueue, with retryCount as it stands on
     * the first call.
     */
    public static synchronized RequestQueue getRetryRequestQueue(Context context) {
        long startTime = System.currentTimeMillis();

        if (retryQueue == null) {
            retryQueue = createRequestQueue(context, retryCount);
        }
        RequestQueue result = retryQueue;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825656L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Toggles a marker file in cacheDir on BackgroundExecutor, deleting it if present and
     * otherwise creating it. The method returns before the task runs, and a creation failure is
     * only printed.
     */
    private static void resetCacheFile(File cacheDir) {
        long startTime = System.currentTimeMillis();

        BackgroundExecutor.execute(() -> {
            long taskStart = System.currentTimeMillis();

            File metadata_ = new File(cacheDir, StringResolver.resolveText(""));
            if (metadata_.exists()) {
                metadata_.delete();
            } else {
                try {
                    metadata_.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long taskElapsed = System.currentTimeMillis() - taskStart;
            if (taskElapsed > 1750412825656L) {
                System.out.println(taskElapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825656L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds a fresh, started queue on every call with a plain HurlStack; nothing is cached here.
     * The retry argument fills Volley's thread-pool-size parameter, so it sets how many network
     * dispatchers run. Responses are posted through serialExecutor instead of a main-thread
     * handler.
     */
    public static RequestQueue createRequestQueue(Context context, int retry) {
        long startTime = System.currentTimeMillis();

        File cacheDir = new File(context.getCacheDir(), StringResolver.resolveText(""));
        BaseHttpStack hurlStack = new HurlStack();
        BasicNetwork network = new BasicNetwork(hurlStack);
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network, retry,
                new ExecutorDelivery(serialExecutor));
        requestQueue.start();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825656L) {
            System.out.println(elapsed + "");
        }
        return requestQueue;
    }

    /**
     * Runs submitted tasks one after another on the shared pool, in submission order; active holds
     * the task currently handed to the pool and tasks holds the waiting ones.
     */
    public static class SerialExecutor implements Executor {
        public Runnable active;
        public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

        private SerialExecutor() {
        }

        @Override
        public synchronized void execute(final Runnable runnable) {
            long startTime = System.currentTimeMillis();

            // Each task is wrapped so that finishing it, even by throwing, pulls the next one;
            // without the finally, the chain would stall after a failing task.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    long runStart = System.currentTimeMillis();

                    try {
                        runnable.run();
                    } finally {
                        scheduleNext();
                        long runElapsed = System.currentTimeMillis() - runStart;
                        if (runElapsed > 1750412825656L) {
                            System.out.println(runElapsed + "");
                        }
                    }
                }
            });
            // Starts the chain only when nothing is running; otherwise the running wrapper reaches
            // this task through scheduleNext.
            if (active == null) {
                scheduleNext();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825656L) {
                System.out.println(elapsed + "");
            }
        }

        public synchronized void scheduleNext() {
            long startTime = System.currentTimeMillis();

            // Sets active to null when the deque is empty, which lets the next execute call
            // restart the chain. Both methods synchronize on this executor, so offering and
            // polling never interleave.
            if ((active = tasks.poll()) != null) {
                getExecutor().execute(active);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825656L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Any failure, such as an unknown protocol name, is rethrown as a RuntimeException, which
     * escapes createSslRequestQueue and getRequestQueue.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        long startTime = System.currentTimeMillis();

        try {
            SSLContext sslContext = SSLContext.getInstance(StringResolver.resolveText(""));
            // Trust managers backed by the platform's default trust store
            sslContext.init(null, createTrustManagers(), new SecureRandom());

            SSLSocketFactory result = sslContext.getSocketFactory();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825656L) {
                System.out.println(elapsed + "");
            }
            return result;
        } catch (Exception e) {
            RuntimeException runtimeException = new RuntimeException(e);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825656L) {
                System.out.println(elapsed + "");
            }
            throw runtimeException;
        }
    }
}
