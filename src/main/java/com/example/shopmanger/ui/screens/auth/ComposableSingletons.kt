/*
 * Holds fixed pieces of UI content for the email sign-in, OTP and sign-up screens as composable
 * lambdas. These include a circular logo, a dismiss icon, field labels, placeholders and leading
 * icons, link-style captions and a free-trial notice. None of them reads state or takes
 * parameters, so screens pass them straight into Compose slot parameters such as label,
 * placeholder, leadingIcon or a content slot. Because each is a val on an object, it is built once
 * and the same instance is reused wherever it is passed. Lambdas with a ColumnScope or RowScope
 * receiver fit only slots that provide that scope.
 */
package com.example.shopmanger.ui.screens.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Celebration
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.LockClock
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.shopmanger.R
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.EmeraldGreen
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.TextPrimary
import com.example.shopmanger.ui.theme.TextSecondary

/** Stateless composable lambdas shared by the email auth screens. */
internal object `ComposableSingletons$EmailAuthScreenKt` {
    /**
     * Fills whatever bounds the enclosing Column gives it, so the caller's container size sets the
     * logo size. ContentScale.Fit scales the drawable to fit inside those bounds without
     * distortion, and the circle clip then trims anything outside the inscribed circle.
     */
    internal val logoImage: @Composable ColumnScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.app_logo),
            contentDescription = "ShopManage Logo",
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape),
            contentScale = ContentScale.Fit,
        )
    }

    /**
     * Sized at a fixed 16 dp, independent of the slot it is placed in. Its contentDescription
     * gives screen readers a label because the icon shows no text of its own.
     */
    internal val dismissIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Dismiss",
            modifier = Modifier.size(16.dp),
            tint = CrimsonRed,
        )
    }

    /**
     * The RowScope receiver means this only fits a content slot laid out as a Row. The colour is
     * passed positionally as Text's third argument, after the modifier.
     */
    internal val errorSignInWithOtpText: @Composable RowScope.() -> Unit = {
        Text(
            "👉 Sign In with Email OTP instead",
            Modifier,
            RoyalNavy,
            fontSize = 12.sp, fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Used as the label of the email field, and paired with the placeholder below.
     */
    internal val emailLabel: @Composable () -> Unit = {
        Text("Gmail / Email Address")
    }

    internal val emailPlaceholder: @Composable () -> Unit = {
        Text("example@gmail.com")
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     * The same applies to the other leading icons in this object.
     */
    internal val emailIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Email,
            contentDescription = null,
            tint = RoyalNavy,
        )
    }

    /**
     * Styled like the other RowScope captions but at SemiBold weight rather than Bold.
     */
    internal val signInWithPasswordText: @Composable RowScope.() -> Unit = {
        Text(
            "Already have an account? Sign in with Password",
            Modifier,
            RoyalNavy,
            fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * Identical in content to the back icon further down, but it is a separate instance, so
     * editing one leaves the other unchanged.
     */
    internal val otpBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = TextPrimary,
        )
    }

    /**
     * Label for the OTP field; the placeholder that follows shows six digits to match it.
     */
    internal val otpLabel: @Composable () -> Unit = {
        Text("6-Digit OTP Code")
    }

    internal val otpPlaceholder: @Composable () -> Unit = {
        Text("123456")
    }

    /**
     * LockClock sets the OTP field apart from the plain Lock used on the password fields.
     */
    internal val otpIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.LockClock,
            contentDescription = null,
            tint = RoyalNavy,
        )
    }

    /**
     * Caption for a resend action, styled the same as the other primary RowScope captions.
     */
    internal val resendOtpText: @Composable RowScope.() -> Unit = {
        Text(
            "Resend OTP Code",
            Modifier,
            RoyalNavy,
            fontSize = 12.sp, fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Smaller (11 sp) and in TextSecondary with default weight, so it reads as a secondary action
     * next to the resend caption.
     */
    internal val changeEmailText: @Composable RowScope.() -> Unit = {
        Text(
            "Change Email",
            Modifier,
            TextSecondary,
            fontSize = 11.sp,
        )
    }

    /**
     * Padding is applied to the Column, so the icon row and the description both sit 12 dp inside
     * whatever container hosts this slot.
     */
    internal val freeTrialNotice: @Composable () -> Unit = {
        Column(Modifier.padding(12.dp)) {
            // Vertical centering keeps the 20 dp icon aligned with the 13 sp heading even though
            // their heights differ.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Default.Celebration,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = EmeraldGreen,
                )

                // Horizontal gap between the icon and the heading.
                Spacer(Modifier.width(8.dp))

                Text(
                    "7-DAY FREE TRIAL INCLUDED",
                    Modifier,
                    EmeraldGreen,
                    fontSize = 13.sp, fontWeight = FontWeight.ExtraBold,
                )
            }

            // Small vertical gap between the heading row and the description.
            Spacer(Modifier.height(4.dp))

            // This text has no maxLines, so it wraps freely inside the Column's width.
            Text(
                "Full unlimited access to POS, Barcode Printing & Cloud Sync. No payment card required.",
                Modifier,
                TextPrimary,
                fontSize = 11.sp,
            )
        }
    }

    /**
     * maxLines = 1 with Ellipsis cuts a long label off with an ellipsis instead of wrapping, which
     * keeps a narrow field one line tall. The other required-field labels below follow the same
     * pattern.
     */
    internal val fullNameLabel: @Composable () -> Unit = {
        Text(
            "Your Full Name *",
            Modifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    internal val fullNamePlaceholder: @Composable () -> Unit = {
        Text("e.g. Anil Kumar")
    }

    internal val fullNameIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Person,
            contentDescription = null,
            tint = RoyalNavy,
        )
    }

    /**
     * The trailing asterisk marks a required field, just as on the name label.
     */
    internal val shopNameLabel: @Composable () -> Unit = {
        Text(
            "Shop / Business Name *",
            Modifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    internal val shopNamePlaceholder: @Composable () -> Unit = {
        Text("e.g. Sunrise Textiles")
    }

    internal val shopNameIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Storefront,
            contentDescription = null,
            tint = RoyalNavy,
        )
    }

    /**
     * Has no asterisk, in line with its "Optional" wording, but it is truncated the same way as
     * the required labels.
     */
    internal val phoneLabel: @Composable () -> Unit = {
        Text(
            "Mobile Number (Optional)",
            Modifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    internal val phonePlaceholder: @Composable () -> Unit = {
        Text("e.g. 9876543210")
    }

    internal val phoneIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Phone,
            contentDescription = null,
            tint = RoyalNavy,
        )
    }

    /**
     * No placeholder lambda is defined for this field in this object.
     */
    internal val createPasswordLabel: @Composable () -> Unit = {
        Text(
            "Create Password *",
            Modifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    /**
     * Same icon and tint as the later password icon, but a separate instance.
     */
    internal val createPasswordIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Lock,
            contentDescription = null,
            tint = RoyalNavy,
        )
    }

    /**
     * Back icon for a second screen. It matches the earlier one exactly.
     */
    internal val passwordFormBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = TextPrimary,
        )
    }

    /**
     * Shorter than the OTP flow's email label, and defines no placeholder.
     */
    internal val passwordFormEmailLabel: @Composable () -> Unit = {
        Text("Email Address")
    }

    internal val passwordFormEmailIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Email,
            contentDescription = null,
            tint = RoyalNavy,
        )
    }

    /**
     * Label for the password field in the password sign-in form.
     */
    internal val passwordLabel: @Composable () -> Unit = {
        Text("Password")
    }

    /**
     * Decorative lock icon for that password field.
     */
    internal val passwordIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Lock,
            contentDescription = null,
            tint = RoyalNavy,
        )
    }

    /**
     * Caption that switches from password sign-in to the OTP flow, at SemiBold weight like the
     * sign-in caption above.
     */
    internal val signInWithOtpText: @Composable RowScope.() -> Unit = {
        Text(
            "Login with Email OTP instead",
            Modifier,
            RoyalNavy,
            fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        )
    }
}
