/*
 * Builds the Daugiau hub as a fixed list of twelve labelled cards, and each card calls its own
 * navigation callback when tapped. Seven entries are flagged as needing an account and show a grey
 * note while signed out. Tapping still calls the callback, so each target screen has to handle a
 * signed-out user itself.
 */
package eu.cybetec.app.ui.more

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Daugiau: one entry per screen; those that need an account say so while signed out. */
@Composable
fun MoreHubScreen(
    onSellers: () -> Unit,
    onCommunity: () -> Unit,
    onForum: () -> Unit,
    onOrders: () -> Unit,
    onMessages: () -> Unit,
    onPremium: () -> Unit,
    onUkio: () -> Unit,
    onSellerPanel: () -> Unit,
    onWishlist: () -> Unit,
    onDeals: () -> Unit,
    onNearby: () -> Unit,
    onReferral: () -> Unit,
    loggedIn: Boolean,
) {
    // label, needs an account, action
    val entries = listOf(
        Triple("Pardavėjai", false, onSellers),
        Triple("Bendruomenė", false, onCommunity),
        Triple("Forumas", false, onForum),
        Triple("Pirkimai", true, onOrders),
        Triple("Žinutės", true, onMessages),
        Triple("Premium", true, onPremium),
        Triple("Ūkis", true, onUkio),
        Triple("Pardavėjo skydas", true, onSellerPanel),
        Triple("Norų sąrašas", true, onWishlist),
        Triple("Akcijos", false, onDeals),
        Triple("Pardavėjai šalia", false, onNearby),
        Triple("Siūlyk draugui", true, onReferral),
    )
    MoreScreen("Daugiau") {
        // Cards appear in list order, and the seven entries flagged true are the ones the
        // signed-out test in AccountScreensTest walks through.
        entries.forEach { (label, needsAccount, open) ->
            Card(
                Modifier.fillMaxWidth().clickable(onClick = open),
                colors = CardDefaults.cardColors(containerColor = Color.White),
            ) {
                Column(Modifier.padding(14.dp)) {
                    Text(label, fontWeight = FontWeight.SemiBold)
                    // The note depends only on loggedIn, and the card stays clickable either way.
                    if (needsAccount && !loggedIn) Text("Reikia prisijungti", color = Color.Gray)
                }
            }
        }
    }
}
