package unnamed

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Makes Net's Retrofit services: requests go to the API client's host ([AdChannelHolder.getUrl]), bodies are
 * Gson, and a method that returns [AdCall] gets a call whose results come on the main thread.
 */
class ServiceFactory(private val retrofit: Retrofit) {

    fun <T : Any> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        fun create(block: Retrofit.Builder.() -> Unit): ServiceFactory {
            val builder = Retrofit.Builder()
                .baseUrl(AdChannelHolder.getUrl())
                .addCallAdapterFactory(MainThreadCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
            builder.block()
            return ServiceFactory(builder.build())
        }
    }
}
