/*
 * Holds fixed pieces of login-screen content as composable lambdas in a single object, so each one
 * is created once and the same instance can be handed to any slot that takes it. None of them
 * reads state or takes parameters, so each renders the same on every call. The receiver types show
 * where each fits: the logo runs in a ColumnScope, the last four text lambdas in a RowScope, and
 * the rest are plain slot content.
 */
package com.example.shopmanger.ui.screens.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.shopmanger.R
import com.example.shopmanger.ui.theme.crimsonRed
import com.example.shopmanger.ui.theme.deepIndigo
import com.example.shopmanger.ui.theme.royalNavy

/** Shared composable lambdas used by the login screen. */
internal object `ComposableSingletons$LoginScreenKt` {
  /**
   * Fills whatever size the parent column gives it, then clips to a circle; ContentScale.Fit
   * scales the logo to fit inside without cropping, so only the circular clip can cut its corners.
   */
  internal val logoImage: @Composable ColumnScope.() -> Unit = @Composable {
    Image(
      painter = painterResource(id = R.drawable.app_logo),
      contentDescription = "ShopManage Logo",
      modifier = Modifier.fillMaxSize().clip(CircleShape),
      contentScale = ContentScale.Fit
    )
  }

  internal val dismissIcon: @Composable () -> Unit = @Composable {
    // Fixed at 14dp whatever slot it sits in, and tinted crimsonRed; screen readers announce it as
    // "Dismiss".
    Icon(imageVector = Icons.Default.Close, contentDescription = "Dismiss", modifier = Modifier.size(14.dp),
        tint = crimsonRed)
  }

  internal val usernameLabel: @Composable () -> Unit = @Composable {
    Text(text = "Username")
  }

  internal val usernameIcon: @Composable () -> Unit = @Composable {
    // A null contentDescription marks the icon as decorative, so screen readers skip it.
    Icon(imageVector = Icons.Default.Person, contentDescription = null, tint = royalNavy)
  }

  internal val passwordLabel: @Composable () -> Unit = @Composable {
    Text(text = "Password")
  }

  internal val passwordIcon: @Composable () -> Unit = @Composable {
    // Decorative like the Person icon, with the same royalNavy tint.
    Icon(imageVector = Icons.Default.Lock, contentDescription = null, tint = royalNavy)
  }

  internal val forgotPasswordText: @Composable RowScope.() -> Unit = @Composable {
    // copy keeps the theme's bodySmall size and spacing and overrides only colour and weight.
    Text(text = "Forgot Password?", style = MaterialTheme.typography.bodySmall.copy(color = deepIndigo,
        fontWeight = FontWeight.SemiBold))
  }

  internal val ownerRoleText: @Composable RowScope.() -> Unit = @Composable {
    // Owner, Manager and Staff share a fixed 12sp size outside the theme's type scale, so changing
    // one alone makes them mismatch.
    Text(text = "Owner", fontSize = 12.sp)
  }

  internal val managerRoleText: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "Manager", fontSize = 12.sp)
  }

  internal val staffRoleText: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "Staff", fontSize = 12.sp)
  }
}
