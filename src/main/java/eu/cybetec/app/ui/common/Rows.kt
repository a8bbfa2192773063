/*
 * Provides the white card rows that list screens use for products and sellers. Each row takes the
 * whole width and hands a tap to its caller, with the product row passing the product's slug.
 */
package eu.cybetec.app.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import eu.cybetec.app.data.ProductDto
import eu.cybetec.app.data.SellerDto
import eu.cybetec.app.ui.features.priceLabel
import eu.cybetec.app.ui.theme.leaf

/** One product as a list row: name and price; a tap opens the product by slug. */
@Composable
fun productItem(product: ProductDto, onProduct: (String) -> Unit) {
    // The whole card is the tap target, not just the name.
    Card(
        Modifier.fillMaxWidth().clickable { onProduct(product.slug) },
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Row(Modifier.padding(12.dp)) {
            // weight(1f) lets the name take the free space and pushes the price to the right edge.
            Text(product.name, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            Text(product.priceLabel(), color = leaf, fontWeight = FontWeight.Bold)
        }
    }
}

/** One seller as a list row: company and city. */
@Composable
fun sellerItem(seller: SellerDto, onClick: () -> Unit) {
    Card(
        Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(seller.companyName, fontWeight = FontWeight.SemiBold)
            // A null city shows nothing, leaving only the company name.
            seller.city?.let { Text(it) }
        }
    }
}
