/*
 * Holds a latitude and longitude pair bound to the "lat" and "lng" keys, with equals, hashCode and
 * toString built from both values.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class Location {

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Location) {
                Location location = (Location) other;
                // Double.compare rather than == makes NaN equal to NaN and 0.0 differ from -0.0,
                // which keeps equals consistent with Double.hashCode.
                if (Double.compare(this.lat, location.lat) == 0 && Double.compare(this.lng, location.lng) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplying lat's hash by 31 makes the result depend on order, so swapped coordinates
        // usually hash differently.
        return (Double.hashCode(this.lat) * 31) + Double.hashCode(this.lng);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Location(lat=");
        builder.append(this.lat);
        builder.append(", lng=");
        builder.append(this.lng);
        builder.append(")");
        return builder.toString();
    }
}
