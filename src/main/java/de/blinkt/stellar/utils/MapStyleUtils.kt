/*
 * Draws a world map of country shapes on an osmdroid MapView and recolors the shapes of one chosen
 * country to show a connecting or connected state. applyStellarStyle must run first. It paints the
 * background, reads the GeoJSON asset once per map, and records each polygon with its normalized
 * name keys in a per-map state. updateSelectedCountry then puts the previously highlighted
 * polygons back to the default look. It finds the polygons whose keys contain the normalized name
 * and styles them with alpha and stroke width scaled by progress.
 */
package de.blinkt.stellar.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import java.util.Locale
import java.util.WeakHashMap
import org.json.JSONArray
import org.json.JSONObject
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon

object MapStyleUtils {
    private const val MAP_BACKGROUND = "#052C93"
    private const val MAP_LAND = "#0A49BC"
    private const val MAP_BORDER = "#173D8E"
    private const val MAP_SELECTED_CONNECTING = "#1B8A61"
    private const val MAP_SELECTED_CONNECTED = "#1FB56A"
    private const val MAP_SELECTED_CONNECTING_BORDER = "#72D7A8"
    private const val MAP_SELECTED_CONNECTED_BORDER = "#A4F2C8"

    /**
     * Passed to updateSelectedCountry; NONE clears any highlight without selecting anything.
     */
    enum class SelectedCountryState {
        NONE,
        CONNECTING,
        CONNECTED
    }

    /**
     * One drawn polygon and the normalized keys of the feature it came from; a MultiPolygon
     * feature yields several entries that share one key set.
     */
    private data class CountryOverlay(
        val polygon: Polygon,
        val keys: Set<String>
    )

    /**
     * Per-map record of every loaded country polygon plus those currently highlighted, so the next
     * update can reset them.
     */
    private data class MapOverlayState(
        val countries: MutableList<CountryOverlay> = mutableListOf(),
        var highlighted: List<Polygon> = emptyList()
    )

    /**
     * Weakly keyed by MapView, so an entry does not by itself keep a discarded view alive; both
     * public calls read and write it without synchronization.
     */
    private val overlayStateByMap = WeakHashMap<MapView, MapOverlayState>()

    fun applyStellarStyle(context: Context, mapView: MapView) {
        mapView.setBackgroundColor(Color.parseColor(MAP_BACKGROUND))
        val overlayState = overlayStateByMap.getOrPut(mapView) { MapOverlayState() }
        /**
         * Loading only when the list is empty stops repeated calls from stacking a second set of
         * overlays; if loading added nothing, the next call tries again.
         */
        if (overlayState.countries.isEmpty()) {
            loadGeoJsonAndAddToMap(context, mapView, "world_map.json", overlayState)
        }
    }

    fun updateSelectedCountry(
        mapView: MapView,
        countryName: String?,
        state: SelectedCountryState,
        progress: Float = 1f
    ) {
        // A map never passed to applyStellarStyle has no state, so the call does nothing.
        val overlayState = overlayStateByMap[mapView] ?: return
        // Resetting first means switching countries or clearing the selection never leaves an old
        // country colored.
        overlayState.highlighted.forEach(::applyDefaultStyle)
        overlayState.highlighted = emptyList()

        if (countryName.isNullOrBlank() || state == SelectedCountryState.NONE) {
            mapView.invalidate()
            return
        }

        // Uses the same normalization as the stored keys, so "Bosnia & Herzegovina" and "bosnia
        // and herzegovina" both become "bosniaandherzegovina" and match.
        val normalizedName = normalizeCountryKey(countryName)
        val matchingPolygons = overlayState.countries
            .filter { normalizedName in it.keys }
            .map { it.polygon }

        // Progress outside 0..1 is clamped; for example, progress 0.5 in CONNECTING gives fill
        // alpha 94, border alpha 122 and border width 1.2.
        val animationProgress = progress.coerceIn(0f, 1f)
        matchingPolygons.forEach { polygon ->
            when (state) {
                SelectedCountryState.CONNECTING -> applySelectedStyle(
                    polygon = polygon,
                    fillColor = MAP_SELECTED_CONNECTING,
                    fillAlpha = (188 * animationProgress).toInt().coerceIn(0, 188),
                    borderColor = MAP_SELECTED_CONNECTING_BORDER,
                    borderAlpha = (245 * animationProgress).toInt().coerceIn(0, 245),
                    borderWidth = 1.05f + (0.3f * animationProgress)
                )
                // At progress 1, connected polygons get fill alpha 224, border alpha 255 and
                // border width 1.5.
                SelectedCountryState.CONNECTED -> applySelectedStyle(
                    polygon = polygon,
                    fillColor = MAP_SELECTED_CONNECTED,
                    fillAlpha = (224 * animationProgress).toInt().coerceIn(0, 224),
                    borderColor = MAP_SELECTED_CONNECTED_BORDER,
                    borderAlpha = (255 * animationProgress).toInt().coerceIn(0, 255),
                    borderWidth = 1.12f + (0.38f * animationProgress)
                )
                // NONE has already returned earlier, so this branch does nothing.
                SelectedCountryState.NONE -> {}
            }
        }

        // Remembered so the next call resets exactly these polygons; a name with no match leaves
        // the list empty.
        overlayState.highlighted = matchingPolygons
        mapView.invalidate()
    }

    private fun loadGeoJsonAndAddToMap(
        context: Context,
        mapView: MapView,
        fileName: String,
        overlayState: MapOverlayState
    ) {
        // A missing or unreadable asset is logged and leaves the map with only its background
        // color.
        val jsonString = try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // A malformed feature stops the rest of the loop, but polygons added before it stay on the
        // map and in the state.
        try {
            val jsonObject = JSONObject(jsonString)
            val features = jsonObject.getJSONArray("features")

            for (i in 0 until features.length()) {
                val feature = features.getJSONObject(i)
                val geometry = feature.getJSONObject("geometry")
                val keys = extractCountryKeys(feature.optJSONObject("properties"))
                val type = geometry.getString("type")
                val coordinates = geometry.getJSONArray("coordinates")

                // Any other geometry type is skipped without notice.
                when (type) {
                    "Polygon" -> createAndAddPolygon(mapView, coordinates, keys, overlayState)
                    "MultiPolygon" -> {
                        // Each MultiPolygon member is itself an array of rings, handled just like
                        // a single Polygon.
                        for (polygonIndex in 0 until coordinates.length()) {
                            val polygonCoords = coordinates.getJSONArray(polygonIndex)
                            createAndAddPolygon(mapView, polygonCoords, keys, overlayState)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createAndAddPolygon(
        mapView: MapView,
        coordinates: JSONArray,
        keys: Set<String>,
        overlayState: MapOverlayState
    ) {
        val polygon = Polygon(mapView)

        val geoPoints = ArrayList<GeoPoint>()
        // Only the outer ring is read; inner rings (holes) are ignored, so they are drawn filled.
        val outerRing: JSONArray = coordinates.getJSONArray(0)

        for (coordIndex in 0 until outerRing.length()) {
            val coord = outerRing.getJSONArray(coordIndex)
            // GeoJSON lists longitude first, while GeoPoint takes latitude first.
            val lon = coord.getDouble(0)
            val lat = coord.getDouble(1)
            geoPoints.add(GeoPoint(lat, lon))
        }

        polygon.setPoints(geoPoints)
        applyDefaultStyle(polygon)
        polygon.title = null

        mapView.overlays.add(polygon)
        overlayState.countries.add(CountryOverlay(polygon, keys))
    }

    /**
     * This is the unselected look. Alpha is set after color because parseColor of a six-digit hex
     * gives an opaque color that would otherwise overwrite it.
     */
    private fun applyDefaultStyle(polygon: Polygon) {
        polygon.fillPaint.color = Color.parseColor(MAP_LAND)
        polygon.fillPaint.alpha = 238
        polygon.fillPaint.style = Paint.Style.FILL

        polygon.outlinePaint.color = Color.parseColor(MAP_BORDER)
        polygon.outlinePaint.strokeWidth = 1.0f
        polygon.outlinePaint.alpha = 230
        polygon.outlinePaint.isAntiAlias = true
    }

    /**
     * Same paint setup as the default look, but with caller-chosen colors, alphas and width; alpha
     * again follows color so the opaque parsed color does not override it.
     */
    private fun applySelectedStyle(
        polygon: Polygon,
        fillColor: String,
        fillAlpha: Int,
        borderColor: String,
        borderAlpha: Int,
        borderWidth: Float
    ) {
        polygon.fillPaint.color = Color.parseColor(fillColor)
        polygon.fillPaint.alpha = fillAlpha
        polygon.fillPaint.style = Paint.Style.FILL

        polygon.outlinePaint.color = Color.parseColor(borderColor)
        polygon.outlinePaint.strokeWidth = borderWidth
        polygon.outlinePaint.alpha = borderAlpha
        polygon.outlinePaint.isAntiAlias = true
    }

    /**
     * Gathers the feature's names and codes into one normalized set, so a lookup by any of them
     * finds the country.
     */
    private fun extractCountryKeys(properties: JSONObject?): Set<String> {
        if (properties == null) return emptySet()

        val candidateValues = listOf(
            properties.optString("admin"),
            properties.optString("name"),
            properties.optString("name_long"),
            properties.optString("formal_en"),
            properties.optString("postal"),
            properties.optString("iso_a2"),
            properties.optString("iso_a3"),
            properties.optString("adm0_a3"),
            properties.optString("adm0_a3_us"),
            properties.optString("adm0_a3_is"),
            properties.optString("sovereignt"),
            properties.optString("geounit")
        )

        // Android's optString returns "" for a missing key and the text "null" for a JSON null, so
        // both are dropped; equal values collapse in the set.
        return candidateValues
            .filter { it.isNotBlank() && it != "null" }
            .map(::normalizeCountryKey)
            .toSet()
    }

    /**
     * Lowercases with a fixed locale, spells out "&" and strips everything but ASCII letters and
     * digits, so "Côte d'Ivoire" becomes "ctedivoire".
     */
    private fun normalizeCountryKey(value: String): String =
        value.lowercase(Locale.US)
            .replace("&", "and")
            .replace(Regex("[^a-z0-9]"), "")
}
