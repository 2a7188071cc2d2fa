/*
 * Describes one place record as Gson binds it from JSON. Each field takes the value under its
 * SerializedName key: Geometry, a list of Photos and OpeningHours are nested objects, and the rest
 * are strings or boxed numbers that stay null when their key is absent. equals, hashCode and
 * toString walk the same fourteen fields in declaration order and hand the nested types to their
 * own methods. Two records are therefore equal only when every field matches, down to each
 * Location and photo.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class PlacesData {

    @SerializedName("geometry")
    public Geometry geometry;

    @SerializedName("icon")
    public String icon;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /**
     * ArrayList equality and hashing depend on order, so the same photos in a different order make
     * two records unequal and usually change the hash.
     */
    @SerializedName("photos")
    public ArrayList<Photos> photos;

    @SerializedName("distance")
    public String distance;

    /**
     * When this is null it adds 0 to the hash, the same as an OpeningHours with openNow false, so
     * such records can collide even though equals tells them apart.
     */
    @SerializedName("opening_hours")
    public OpeningHours openingHours;

    @SerializedName("place_id")
    public String placeId;

    /**
     * These numbers are boxed rather than primitive, so a record without the key keeps null
     * instead of 0 and compares unequal to one that holds 0.
     */
    @SerializedName("price_level")
    public Integer priceLevel;

    @SerializedName("rating")
    public Double rating;

    @SerializedName("reference")
    public String reference;

    @SerializedName("scope")
    public String scope;

    @SerializedName("user_ratings_total")
    public Integer userRatingsTotal;

    @SerializedName("vicinity")
    public String vicinity;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PlacesData) {
                PlacesData placesData = (PlacesData) other;
                // Every field uses the null-safe check, so null on both sides counts as a match.
                // The && chain stops at the first differing field, starting with geometry.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.geometry, placesData.geometry) && kotlin.jvm.internal.Intrinsics.areEqual(this.icon, placesData.icon) && kotlin.jvm.internal.Intrinsics.areEqual(this.id, placesData.id) && kotlin.jvm.internal.Intrinsics.areEqual(this.name, placesData.name) && kotlin.jvm.internal.Intrinsics.areEqual(this.photos, placesData.photos) && kotlin.jvm.internal.Intrinsics.areEqual(this.distance, placesData.distance) && kotlin.jvm.internal.Intrinsics.areEqual(this.openingHours, placesData.openingHours) && kotlin.jvm.internal.Intrinsics.areEqual(this.placeId, placesData.placeId) && kotlin.jvm.internal.Intrinsics.areEqual(this.priceLevel, placesData.priceLevel) && kotlin.jvm.internal.Intrinsics.areEqual(this.rating, placesData.rating) && kotlin.jvm.internal.Intrinsics.areEqual(this.reference, placesData.reference) && kotlin.jvm.internal.Intrinsics.areEqual(this.scope, placesData.scope) && kotlin.jvm.internal.Intrinsics.areEqual(this.userRatingsTotal, placesData.userRatingsTotal) && kotlin.jvm.internal.Intrinsics.areEqual(this.vicinity, placesData.vicinity)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Geometry geometry = this.geometry;
        int vicinityHash = 0;
        // Each step adds a field's hash, 0 when null, then multiplies by 31. Geometry ends up
        // weighted by 31 to the 13th power and vicinity by 1, and int overflow simply wraps. With
        // every field null the result is 0, and the hash stays consistent with equals because both
        // use the same fourteen fields.
        int result = (geometry != null ? geometry.hashCode() : 0) * 31;
        String icon = this.icon;
        int result2 = (result + (icon != null ? icon.hashCode() : 0)) * 31;
        String id = this.id;
        int result3 = (result2 + (id != null ? id.hashCode() : 0)) * 31;
        String name = this.name;
        int result4 = (result3 + (name != null ? name.hashCode() : 0)) * 31;
        ArrayList<Photos> photos = this.photos;
        int result5 = (result4 + (photos != null ? photos.hashCode() : 0)) * 31;
        String distance = this.distance;
        int result6 = (result5 + (distance != null ? distance.hashCode() : 0)) * 31;
        OpeningHours openingHours = this.openingHours;
        int result7 = (result6 + (openingHours != null ? openingHours.hashCode() : 0)) * 31;
        String placeId = this.placeId;
        int result8 = (result7 + (placeId != null ? placeId.hashCode() : 0)) * 31;
        Integer priceLevel = this.priceLevel;
        int result9 = (result8 + (priceLevel != null ? priceLevel.hashCode() : 0)) * 31;
        Double rating = this.rating;
        int result10 = (result9 + (rating != null ? rating.hashCode() : 0)) * 31;
        String reference = this.reference;
        int result11 = (result10 + (reference != null ? reference.hashCode() : 0)) * 31;
        String scope = this.scope;
        int result12 = (result11 + (scope != null ? scope.hashCode() : 0)) * 31;
        Integer userRatingsTotal = this.userRatingsTotal;
        int result13 = (result12 + (userRatingsTotal != null ? userRatingsTotal.hashCode() : 0)) * 31;
        String vicinity = this.vicinity;
        if (vicinity != null) {
            vicinityHash = vicinity.hashCode();
        }
        return result13 + vicinityHash;
    }

    @Override
    public String toString() {
        // Labels follow the JSON key spelling, such as opening_hours and place_id, rather than the
        // field names. Null fields print as the text null.
        StringBuilder builder = new StringBuilder("PlacesData(geometry=");
        builder.append(this.geometry);
        builder.append(", icon=");
        builder.append(this.icon);
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", photos=");
        builder.append(this.photos);
        builder.append(", distance=");
        builder.append(this.distance);
        builder.append(", opening_hours=");
        builder.append(this.openingHours);
        builder.append(", place_id=");
        builder.append(this.placeId);
        builder.append(", price_level=");
        builder.append(this.priceLevel);
        builder.append(", rating=");
        builder.append(this.rating);
        builder.append(", reference=");
        builder.append(this.reference);
        builder.append(", scope=");
        builder.append(this.scope);
        builder.append(", user_ratings_total=");
        builder.append(this.userRatingsTotal);
        builder.append(", vicinity=");
        return builder.append(this.vicinity).append(")").toString();
    }
}
