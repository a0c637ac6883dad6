/*
 * Runs the request held in a through client b, each time on a new builder filled by c from a. b
 * passes the response from d to a block and then runs a in a finally, which completes the
 * response's job and waits for it. Each request method passes a cancellation to l60.S and throws
 * the result.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

public class HttpStatement(
    public val a: HttpRequestBuilder,
    public val b: HttpClient,
) {
    /** Completes the job of [response], cancels its content and waits for the job. */
    public suspend fun a(response: HttpResponse) {
        // The response's context must hold a CompletableJob; a missing Job fails the !! and any
        // other kind of Job fails the cast.
        val job = response.e()[Job]!! as CompletableJob
        job.complete()
        // A failure from rx.k is swallowed so that join still runs.
        try {
            rx.k(response.c())
        } catch (_: Throwable) {
        }

        job.join()
    }

    public suspend fun <T> b(block: suspend (HttpResponse) -> T): T {
        try {
            val response = d()
            try {
                return block(response)
            } finally {
                a(response)
            }
        } catch (cancelled: CancellationException) {
            throw l60.S(cancelled)
        }
    }

    public suspend fun c(): HttpResponse {
        try {
            val builder = HttpRequestBuilder()
            builder.c(a)
            val call = b.h(builder)
            val response = ob1.Q(call).d()
            a(call.d())
            return response
        } catch (cancelled: CancellationException) {
            throw l60.S(cancelled)
        }
    }

    public suspend fun d(): HttpResponse {
        try {
            val builder = HttpRequestBuilder()
            builder.c(a)
            // Unlike c, d also puts Unit under fs1.a in builder.f before the client call.
            builder.f.e(fs1.a, Unit)
            return b.h(builder).d()
        } catch (cancelled: CancellationException) {
            throw l60.S(cancelled)
        }
    }

    public override fun toString(): String {
        return "HttpStatement[${a.a}]"
    }
}
