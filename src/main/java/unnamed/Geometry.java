/*
 * Holds one Location read from the "location" key through Gson's SerializedName mapping, and bases
 * equals, hashCode and toString on that Location alone, so two Geometry objects are equal exactly
 * when their locations are.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class Geometry {

    @SerializedName("location")
    public Location location;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Geometry) {
                Geometry geometry = (Geometry) other;
                // Intrinsics.areEqual is null-safe, so two geometries that both lack a location
                // compare equal.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.location, geometry.location)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Location location = this.location;
        // A null location hashes to 0, which agrees with equals treating two null locations as
        // equal.
        if (location != null) {
            return location.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Geometry(location=");
        builder.append(this.location);
        builder.append(")");
        return builder.toString();
    }
}
