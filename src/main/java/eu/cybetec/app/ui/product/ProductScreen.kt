/*
 * Shows one product's detail page. A keyed effect loads the product by slug, and also wishlist
 * membership when the user is logged in. The page then shows a spinner, a fixed not-found message,
 * or the full layout: a scrolling body with the image, prices, seller, description, reviews and
 * review form, above a fixed bar of buttons. Account actions call onNeedAuth when logged out.
 * Otherwise they launch helpers in the remembered scope and pass MutableState holders, so the
 * helpers can change the heart, the form and the detail directly.
 */
package eu.cybetec.app.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.ProductDetailResponse
import eu.cybetec.app.ui.theme.leaf
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * slug selects the product to load. Any change to slug or isLoggedIn reruns the load. userName and
 * userEmail can be null and are passed to the contact helper as they are.
 */
@Composable
fun ProductScreen(
    slug: String,
    api: ApiService,
    isLoggedIn: Boolean,
    userName: String?,
    userEmail: String?,
    onNeedAuth: () -> Unit,
    onAdded: () -> Unit,
) {
    // The holder is kept as a value, alongside the delegated var, so it can be handed to the
    // submit helper. Writes through the holder and through the var change the same state, and both
    // trigger recomposition.
    val detailState = remember { mutableStateOf<ProductDetailResponse?>(null) }
    var detail by detailState
    var loading by remember { mutableStateOf(true) }
    // Likewise shared with the wishlist toggle helper.
    val inWishlistState = remember { mutableStateOf(false) }
    var inWishlist by inWishlistState
    // The rating starts at 5 and is shared with the submit helper.
    val ratingState = remember { mutableStateOf(5f) }
    var rating by ratingState
    val reviewBodyState = remember { mutableStateOf("") }
    var reviewBody by reviewBodyState
    val scope = rememberCoroutineScope()
    val snack = remember { SnackbarHostState() }

    // Compose cancels a running load when slug or isLoggedIn changes and starts a new one, so
    // logging in refetches the product and fills the heart.
    LaunchedEffect(slug, isLoggedIn) {
        // Set back to true so the spinner shows again each time the effect restarts.
        loading = true
        try {
            detail = api.product(slug)
            if (isLoggedIn) {
                // A failed wishlist read leaves the heart empty but keeps the loaded product.
                val ids = try { api.wishlistIds().productIds } catch (_: Exception) { emptyList() }
                // The heart is filled only if the loaded product's id is in the list. A null
                // product gives false.
                inWishlist = detail?.product?.let { ids.contains(it.id) } ?: false
            }
        } catch (_: Exception) {
            // Any failure of the product call clears detail, so the not-found message shows
            // instead of a stale product.
            detail = null
        } finally {
            // Runs on success and on failure, so the spinner never stays up after a load ends.
            loading = false
        }
    }

    // Returning here skips the main layout entirely while data is loading.
    if (loading) {
        Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.CenterHorizontally) {
            Spacer(Modifier.height(80.dp))
            CircularProgressIndicator(color = leaf)
        }
        return
    }
    // Null detail and null product both end up here. The message replaces the page and composition
    // stops.
    val p = detail?.product ?: run { Text("Prekė nerasta", modifier = Modifier.padding(24.dp)); return }

    Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
        // weight(1f) gives the scrolling body all the height left over by the bottom bar, so the
        // buttons stay on screen whatever the scroll position.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), Arrangement.Top, Alignment.Start) {
            // The first gallery image wins. If images is null or empty, the product's own imageUrl
            // is used.
            val url = detail?.images?.firstOrNull()?.url ?: p.imageUrl
            AsyncImage(
                model = url,
                contentDescription = p.name,
                modifier = Modifier.fillMaxWidth().aspectRatio(1.1f),
                contentScale = ContentScale.Crop,
            )
            Column(Modifier.padding(20.dp), Arrangement.Top, Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(p.name, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                    // Logged-out taps only ask for sign-in and send no request.
                    IconButton(onClick = {
                        if (!isLoggedIn) onNeedAuth() else scope.launch {
                            // The helper's result is invoked with the launched CoroutineScope. The
                            // helper gets the heart's state holder, so it can flip the icon
                            // itself.
                            ProductScreenWishlistToggle(api, p, snack, inWishlistState)(this)
                        }
                    }) {
                        Icon(
                            if (inWishlist) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                            null,
                            tint = if (inWishlist) Color.Red else Color.Gray,
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // A sale shows the list price in grey, then the effective price in red, falling
                // back to the list price when effectivePrice is null.
                if (p.isOnSale) {
                    Text(
                        String.format(Locale("lt"), "%.2f €", p.price),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    Text(
                        String.format(Locale("lt"), "%.2f €", p.effectivePrice ?: p.price),
                        color = Color.Red,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                } else {
                    // The Lithuanian locale uses a decimal comma, so a price of 12.5 prints as
                    // "12,50 €".
                    Text(String.format(Locale("lt"), "%.2f €", p.price), color = leaf, fontWeight = FontWeight.Bold)
                }
                p.seller?.let {
                    Spacer(Modifier.height(8.dp))
                    // A seller with a city shows as "companyName · city". A null city leaves only
                    // the company name.
                    Text(it.companyName + (it.city?.let { c -> " · $c" } ?: ""))
                }
                Spacer(Modifier.height(16.dp))
                // A null description renders as empty text rather than being skipped.
                Text(p.description ?: "")
                // The reviews section appears only when the list is non-null and non-empty.
                detail?.reviews?.takeIf { it.isNotEmpty() }?.let { reviews ->
                    Spacer(Modifier.height(16.dp))
                    Text("Atsiliepimai", style = MaterialTheme.typography.titleMedium)
                    reviews.forEach { r ->
                        Card(
                            Modifier.fillMaxWidth().padding(vertical = 4.dp),
                            colors = CardDefaults.cardColors(containerColor = Color.White),
                        ) {
                            Column(Modifier.padding(12.dp)) {
                                // A null author shows as a blank bold line. A null body adds no
                                // text at all.
                                Text(r.author ?: "", fontWeight = FontWeight.SemiBold)
                                Text("★ ${r.rating}")
                                r.body?.let { Text(it) }
                            }
                        }
                    }
                }
                if (isLoggedIn) {
                    Spacer(Modifier.height(16.dp))
                    Text("Palikti atsiliepimą", style = MaterialTheme.typography.titleMedium)
                    // The slider only settles on whole values, so toInt shows the exact chosen
                    // number.
                    Text("Įvertinimas: ${rating.toInt()} ★")
                    // steps = 3 adds three stops between 1 and 5, which allows exactly the values
                    // 1, 2, 3, 4 and 5.
                    Slider(value = rating, onValueChange = { rating = it }, valueRange = 1f..5f, steps = 3)
                    OutlinedTextField(
                        value = reviewBody,
                        onValueChange = { reviewBody = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Jūsų atsiliepimas") },
                    )
                    // No login check is needed here, because the whole form is composed only when
                    // isLoggedIn is true.
                    OutlinedButton(onClick = {
                        scope.launch {
                            // On success the reloaded detail replaces the whole detail, so the
                            // review list and prices redraw from the new response.
                            ProductScreenSubmitReview(api, p, snack, slug, ratingState, reviewBodyState, detailState)(this)
                        }
                    }, modifier = Modifier.fillMaxWidth()) { Text("Siųsti (laukia patvirtinimo)") }
                }
            }
        }
        // This bar sits outside the scrolling column, so it stays fixed at the bottom.
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), Arrangement.Top, Alignment.Start) {
            Button(
                onClick = {
                    if (!isLoggedIn) onNeedAuth() else scope.launch {
                        // Adds one unit; onAdded is handed on, so it runs only after a successful
                        // add.
                        ProductScreenAddToCart(api, p, onAdded, snack)(this)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
            ) { Text("Į krepšelį") }
            OutlinedButton(
                onClick = {
                    if (!isLoggedIn) onNeedAuth() else scope.launch {
                        // The helper receives the user's name and email, which may be null, along
                        // with the product.
                        ProductScreenContactSeller(api, p, userName, userEmail, snack)(this)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
            ) { Text("Pirkti dabar") }
        }
        // Messages from every helper appear in this host, which is placed below the action bar.
        SnackbarHost(hostState = snack)
    }
}
