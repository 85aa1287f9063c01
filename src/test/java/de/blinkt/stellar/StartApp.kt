/*
 * Starts the stub backend on a port that port() reports, points the app at it through a system
 * property, then builds the launcher activity in Robolectric. The property is set before the
 * activity is built. It then prints every visible text and tries to draw the window into a PNG.
 */
package de.blinkt.stellar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.blinkt.stellar.activities.LoginIntroActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.backend.StubServer

/**
 * The app's start, run only on request (README): the stub backend, then the launcher activity in
 * Robolectric. Prints what the first screen shows and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val stub = StubServer.start(0)
        System.setProperty("stellar.backend.url", "http://127.0.0.1:${stub.port()}/")
        val activity = Robolectric.buildActivity(LoginIntroActivity::class.java).setup().get()
        // Runs the main looper's queued tasks so posted layout and view work has happened before
        // texts are read or the window is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        println("Backend stub: http://127.0.0.1:${stub.port()}/")
        println("First screen: ${activity.javaClass.simpleName} in ${activity.application.javaClass.simpleName}")
        printTexts(activity.window.decorView)
        try {
            val root = activity.window.decorView
            // createBitmap throws when the window has zero width or height; the catch turns that,
            // or a failed write, into a printed line instead of a failed run.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: ${png.absolutePath}")
        } catch (e: Exception) {
            println("No picture: $e")
        }
        stub.stop()
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not visible, so a hidden container
        // skips its whole subtree.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  [${view.text}]")
        // Depth-first: each child's texts print before the next sibling's.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
