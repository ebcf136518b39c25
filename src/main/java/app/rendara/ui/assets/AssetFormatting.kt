/*
 * Turns decimal strings into display text: money adds a currency prefix and two decimals, percent
 * adds a sign, and amount abbreviates large magnitudes.
 */
package app.rendara.ui.assets

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

fun money(value: String?, currency: String): String {
    if (value == null) return "Price unavailable"
    // USD gets "$", while other codes are used as the prefix, so "EUR" and "1234.5" give "EUR
    // 1,234.50".
    val symbol = if (currency == "USD") "$" else "$currency "
    return symbol + DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US)).format(BigDecimal(value))
}

fun percent(value: String?): String {
    if (value == null) return "Unavailable"
    // Only positive values get "+"; negatives keep the minus sign from amount.
    val sign = if (BigDecimal(value).signum() > 0) "+" else ""
    return sign + amount(value) + "%"
}

fun amount(value: String?): String {
    if (value == null) return "Unavailable"
    val number = value.toBigDecimalOrNull() ?: return "Unavailable"
    val absolute = number.abs()
    val scales = listOf(
        BigDecimal("1000000000000") to "T",
        BigDecimal("1000000000") to "B",
        BigDecimal("1000000") to "M",
        BigDecimal("1000") to "K",
    )
    // The first scale not above the magnitude wins, so "-2500000" is divided by a million and
    // formats as "-2.5M".
    val (divisor, suffix) = scales.firstOrNull { absolute >= it.first } ?: (BigDecimal.ONE to "")
    val scaled = if (suffix.isEmpty()) number else number.divide(divisor)
    val formatted = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.US)).format(scaled)
    return formatted + suffix
}
