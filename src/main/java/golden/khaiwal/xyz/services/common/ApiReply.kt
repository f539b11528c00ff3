/*
 * Shared reply handling for every repo: deliver turns a Retrofit call into one callback with the
 * body and an error string that is empty only on success. Each repo passes how to read status and
 * message from its own model.
 */
package golden.khaiwal.xyz.services.common

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Enqueues the call and hands its reply to result, as the repos' callbacks take it: the body and ""
 * when its status reads "success" (any case); else the body, if any, with the body's message or,
 * where that is empty, the reason phrase.
 */
fun <T : Any> Call<T>.deliver(status: (T) -> String?, message: (T) -> String? = { null }, result: (T?, String) -> Unit) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            // Success needs a 2xx code, a body and the status "success" in any case. A 200 whose
            // status reads "failed" takes the else branch with its body.
            if (response.isSuccessful && body != null && status(body)?.lowercase(Locale.ROOT) == "success") {
                result(body, "")
            } else {
                // e.g. an HTTP 500 with no body and reason "Internal Server Error" gives (null,
                // "Internal Server Error"). An empty reason phrase falls through to the fixed
                // text.
                result(body, body?.let(message).orEmpty().ifEmpty { response.message() }.ifEmpty { "Something went wrong, please try again" })
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // Retrofit calls this for transport and conversion failures; a throwable without a
            // message gets the fixed text.
            result(null, t.message ?: "Network error, please try again")
        }
    })
}
