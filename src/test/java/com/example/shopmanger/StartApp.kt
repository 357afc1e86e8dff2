/*
 * The README's start command: runs the app as Android starts it (ShopApplication, then
 * MainActivity) under Robolectric with the stubs/ stand-ins running, prints every text on the
 * screen and saves a screenshot to target/start-screen.png. Not a test (the name does not end in
 * Test); run it with
 *   mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * and add -Dstart.register=true to register a trial owner first, so the dashboard shows.
 */
package com.example.shopmanger

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import com.example.shopmanger.stubs.BackendStub
import com.example.shopmanger.ui.navigation.startRoute
import java.io.File
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp : AppTestBase() {

    @Test
    fun start() {
        println("Backend stand-in: ${BackendStub.baseUrl}")
        if (System.getProperty("start.register") == "true") {
            println("Registered trial owner: ${registerTrialAccount().username}")
        }
        println("Start route: ${startRoute(app)}")
        val scenario = launchApp()
        compose.waitUntil(timeoutMillis = 10_000) { compose.onAllNodes(isRoot()).fetchSemanticsNodes().isNotEmpty() }

        val roots = compose.onAllNodes(isRoot())
        println("---- Texts on the screen ----")
        roots.fetchSemanticsNodes().forEach { root -> texts(root).forEach(::println) }
        println("---- Semantics tree ----")
        println(roots.printToString(maxDepth = Int.MAX_VALUE))

        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/start-screen.png").absoluteFile
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $file (${bitmap.width}x${bitmap.height})")
        }
    }

    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[field] $it" }
        ) + node.children.flatMap { texts(it) }
}
