package eu.cybetec.app.data

/** Grūdų ir degalų analitika. */
data class GrainsFuelResponse(
    val prices: Any? = null,
    val forecasts: Any? = null,
)
