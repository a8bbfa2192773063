package eu.cybetec.app.ui.cart

import java.util.Locale

/** Money as the app shows it everywhere: 12.5 becomes "12,50 €". */
internal fun fmtEuroOrPts(amount: Double): String = String.format(Locale("lt"), "%.2f €", amount)
