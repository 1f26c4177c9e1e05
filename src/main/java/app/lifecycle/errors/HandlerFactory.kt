/*
 * Builds a Handler for the given Looper whose messages are asynchronous. From API 28 it calls
 * Handler.createAsync reflectively. Below that it reflects the three-argument constructor with
 * async true, and falls back to an ordinary Handler if that constructor is missing.
 */
package app.lifecycle.errors

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createMainHandler(mainHandler: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, mainHandler) as Handler
        } else try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            ).newInstance(mainHandler, null, true )
        } catch (e: NoSuchMethodException) {
            Handler(mainHandler)
        }
    }
}
