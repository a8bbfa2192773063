/*
 * Lists products filtered by a chosen category and a search text. The category list is fetched
 * once, while products are fetched again whenever the selected category or the search text
 * changes. The result drives one of four states: spinner, error, empty note or product list. Taps
 * hand a product's slug on to onProduct.
 */
package eu.cybetec.app.ui.catalog

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.CategoryDto
import eu.cybetec.app.data.ProductDto
import eu.cybetec.app.ui.common.productItem
import eu.cybetec.app.ui.theme.leaf

/** Katalogas: categories to pick from, a search field and the matching products. */
@Composable
fun CatalogScreen(api: ApiService, onProduct: (String) -> Unit, categoryId: Int?) {
    var categories by remember { mutableStateOf<List<CategoryDto>>(emptyList()) }
    // Keyed on categoryId, so a new route argument resets the selection, while chip taps change it
    // only locally.
    var selected by remember(categoryId) { mutableStateOf(categoryId) }
    var search by remember { mutableStateOf("") }
    var products by remember { mutableStateOf<List<ProductDto>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }

    // Fetched once; on failure the list stays empty and only the "Visos" chip shows.
    LaunchedEffect(Unit) {
        try { categories = api.categories() } catch (_: Exception) {}
    }
    // Reloads on every change of category or search text.
    LaunchedEffect(selected, search) {
        // A change to either key cancels the running effect and starts this one again, so each
        // keystroke starts a fresh request and the previous one is cancelled.
        loading = true
        // A blank search is sent as null, so "  " sends no search text, and a null selection is
        // the "Visos" chip. error is reset only after a successful load.
        try { products = api.products(search.trim().ifBlank { null }, selected).data; error = null }
        catch (e: Exception) { error = e.message ?: "Nepavyko įkelti" }
        finally { loading = false }
    }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Katalogas", style = MaterialTheme.typography.titleLarge)
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            FilterChip(selected == null, { selected = null }, { Text("Visos") })
            categories.forEach { c -> FilterChip(selected == c.id, { selected = c.id }, { Text(c.name) }) }
        }
        OutlinedTextField(search, { search = it }, Modifier.fillMaxWidth(), label = { Text("Paieška") }, singleLine = true)
        // loading is checked first, so an old error or list is hidden while a reload runs.
        when {
            loading -> CircularProgressIndicator(color = leaf)
            error != null -> Text(error ?: "")
            products.isEmpty() -> Text("Prekių nerasta.")
            else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keys are product ids, which must be unique within the list for LazyColumn.
                items(products, key = { it.id }) { productItem(it, onProduct) }
            }
        }
    }
}
