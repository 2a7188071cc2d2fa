/*
 * Calls PlacesServer.search directly with a map of query parameters and parses the JSON string it
 * returns. The data comes from places.tsv. The tests cover the status for a missing key, a bad
 * location or no results, filtering by radius and type with nearest places first, and paging
 * through next_page_token.
 */
package places

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Path

class PlacesServerTest {
    /**
     * The path is resolved against the working directory of the test run.
     */
    private val server = PlacesServer(Path.of("stubs/server/places/places.tsv"))
    private val here = "12.9716,77.5946"

    /**
     * Turns the pairs into the query map, so each test lists only the parameters it needs.
     */
    private fun search(vararg query: Pair<String, String>): JsonObject =
        JsonParser.parseString(server.search(mapOf(*query))).asJsonObject

    private fun names(reply: JsonObject) = reply.getAsJsonArray("results").map { it.asJsonObject["name"].asString }

    @Test
    fun keyAndLocationAreRequired() {
        // Without a key the reply is REQUEST_DENIED, even for a valid location.
        assertEquals("REQUEST_DENIED", search("location" to here, "radius" to "5000")["status"].asString)
        assertEquals("INVALID_REQUEST", search("location" to "north", "radius" to "5000", "key" to "k")["status"].asString)
        assertEquals("ZERO_RESULTS", search("location" to "-45,10", "radius" to "5000", "key" to "k")["status"].asString)
    }

    @Test
    fun radiusAndTypeSelectPlacesNearestFirst() {
        // Double Road ATM lies 402 m away, Lalbagh Road Bank 363 m.
        assertEquals(listOf("Lalbagh Road Bank", "Double Road ATM"), names(search("location" to here, "radius" to "450", "key" to "k")))
        // A 380 m radius keeps the bank at 363 m and drops the ATM at 402 m.
        assertEquals(listOf("Lalbagh Road Bank"), names(search("location" to here, "radius" to "380", "key" to "k")))
        val banks = search("location" to here, "radius" to "5000", "types" to "bank", "key" to "k").getAsJsonArray("results")
        assertEquals(5, banks.size())
        // Every bank result lists bank among its types.
        assertTrue(banks.all { place -> place.asJsonObject.getAsJsonArray("types").any { it.asString == "bank" } })
    }

    @Test
    fun pagesFollowTheToken() {
        val first = search("location" to here, "radius" to "5000", "types" to "atm", "key" to "k")
        assertEquals(20, names(first).size)
        // The second page needs only the token and the key, not the location again.
        val second = search("pagetoken" to first["next_page_token"].asString, "key" to "k")
        assertEquals(6, names(second).size)
        // The last page has no next_page_token, so paging stops after 20 + 6 results.
        assertFalse(second.has("next_page_token"))
        assertEquals(26, (names(first) + names(second)).size)
        assertEquals("INVALID_REQUEST", search("pagetoken" to "not-a-token", "key" to "k")["status"].asString)
    }
}
