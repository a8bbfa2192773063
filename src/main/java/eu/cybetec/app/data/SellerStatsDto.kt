/*
 * Seller summary figures: counts of active products, new orders and unread messages, plus the
 * listing plan and its end times.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

/**
 * Counts default to zero and plan fields to null; end times stay as unparsed strings.
 */
data class SellerStatsDto(
    @Json(name = "products_active") val productsActive: Int = 0,
    @Json(name = "orders_new") val ordersNew: Int = 0,
    @Json(name = "messages_unread") val messagesUnread: Int = 0,
    @Json(name = "listing_plan") val listingPlan: String? = null,
    @Json(name = "listing_ends_at") val listingEndsAt: String? = null,
    @Json(name = "trial_ends_at") val trialEndsAt: String? = null,
)
