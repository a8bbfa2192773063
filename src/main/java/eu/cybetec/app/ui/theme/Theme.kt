package eu.cybetec.app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val leaf = Color(0xFF2E7D32)
val LeafDark = Color(0xFF1B5E20)
val earth = Color(0xFF4A3728)
val Cream = Color(0xFFF5F0E8)
val Clay = Color(0xFF8D6F4E)

/**
 * Only a light scheme is defined, so the app stays light even when the system uses dark mode.
 * Roles not set here keep the lightColorScheme defaults.
 */
private val colors: ColorScheme = lightColorScheme(
    primary = leaf,
    onPrimary = Color.White,
    secondary = Clay,
    background = Cream,
    onBackground = earth,
    surface = Color.White,
    onSurface = earth,
)

@Composable
fun VietiniaiTheme(content: @Composable () -> Unit) {
    // earth is set on the headline, title and body styles, so that text ignores the surrounding
    // content color. labelLarge has no color, so it follows its container, e.g. white on primary
    // buttons. Unlisted styles keep the Material defaults.
    MaterialTheme(
        colorScheme = colors,
        typography = Typography(
            headlineLarge = TextStyle(
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                color = earth,
            ),
            titleLarge = TextStyle(
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                color = earth,
            ),
            bodyLarge = TextStyle(
                fontSize = 16.sp,
                color = earth,
            ),
            labelLarge = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            ),
        ),
        content = content,
    )
}
