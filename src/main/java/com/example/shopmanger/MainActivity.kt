/*
 * The launcher activity: applies the saved colour theme and shows the navigation over
 * ui/navigation/Screen.kt's routes.
 */
package com.example.shopmanger

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.example.shopmanger.ui.navigation.ShopNavHost
import com.example.shopmanger.ui.theme.ShopMangerTheme

/**
 * ShopApplication.instance is read once in onCreate. Android creates the Application and runs its
 * onCreate before any activity, so the lateinit property is already set here. The composition
 * wraps ShopNavHost in the theme and a full-screen Surface, which paints the theme's surface
 * colour behind every screen.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = ShopApplication.instance
        setContent {
            ShopMangerTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    ShopNavHost(app)
                }
            }
        }
    }
}
