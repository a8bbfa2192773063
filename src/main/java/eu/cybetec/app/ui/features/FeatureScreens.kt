/*
 * Compose screens for the wishlist, referrals, nearby sellers and deals, plus a wishlist toggle
 * button and price helpers for products. Each screen keeps its own remembered state and loads data
 * from the injected ApiService in a LaunchedEffect or coroutine; the rendering branches on that
 * state. Screens that need an account take isLoggedIn and a callback, and skip the request while
 * logged out. Navigation is left to the caller through the onProduct and onSeller callbacks, which
 * receive an id or slug. The nearby-sellers screen also reads the device's last known location and
 * asks for location permission when its button is pressed.
 */
package eu.cybetec.app.ui.features

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.ProductDto
import eu.cybetec.app.data.ReferralItemDto
import eu.cybetec.app.data.ReferralResponse
import eu.cybetec.app.data.SellerDto
import eu.cybetec.app.ui.common.productItem
import eu.cybetec.app.ui.common.sellerItem
import eu.cybetec.app.ui.theme.leaf
import kotlinx.coroutines.launch
import java.util.Locale

@Composable
fun WishlistScreen(
    api: ApiService,
    isLoggedIn: Boolean,
    onNeedAuth: () -> Unit,
    onProduct: (String) -> Unit,
) {
    var items by remember { mutableStateOf<List<ProductDto>>(emptyList()) }
    var loading by remember { mutableStateOf(false) }

    // Keyed on isLoggedIn, so the effect runs again whenever the flag changes; logging in
    // therefore triggers a fresh fetch, while logging out leaves the old items in state, but the
    // login branch below hides them.
    LaunchedEffect(isLoggedIn) {
        if (!isLoggedIn) return@LaunchedEffect
        loading = true
        try {
            items = api.wishlist().data
        } catch (_: Exception) {
            items = emptyList()
        } finally {
            loading = false
        }
    }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("M\u0117gstamos prek\u0117s", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(12.dp))
        // Branch order matters: the login check comes first so a logged-out user never sees a
        // spinner or stale items, and loading is checked before emptiness so the empty message
        // does not flash during a fetch.
        when {
            !isLoggedIn -> {
                OutlinedButton(onClick = onNeedAuth) { Text("Prisijungti") }
            }
            loading -> CircularProgressIndicator(color = leaf)
            items.isEmpty() -> Text("Dar neturite m\u0117gstam\u0173 preki\u0173.")
            else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keys come from product ids, so they must be unique within the list; duplicate
                // keys make LazyColumn throw.
                items(items, key = { it.id }) { product ->
                    productItem(product, onProduct)
                }
            }
        }
    }
}

@Composable
fun ReferralScreen(
    api: ApiService,
    isLoggedIn: Boolean,
    onNeedAuth: () -> Unit,
) {
    val context = LocalContext.current
    var data by remember { mutableStateOf<ReferralResponse?>(null) }
    var loading by remember { mutableStateOf(false) }

    // Same load pattern as the wishlist: re-run on login changes, and a failed call leaves data as
    // null.
    LaunchedEffect(isLoggedIn) {
        if (!isLoggedIn) return@LaunchedEffect
        loading = true
        try {
            data = api.referral()
        } catch (_: Exception) {
            data = null
        } finally {
            loading = false
        }
    }

    Column(
        Modifier.padding(20.dp).verticalScroll(rememberScrollState()),
    ) {
        Text("Pakviesk draug\u0105", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))
        Text(
            "Abu gaunate 3 m\u0117n. Premium nemokamai.",
        )
        Spacer(Modifier.height(16.dp))

        // Each early return@Column stops the rest of the column from composing, so exactly one of
        // login button, spinner, error text or the referral card is shown below the header.
        if (!isLoggedIn) {
            OutlinedButton(onClick = onNeedAuth) { Text("Prisijungti") }
            return@Column
        }

        // Copied into a local val because data is a delegated var, which Kotlin cannot smart-cast
        // after the null check.
        val ref = data
        if (loading) {
            CircularProgressIndicator(color = leaf)
            return@Column
        }
        if (ref == null) {
            Text("Nepavyko \u012fkelti.")
            return@Column
        }

        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            modifier = Modifier.fillMaxWidth(),
        ) {
            Column(Modifier.padding(16.dp)) {
                Text("J\u016bs\u0173 kodas", style = MaterialTheme.typography.labelLarge)
                Text(
                    ref.referralCode,
                    style = MaterialTheme.typography.headlineMedium,
                    color = leaf,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(8.dp))
                Text("Pakviest\u0173: ${ref.referralsCount}")
                ref.premiumUntil?.let {
                    Text("Premium iki: $it")
                }
                Spacer(Modifier.height(12.dp))
                Button(
                    onClick = {
                        val send = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(
                                Intent.EXTRA_TEXT,
                                "${ref.shareText}\n${ref.shareUrl}",
                            )
                        }
                        context.startActivity(Intent.createChooser(send, "Dalintis"))
                    },
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text("Dalintis")
                }
            }
        }

        Spacer(Modifier.height(16.dp))
        Text("Pakviesti draugai", style = MaterialTheme.typography.titleMedium)
        ref.referrals.forEach { item: ReferralItemDto ->
            Text(
                "\u00b7 ${item.name ?: ""}",
                modifier = Modifier.padding(vertical = 4.dp),
            )
        }
    }
}

@Composable
fun NearbySellersScreen(
    api: ApiService,
    onSeller: (String) -> Unit,
) {
    val context = LocalContext.current
    var sellers by remember { mutableStateOf<List<SellerDto>>(emptyList()) }
    var loading by remember { mutableStateOf(false) }
    var msg by remember { mutableStateOf<String?>(null) }
    // Text fields hold strings so partial input can be typed; they are parsed only when the search
    // button is pressed.
    var lat by remember { mutableStateOf("54.6872") }
    var lng by remember { mutableStateOf("25.2797") }
    val scope = rememberCoroutineScope()
    // Counts searches, so only the newest one's answer and end are shown.
    var searchSeq by remember { mutableStateOf(0) }

    // Each call bumps searchSeq and captures its own number. For example, if search 1 is still
    // running when search 2 starts, searchSeq becomes 2; when search 1 later returns, 1 != 2, so
    // its result, error and loading reset are all dropped and only search 2 can update the screen.
    fun search(latV: Double, lngV: Double) {
        val seq = ++searchSeq
        scope.launch {
            loading = true
            msg = null
            try {
                // The third argument is the fixed 80.0 used for every search.
                val res = api.nearbySellers(latV, lngV, 80.0)
                if (seq != searchSeq) return@launch
                sellers = res.data
                // The empty-result message is set only after the list is replaced, so a successful
                // but empty search still explains the blank list.
                if (sellers.isEmpty()) msg = "\u0160iuo spinduliu pardav\u0117j\u0173 nerasta."
            } catch (e: Exception) {
                if (seq != searchSeq) return@launch
                msg = e.message
                sellers = emptyList()
            } finally {
                if (seq == searchSeq) loading = false
            }
        }
    }

    // Takes the newest cached fix rather than requesting a new one, so it can return null even
    // with permission granted; in that case only the message changes and the previous results
    // stay.
    fun useGps() {
        val loc = context.lastKnownLocation()
        if (loc != null) {
            lat = String.format(Locale.US, "%.5f", loc.latitude)
            lng = String.format(Locale.US, "%.5f", loc.longitude)
            search(loc.latitude, loc.longitude)
        } else {
            msg = "Nepavyko gauti vietos \u2014 leiskite GPS arba \u012fveskite koordinates."
        }
    }

    // The search runs if either fine or coarse access is granted; if both are refused, only a
    // message is set and no search is started.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { grants ->
        if (grants.values.any { it }) useGps()
        else msg = "Vietos leidimas atmestas \u2014 naudojamos Vilniaus koordinat\u0117s."
    }

    // Runs once when the screen enters composition, so the first search happens without any button
    // press, using GPS only if a permission is already held.
    LaunchedEffect(Unit) {
        val fine = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_COARSE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        if (!fine && !coarse) {
            // Without location permission, search around the default coordinates
            search(54.6872, 25.2797)
        } else {
            useGps()
        }
    }

    Column(Modifier.padding(16.dp)) {
        Text("Pardav\u0117jai arti j\u016bs\u0173", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))
        Text("Naudokite GPS arba \u012fveskite koordinates.", style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = lat,
                onValueChange = { lat = it },
                modifier = Modifier.weight(1f),
                label = { Text("Platuma") },
            )
            OutlinedTextField(
                value = lng,
                onValueChange = { lng = it },
                modifier = Modifier.weight(1f),
                label = { Text("Ilguma") },
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Always goes through the permission request, even if access is already granted; the
            // system returns the existing grants, and the callback then calls useGps.
            Button(
                onClick = {
                    permissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                        ),
                    )
                },
                shape = RoundedCornerShape(12.dp),
            ) {
                Icon(Icons.Default.LocationOn, contentDescription = null)
                Spacer(Modifier.width(6.dp))
                Text("Mano vieta")
            }
            OutlinedButton(
                onClick = {
                    val la = lat.toDoubleOrNull()
                    val lo = lng.toDoubleOrNull()
                    if (la == null || lo == null) {
                        msg = "Neteisingos koordinat\u0117s"
                    } else {
                        search(la, lo)
                    }
                },
                shape = RoundedCornerShape(12.dp),
            ) {
                Text("Ie\u0161koti")
            }
        }
        Spacer(Modifier.height(12.dp))
        // Spinner and message are independent, so a stale message is cleared only when the next
        // search starts.
        if (loading) CircularProgressIndicator(color = leaf)
        msg?.let { Text(it, color = Color.Gray) }

        LazyColumn {
            // No key is given here, so rows are tracked by position.
            items(sellers) { s -> sellerItem(s) { onSeller(s.slug) } }
        }
    }
}

@Composable
fun DealsScreen(
    api: ApiService,
    onProduct: (String) -> Unit,
) {
    var items by remember { mutableStateOf<List<ProductDto>>(emptyList()) }
    // Starts as true, unlike the other screens, because the fetch always runs on entry and there
    // is no login gate.
    var loading by remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        try {
            // A failed request is ignored, leaving the list empty so the no-deals text is shown
            // once loading ends.
            items = api.deals().data
        } catch (_: Exception) {
        } finally {
            loading = false
        }
    }

    Column(Modifier.padding(16.dp)) {
        Text("Savait\u0117s pasi\u016blymai", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(12.dp))
        if (loading) CircularProgressIndicator(color = leaf)
        else if (items.isEmpty()) Text("Akcij\u0173 \u0161iuo metu n\u0117ra.")
        else LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(items, key = { it.id }) { p -> productItem(p, onProduct) }
        }
    }
}

@Composable
fun WishlistHeart(
    productId: Int,
    inWishlist: Boolean,
    isLoggedIn: Boolean,
    onNeedAuth: () -> Unit,
    onToggle: (Boolean) -> Unit,
    onToggleApi: suspend (Int) -> Boolean,
) {
    // The scope is tied to this composable, so a toggle still in flight is cancelled if the button
    // leaves composition.
    val scope = rememberCoroutineScope()
    IconButton(
        onClick = {
            if (!isLoggedIn) {
                onNeedAuth()
                return@IconButton
            }
            scope.launch {
                // onToggleApi reports the new membership state, which is passed up through
                // onToggle; the heart changes only when the caller feeds a new inWishlist value
                // back in.
                onToggleApi(productId).let { inList ->
                    onToggle(inList)
                }
            }
        },
    ) {
        Icon(
            imageVector = if (inWishlist) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
            contentDescription = "M\u0117gstamos",
            tint = if (inWishlist) Color.Red else Color.Gray,
        )
    }
}

@SuppressLint("MissingPermission")
private fun Context.lastKnownLocation(): Location? {
    val lm = getSystemService(LocationManager::class.java) ?: return null
    // Disabled providers are skipped, and the newest of the remaining fixes wins by timestamp; if
    // no provider yields a fix, maxByOrNull returns null.
    return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        .mapNotNull { p ->
            try {
                if (!lm.isProviderEnabled(p)) null else lm.getLastKnownLocation(p)
            } catch (_: SecurityException) {
                null
            }
        }
        .maxByOrNull { it.time }
}

/**
 * Uses effectivePrice when present, else price; with effectivePrice null and price 9.99 the result
 * is 9.99.
 */
fun ProductDto.displayPrice(): Double = effectivePrice ?: price

/**
 * Formats with the Lithuanian locale, so the decimal separator is a comma: a display price of 12.5
 * becomes "12,50 €".
 */
fun ProductDto.priceLabel(): String =
    String.format(Locale("lt"), "%.2f €", displayPrice())
