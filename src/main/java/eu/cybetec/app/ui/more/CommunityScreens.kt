/*
 * Builds the public list-and-detail pages: sellers, a seller with their products, community
 * listings and the forum. Every page wraps its content in MoreScreen and loads through Loaded,
 * keyed on whatever the request depends on: a constant Unit, a slug or the search text. List rows
 * open details by slug through the caller's callback, and LinkCard is the shared
 * title-plus-subtitle row.
 */
package eu.cybetec.app.ui.more

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.ui.cart.fmtEuroOrPts
import eu.cybetec.app.ui.common.productItem
import eu.cybetec.app.ui.common.sellerItem

@Composable
fun SellersScreen(api: ApiService, onOpenSeller: (String) -> Unit) {
    MoreScreen("Pardavėjai") {
        Loaded(Unit, { api.sellers().data }) { sellers ->
            if (sellers.isEmpty()) Text("Pardavėjų nėra.")
            // Rows pass the seller's slug, not its id.
            sellers.forEach { s -> sellerItem(s) { onOpenSeller(s.slug) } }
        }
    }
}

@Composable
fun SellerDetailScreen(api: ApiService, slug: String, onProductClick: (String) -> Unit) {
    MoreScreen("Pardavėjas") {
        // A blank slug is answered here, before any request is made.
        if (slug.isBlank()) {
            Text("Pardavėjas nerastas.")
            return@MoreScreen
        }
        // The slug is both the key and the request argument.
        Loaded(slug, { api.seller(slug) }) { r ->
            Text(r.seller.companyName, style = MaterialTheme.typography.titleMedium)
            r.seller.city?.let { Text(it) }
            // The seller block stays even when the product list is empty.
            if (r.products.isEmpty()) Text("Prekių kol kas nėra.")
            r.products.forEach { productItem(it, onProductClick) }
        }
    }
}

/** A row that opens something: a bold title and a grey line under it. */
@Composable
internal fun LinkCard(title: String, subtitle: String, onClick: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onClick), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(Modifier.padding(12.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = Color.Gray)
        }
    }
}

@Composable
fun CommunityScreen(api: ApiService, onListingClick: (String) -> Unit) {
    var q by remember { mutableStateOf("") }
    MoreScreen("Bendruomenė") {
        // q is both Loaded's key and, trimmed, the search argument, and a blank query is sent as
        // null.
        OutlinedTextField(q, { q = it }, Modifier.fillMaxWidth(), label = { Text("Paieška") }, singleLine = true)
        Loaded(q, { api.community(AUDIENCE, q.trim().ifBlank { null }).data }) { listings ->
            if (listings.isEmpty()) Text("Skelbimų nerasta.")
            listings.forEach { l ->
                val details = listOfNotNull(l.kindLabel ?: l.kind, l.priceAmount?.let(::fmtEuroOrPts), l.city)
                LinkCard(l.title, details.joinToString(" · ")) { onListingClick(l.slug) }
            }
        }
    }
}

@Composable
fun ListingDetailScreen(api: ApiService, slug: String) {
    MoreScreen("Skelbimas") {
        Loaded(slug, { api.listing(slug) }) { l ->
            l.imageUrl?.let {
                // Drawn in a 3:2 box across the width and cropped to fill it; a null image URL
                // means no picture.
                AsyncImage(it, l.title, Modifier.fillMaxWidth().aspectRatio(1.5f), contentScale = ContentScale.Crop)
            }
            Text(l.title, style = MaterialTheme.typography.titleMedium)
            (l.kindLabel ?: l.kind)?.let { Text(it) }
            // Each detail field after the title is optional and drawn only when present, and the
            // price goes through fmtEuroOrPts.
            l.priceAmount?.let { Text(fmtEuroOrPts(it), fontWeight = FontWeight.Bold) }
            l.city?.let { Text(it) }
            l.description?.let { Text(it) }
            l.contactPhone?.let { Text("Tel.: $it") }
        }
    }
}

@Composable
fun ForumScreen(api: ApiService, onOpenTopic: (String) -> Unit) {
    MoreScreen("Forumas") {
        Loaded(Unit, { api.forum(AUDIENCE).data }) { topics ->
            if (topics.isEmpty()) Text("Temų dar nėra.")
            // The subtitle shows the post count and author name; a missing author leaves it ending
            // in " · ".
            topics.forEach { t ->
                LinkCard(t.title, "Įrašų: ${t.postsCount} · ${t.author?.name.orEmpty()}") { onOpenTopic(t.slug) }
            }
        }
    }
}

@Composable
fun ForumTopicDetailScreen(api: ApiService, slug: String) {
    MoreScreen("Forumas") {
        // The slug is the key and, with AUDIENCE, the request argument.
        Loaded(slug, { api.forumTopic(AUDIENCE, slug) }) { t ->
            Text(t.title, style = MaterialTheme.typography.titleMedium)
            t.body?.let { Text(it) }
            // posts may be null, which shows only the title and body.
            t.posts.orEmpty().forEach { post ->
                Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                    Column(Modifier.padding(12.dp)) {
                        // With no author, the grey line starts with a space before the date.
                        Text("${post.author?.name.orEmpty()} ${post.createdAt.orEmpty()}", color = Color.Gray)
                        Text(post.body)
                    }
                }
            }
        }
    }
}
