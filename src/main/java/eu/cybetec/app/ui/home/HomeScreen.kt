/*
 * Shows the shop's home screen and the card used for each product in it. HomeScreen loads the home
 * data once, keeping the result, an error message and a loading flag in remembered state. It then
 * asks separately whether a newer app build is available, so a failed check cannot replace the
 * screen with the error view. The screen shows a spinner, the error text, or a lazy list of
 * sections, and hands navigation callbacks down to the children. ProductCard draws one clickable
 * product with its image, name, discount badge and prices.
 */
package eu.cybetec.app.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import eu.cybetec.app.BuildConfig
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.AppInfo
import eu.cybetec.app.data.HomeResponse
import eu.cybetec.app.data.ProductDto
import eu.cybetec.app.ui.theme.earth
import eu.cybetec.app.ui.theme.leaf
import java.util.Locale

/** Pagrindinis parduotuvės ekranas. */
@Composable
fun HomeScreen(
    api: ApiService,
    onProduct: (String) -> Unit,
    onOpenCatalog: (Int?) -> Unit = {},
    openUrl: (String) -> Unit = {},
) {
    // Stays null until api.home() returns, and the list branch below depends on that.
    var state by remember { mutableStateOf<HomeResponse?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Starts as true so the first frame shows the spinner and never reaches the list while state
    // is still null.
    var loading by remember { mutableStateOf(true) }
    // Pasiekiamas naujesnis APK?
    val localVersionCode = BuildConfig.VERSION_CODE
    // Null means no banner is shown. It is set only when the server reports a newer build that can
    // be downloaded.
    var updateInfo by remember { mutableStateOf<AppInfo?>(null) }

    // Keyed on Unit, so it runs once when the screen enters composition. Later recompositions do
    // not fetch again.
    LaunchedEffect(Unit) {
        loading = true
        // A successful load clears the error. A failed one keeps state null and uses the fallback
        // text when the exception has no message.
        try { state = api.home(); error = null }
        catch (e: Exception) { error = e.message ?: "Nepavyko įkelti" }
        finally { loading = false }

        // Atnaujinimo langelis — patikrinam atskirai, kad klaida čia nerodytų klaidos ekrano.
        try {
            // Runs after the home load has finished, whether that load succeeded or failed. Its
            // exceptions are discarded.
            val info = api.appAndroid()
            // For example, a local build of 12 with a server build of 13 and apkAvailable true
            // shows the banner. If apkAvailable is false, no banner appears.
            if (info.versionCode > localVersionCode && info.apkAvailable) updateInfo = info
        } catch (_: Exception) {}
    }

    when {
        loading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = leaf) }
        error != null -> Box(Modifier.fillMaxSize(), Alignment.Center) { Text(error ?: "", color = earth) }
        else -> {
            // This branch is reached only when loading is false and error is null. That happens
            // only after api.home() has returned and its result has been assigned.
            val h = state!!
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // 0. Pasiekiamas naujesnis APK
                updateInfo?.let { info -> item { UpdateBanner(openUrl = openUrl, info = info) } }
                // 1. Akcija
                item { CatalogBanner(onOpenCatalog) }
                // 2. Mygtukas į katalogą
                item { CatalogButton(onOpenCatalog) }
                // 3. Rekomenduojamos prekės 2 kolonų tinklelyje
                items(h.featuredProducts.chunked(2)) { row ->
                    ProductRow(row, onProduct)
                }
                // 4. Savaitės nuolaidos (jei yra)
                if (h.weeklyDeals.isNotEmpty()) {
                    // The title and its rows are added only when there is at least one deal.
                    item { weeklyDealsTitle() }
                    // chunked(2) makes rows of two. With five deals the rows hold 2, 2 and 1
                    // products, so the last row has a single card.
                    items(h.weeklyDeals.chunked(2)) { row ->
                        ProductRow(row, onProduct)
                    }
                }
                // 5. Populiariausios prekės
                if (h.topSellers.isNotEmpty()) {
                    // The whole response is passed in, but this item is added only when topSellers
                    // is not empty.
                    item { TopSellersSection(h) }
                }
                // 6. Poraštė
                item { ShopFooter(h, onOpenCatalog) }
            }
        }
    }
}

@Composable
fun ProductCard(product: ProductDto, modifier: Modifier = Modifier, onProduct: (String) -> Unit) {
    // Tapping the card passes the product's slug, not its name, to onProduct.
    Card(
        modifier = modifier.clickable { onProduct(product.slug) },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(2.dp),
    ) {
        Column {
            // The image is cropped to a square, and only its top corners are rounded to match the
            // card's shape.
            AsyncImage(
                model = product.imageUrl,
                contentDescription = product.name,
                modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
                contentScale = ContentScale.Crop,
            )
            Column(Modifier.padding(12.dp)) {
                Text(product.name, fontWeight = FontWeight.SemiBold, maxLines = 2)
                // The badge needs both the sale flag and a percentage. A sale without a percentage
                // shows only the prices.
                if (product.isOnSale && product.saleDiscountPercent != null) {
                    Text("-${product.saleDiscountPercent}%", color = Color.Red, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The regular price is shown in grey beside the sale price only while the
                    // product is on sale.
                    if (product.isOnSale) {
                        Text(
                            "%.2f €".format(Locale("lt"), product.price),
                            modifier = Modifier.padding(end = 6.dp),
                            color = Color.Gray,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Falls back to price when effectivePrice is null. With the Lithuanian locale,
                    // 12.5 is formatted as "12,50 €".
                    Text(
                        "%.2f €".format(Locale("lt"), product.effectivePrice ?: product.price),
                        color = if (product.isOnSale) Color.Red else leaf,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
