package com.tellaza.defa.utility

import android.content.Context
import android.net.ConnectivityManager
import com.lexus.comfortplus.R

/**
 * Network checks and the weather symbol lookup. Java calls them through the facade
 * JvmClassMappingKt.
 */
fun hasNetwork(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val info = manager?.activeNetworkInfo
    return info != null && info.isConnectedOrConnecting
}

fun isConnectedToNetwork(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val info = manager?.activeNetworkInfo
    return info != null && info.isConnected
}

/**
 * The drawable of a forecast period's symbol. The parser turns the symbol's var into the image
 * name ("mf/03n.67" becomes "mf_03n.67"); the drawable is weather_ and the two-digit symbol
 * number at its start, after an "mf_" prefix (weather_03). 0, no image, for a symbol without a
 * drawable.
 */
fun getWeatherSymbol(imageName: String?): Int {
    val number = imageName?.removePrefix("mf_")?.take(2) ?: return 0
    return try {
        R.drawable::class.java.getField("weather_$number").getInt(null)
    } catch (e: ReflectiveOperationException) {
        0
    }
}
