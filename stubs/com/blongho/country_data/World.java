// Stand-in for the not-served country-data library (com.blongho.country_data.World). Countries
// are resolved by English or local name, ISO alpha-2 or alpha-3 code through java.util.Locale;
// flags are plain placeholders: flag_country for a known country, flag_world otherwise.
package com.blongho.country_data;

import android.content.Context;

import de.blinkt.openvpn.R;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.concurrent.ConcurrentHashMap;

public final class World {
    private static final Map<String, String> ISO_BY_KEY = new ConcurrentHashMap<>();

    private World() {
    }

    /** Loads the country table (names in English and in the device language, ISO codes). */
    public static void init(Context context) {
        if (!ISO_BY_KEY.isEmpty()) return;
        for (String iso : Locale.getISOCountries()) {
            Locale country = new Locale("", iso);
            ISO_BY_KEY.put(key(iso), iso);
            ISO_BY_KEY.put(key(country.getDisplayCountry(Locale.ENGLISH)), iso);
            ISO_BY_KEY.put(key(country.getDisplayCountry()), iso);
            try {
                ISO_BY_KEY.put(key(country.getISO3Country()), iso);
            } catch (MissingResourceException ignored) {
                // no alpha-3 code for this one
            }
        }
    }

    /** The flag of a country given by name or ISO code; the world flag when it is unknown. */
    public static int getFlagOf(String country) {
        return country != null && ISO_BY_KEY.containsKey(key(country)) ? R.drawable.flag_country : getWorldFlag();
    }

    public static int getWorldFlag() {
        return R.drawable.flag_world;
    }

    private static String key(String name) {
        return name.trim().toLowerCase(Locale.ROOT);
    }
}
