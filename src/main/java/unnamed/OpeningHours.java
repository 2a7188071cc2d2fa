/*
 * Wraps the boolean read from the "open_now" key and gives it value equality, a hash and a
 * readable string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class OpeningHours {

    @SerializedName("open_now")
    public boolean openNow;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OpeningHours) {
                OpeningHours openingHours = (OpeningHours) other;
                if (this.openNow == openingHours.openNow) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean openNow = this.openNow;
        int result = 1;
        // For true, the ternary yields true, the negation skips this branch, and 1 is returned
        // from result. For false, the branch is entered and returns 0, so the hash is 1 for true
        // and 0 for false.
        if (!(!openNow ? openNow : true)) {
            return openNow ? 1 : 0;
        }
        return result;
    }

    @Override
    public String toString() {
        // The label uses the JSON key spelling with a capital first letter rather than the class
        // name.
        StringBuilder builder = new StringBuilder("Opening_hours(open_now=");
        builder.append(this.openNow);
        builder.append(")");
        return builder.toString();
    }
}
