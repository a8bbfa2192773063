/*
 * Gives ProductScreen a plain-function entry that takes its Composer and change mask explicitly. A
 * restart helper calls that entry again with the composer moved to the end, and it sets bit 0 of
 * the mask with changed or 1, so a mask of 6 is passed as 7 and a mask of 7 stays 7.
 */
package eu.cybetec.app.ui.product

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.ui.common.lowered

/** ProductScreen with the Composer passed explicitly, as ProductDestination calls it. */
fun ProductScreen(
    slug: String,
    api: ApiService,
    isLoggedIn: Boolean,
    userName: String?,
    userEmail: String?,
    onNeedAuth: () -> Unit,
    onAdded: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    // The seven-argument lambda calls the composable ProductScreen. lowered types it as a
    // Function9 with the composer and mask added at the end, matching the order of the invoke
    // below.
    val body: @Composable (String, ApiService, Boolean, String?, String?, () -> Unit, () -> Unit) -> Unit =
        { a, b, c, d, e, f, g -> ProductScreen(a, b, c, d, e, f, g) }
    lowered<Function9<String, ApiService, Boolean, String?, String?, () -> Unit, () -> Unit, Composer, Int, Unit>>(body)
        .invoke(slug, api, isLoggedIn, userName, userEmail, onNeedAuth, onAdded, composer, changed)
}

/** Runs ProductScreen again with the given composer; `changed` is the first run's change mask. */
internal fun restartProductScreen(
    slug: String,
    api: ApiService,
    isLoggedIn: Boolean,
    userName: String?,
    userEmail: String?,
    onNeedAuth: () -> Unit,
    onAdded: () -> Unit,
    changed: Int,
    composer: Composer,
    force: Int,
) = ProductScreen(slug, api, isLoggedIn, userName, userEmail, onNeedAuth, onAdded, composer, changed or 1)
