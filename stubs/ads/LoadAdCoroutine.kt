// Stand-in for the ads SDK's banner-load coroutine: loads no ad and shows nothing, then hands on to
// the caller's callback as a finished ad step would.
package ads

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LoadAdCoroutine(
    delayMs: Long,
    appSettings: AppSettings,
    activity: Activity,
    adIndex: Int,
    private val callback: Any?,
    extra: Any?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        (callback as? Runnable)?.run()
        return Unit
    }
}
