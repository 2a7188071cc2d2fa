/*
 * Parses one JSON place into PlacesData with Gson. It checks that the values land in the right
 * properties, that equality and hashCode follow the values, and what toString prints.
 */
package unnamed

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlacesDataTest {
    /**
     * The JSON has no icon key, so icon reads as null.
     */
    private val json = """{"geometry":{"location":{"lat":12.5,"lng":77.6}},"name":"Cafe","opening_hours":{"open_now":true},
        "photos":[{"photo_reference":"p1","height":300,"width":"400"}],"place_id":"id1","price_level":2,"rating":4.5,
        "user_ratings_total":7,"vicinity":"1, MG Road"}"""

    @Test
    fun placesJsonReadsByItsNamesAndComparesByValue() {
        val place = Gson().fromJson(json, PlacesData::class.java)
        val same = Gson().fromJson(json, PlacesData::class.java)
        assertEquals(77.6, place.geometry.location.lng, 0.0)
        assertTrue(place.openingHours.openNow)
        assertEquals("p1", place.photos[0].photoReference)
        assertEquals(7, place.userRatingsTotal)
        // Two separate parses are equal and hash alike, so comparison goes by value, not identity.
        assertEquals(same, place)
        assertEquals(same.hashCode(), place.hashCode())
        assertTrue(place.toString().contains("geometry=Geometry(location=Location(lat=12.5, lng=77.6)), icon=null"))
        // toString prints the JSON spellings, such as opening_hours and open_now, while the test
        // reads the same values through openingHours and openNow.
        assertTrue(place.toString().contains("opening_hours=Opening_hours(open_now=true)"))
        // openNow can be changed. Changing it inside the nested object changes both equals and
        // hashCode of the outer place.
        same.openingHours.openNow = false
        assertNotEquals(same, place)
        assertNotEquals(same.hashCode(), place.hashCode())
    }
}
