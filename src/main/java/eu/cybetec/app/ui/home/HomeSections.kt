/*
 * Supplies stateless pieces of the home screen, each drawing only the data it is given from
 * HomeResponse, AppInfo or product lists. Navigation leaves through callbacks: onOpenCatalog takes
 * a category id, with null for the whole catalogue, and onProduct is handed on to ProductCard.
 */
package eu.cybetec.app.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import eu.cybetec.app.data.AppInfo
import eu.cybetec.app.data.HomeResponse
import eu.cybetec.app.data.ProductDto
import eu.cybetec.app.ui.common.sellerItem
import eu.cybetec.app.ui.theme.Cream
import eu.cybetec.app.ui.theme.leaf

/** A newer APK is offered: opens the APK, or the download page when there is no APK URL. */
@Composable
fun UpdateBanner(openUrl: (String) -> Unit, info: AppInfo) {
    Card(Modifier.fillMaxWidth().padding(16.dp), colors = CardDefaults.cardColors(containerColor = Cream)) {
        Column(Modifier.padding(16.dp)) {
            // A missing latest version leaves just the heading text with nothing after it.
            Text("Nauja versija ${info.latestVersion.orEmpty()}", style = MaterialTheme.typography.titleMedium)
            // Notes are optional. The button follows only if apkUrl or downloadPage is non-null,
            // with apkUrl winning when both are set, so with neither there is no way to update
            // from here.
            info.notes?.let { Text(it) }
            (info.apkUrl ?: info.downloadPage)?.let { url -> Button(onClick = { openUrl(url) }) { Text("Atnaujinti") } }
        }
    }
}

/** The shop's banner; a tap opens the whole catalogue. */
@Composable
fun CatalogBanner(onOpenCatalog: (Int?) -> Unit) {
    // The whole card is clickable and passes null, meaning no category filter.
    Card(
        Modifier.fillMaxWidth().padding(16.dp).clickable { onOpenCatalog(null) },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = leaf, contentColor = Color.White),
    ) {
        Column(Modifier.padding(20.dp)) {
            Text("Šviežia produkcija iš vietinių ūkių", style = MaterialTheme.typography.titleMedium, color = Color.White)
            Text("Tiesiai iš ūkininko", color = Color.White)
        }
    }
}

@Composable
fun CatalogButton(onOpenCatalog: (Int?) -> Unit) {
    // Same action as the banner: null opens the catalogue without a category.
    Button(onClick = { onOpenCatalog(null) }, Modifier.fillMaxWidth().padding(horizontal = 16.dp)) { Text("Visas katalogas") }
}

/** Up to two product cards side by side; a lone card keeps half the width. */
@Composable
fun ProductRow(row: List<ProductDto>, onProduct: (String) -> Unit) {
    // Two weight(1f) cards split the width left after the 12dp gap; a longer row would just get
    // narrower cards.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        row.forEach { ProductCard(it, Modifier.weight(1f), onProduct) }
        // With one card the Spacer takes the other half, so that card matches a card in a full
        // row.
        if (row.size == 1) Spacer(Modifier.weight(1f))
    }
}

@Composable
fun weeklyDealsTitle() {
    Text("Savaitės nuolaidos", Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
}

@Composable
fun TopSellersSection(h: HomeResponse) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Populiariausi pardavėjai", style = MaterialTheme.typography.titleLarge)
        // Every top seller is listed, with no limit, as a sellerItem row.
        h.topSellers.forEach { sellerItem(it) {} }
    }
}

/** The categories, each opening the catalogue on itself. */
@Composable
fun ShopFooter(h: HomeResponse, onOpenCatalog: (Int?) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text("Kategorijos", style = MaterialTheme.typography.titleMedium)
        // Each button passes its own category id, unlike the banner's null.
        h.categories.forEach { c -> TextButton(onClick = { onOpenCatalog(c.id) }) { Text(c.name) } }
    }
}
