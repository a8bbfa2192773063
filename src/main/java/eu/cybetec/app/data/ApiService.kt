/*
 * Declares each endpoint as a suspend function that Retrofit implements. Each one issues an HTTP
 * call against the base URL chosen in createApi, and Moshi decodes the body into the declared
 * type. Paths are relative, so they resolve under that base URL. Authorization and Accept headers
 * come from createApi's interceptor, not from these declarations. @Query arguments left null are
 * dropped from the URL by Retrofit, so a null default sends no parameter at all.
 */
package eu.cybetec.app.data

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @GET("categories") suspend fun categories(): List<CategoryDto>

    /**
     * search, category_id and sort are sent only when non-null. page is always sent and defaults
     * to 1, so products() with no arguments requests page=1 only.
     */
    @GET("products") suspend fun products(
        @Query("search") search: String? = null,
        @Query("category_id") categoryId: Int? = null,
        @Query("page") page: Int = 1,
        @Query("sort") sort: String? = null,
    ): PaginatedProducts

    @GET("products/deals") suspend fun deals(@Query("page") page: Int = 1): PaginatedProducts

    @GET("home") suspend fun home(): HomeResponse

    /**
     * Retrofit URL-encodes the slug into the path, so a slug containing "/" becomes %2F instead of
     * adding a segment.
     */
    @GET("products/{slug}") suspend fun product(@Path("slug") slug: String): ProductDetailResponse

    @GET("sellers") suspend fun sellers(@Query("page") page: Int = 1): PaginatedSellers

    @GET("sellers/{slug}") suspend fun seller(@Path("slug") slug: String): SellerDetailResponse

    @POST("auth/register") suspend fun register(@Body body: RegisterRequest): AuthResponse

    @POST("auth/login") suspend fun login(@Body body: AuthRequest): AuthResponse

    /**
     * Declared with no return type, so the response body is not decoded.
     */
    @POST("auth/logout") suspend fun logout()

    @POST("device-tokens") suspend fun registerDeviceToken(@Body body: DeviceTokenRequest): SimpleMessage

    @GET("auth/me") suspend fun me(): UserDto

    @GET("cart") suspend fun cart(): CartResponse

    /**
     * Each cart mutation returns a full CartResponse, so callers can replace their cart state
     * without a separate cart() call.
     */
    @POST("cart/items") suspend fun addToCart(@Body body: AddCartRequest): CartResponse

    /**
     * id is a cart item id taken from the path, and the QtyRequest body is sent with PATCH.
     */
    @PATCH("cart/items/{id}") suspend fun updateCartItem(@Path("id") id: Int, @Body body: QtyRequest): CartResponse

    @DELETE("cart/items/{id}") suspend fun removeCartItem(@Path("id") id: Int): CartResponse

    @POST("checkout") suspend fun checkout(@Body body: CheckoutRequest): CheckoutResponse

    @GET("orders") suspend fun orders(): PaginatedOrders

    @GET("orders/{id}") suspend fun order(@Path("id") id: Int): OrderDto

    /**
     * Unlike order(), this takes the order id as a String.
     */
    @PATCH("orders/{id}/details") suspend fun updateOrderDetails(@Path("id") id: String, @Body body: UpdateDetailsBody): SimpleMessage

    // Seller suite
    @GET("seller/dashboard") suspend fun sellerDashboard(): SellerDashboardResponse

    @GET("seller/products") suspend fun sellerProducts(): PaginatedProducts

    /**
     * Creation posts a SellerProductRequest, while updateSellerProduct puts a separate
     * SellerProductUpdateRequest. Both return the saved ProductDto.
     */
    @POST("seller/products") suspend fun createSellerProduct(@Body body: SellerProductRequest): ProductDto

    @PUT("seller/products/{id}") suspend fun updateSellerProduct(@Path("id") id: Int, @Body body: SellerProductUpdateRequest): ProductDto

    @DELETE("seller/products/{id}") suspend fun deleteSellerProduct(@Path("id") id: Int): SimpleMessage

    @GET("seller/orders") suspend fun sellerOrders(): PaginatedOrders

    /**
     * Returns the changed OrderDto rather than a message, so callers can show the new status
     * directly.
     */
    @PATCH("seller/orders/{id}/status") suspend fun updateSellerOrderStatus(@Path("id") id: Int, @Body body: OrderStatusRequest): OrderDto

    @GET("seller/messages") suspend fun sellerMessages(): SellerMessagesResponse

    @PATCH("seller/messages/{id}/read") suspend fun markSellerMessageRead(@Path("id") id: Int): SimpleMessage

    // Contact
    @POST("contact/sellers") suspend fun contactSeller(@Body body: ContactRequest): SimpleMessage

    // Wishlist
    @GET("wishlist/ids") suspend fun wishlistIds(): WishlistIdsResponse

    @GET("wishlist") suspend fun wishlist(): PaginatedProducts

    /**
     * One POST both adds and removes. WishlistToggleResponse is the only way the caller learns the
     * resulting state.
     */
    @POST("wishlist/toggle") suspend fun toggleWishlist(@Body body: WishlistToggleRequest): WishlistToggleResponse

    // Inbox
    @GET("messages") suspend fun inbox(): InboxResponse

    @PATCH("messages/{id}/read") suspend fun markMessageRead(@Path("id") id: Int): SimpleMessage

    // Reviews
    @POST("reviews") suspend fun postReview(@Body body: ReviewRequest): SimpleMessage

    // Referral and premium
    @GET("referral") suspend fun referral(): ReferralResponse

    @POST("premium/buy") suspend fun buyPremium(): PaymentUrlResponse

    // App update check
    @GET("app/android") suspend fun appAndroid(): AppInfo

    // Forum and community listings by audience
    @GET("forum/{audience}") suspend fun forum(
        @Path("audience") audience: String,
        @Query("page") page: Int = 1,
    ): PaginatedTopics

    /**
     * audience fills the same path slot as in forum(). Both path values are URL-encoded.
     */
    @GET("forum/{audience}/topics/{slug}") suspend fun forumTopic(
        @Path("audience") audience: String,
        @Path("slug") slug: String,
    ): ForumTopicDto

    /**
     * q is omitted when null, so community("x") lists without a search filter.
     */
    @GET("community/{audience}") suspend fun community(
        @Path("audience") audience: String,
        @Query("q") q: String? = null,
        @Query("page") page: Int = 1,
    ): PaginatedListings

    @GET("community/listings/{slug}") suspend fun listing(@Path("slug") slug: String): ListingDto

    // UKIO — grains/fuel, nearby sellers, markets
    @GET("ukio/grains-fuel") suspend fun ukioGrainsFuel(): GrainsFuelResponse

    /**
     * lat and lng are always required. radius_km defaults to 50.0, so nearbySellers(54.9, 23.9)
     * asks for a 50 km radius.
     */
    @GET("sellers/nearby") suspend fun nearbySellers(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("radius_km") radiusKm: Double = 50.0,
    ): NearbySellersResponse

    @GET("ukio/markets") suspend fun ukioMarkets(): PaginatedMarkets

    /**
     * Sends no request body; the market id travels only in the path.
     */
    @POST("ukio/markets/{id}/register") suspend fun registerMarket(@Path("id") id: Int): SimpleMessage

    // UKIO dashboard
    @GET("ukio/dashboard") suspend fun ukioDashboard(): UkioDashboardDto

    // Seller registration and farm profile
    @POST("seller/register") suspend fun sellerRegister(@Body body: SellerRegisterRequest): SimpleMessage

    @GET("ukio/farm-profile") suspend fun farmProfile(): FarmProfileEnvelope

    /**
     * GET and PUT share the farm-profile path, and both decode a FarmProfileEnvelope.
     */
    @PUT("ukio/farm-profile") suspend fun updateFarmProfile(@Body body: FarmProfileUpdateRequest): FarmProfileEnvelope
}
