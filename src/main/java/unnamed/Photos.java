/*
 * Carries one photo entry bound to the "photo_reference", "height" and "width" keys. Height is a
 * boxed Integer and width a String, so either can be null. equals, hashCode and toString all cover
 * the three fields in that same order.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class Photos {

    @SerializedName("photo_reference")
    public String photoReference;

    @SerializedName("height")
    public Integer height;

    @SerializedName("width")
    public String width;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Photos) {
                Photos photos = (Photos) other;
                // Each field uses a null-safe comparison, so two absent values match and a null
                // never throws. The chain stops at the first field that differs.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.photoReference, photos.photoReference) && kotlin.jvm.internal.Intrinsics.areEqual(this.height, photos.height) && kotlin.jvm.internal.Intrinsics.areEqual(this.width, photos.width)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String photoReference = this.photoReference;
        int widthHash = 0;
        // Folds reference, height and width with the multiplier 31, counting null as 0. With all
        // three null the result is 0, and with only width set it equals width's own hash.
        int result = (photoReference != null ? photoReference.hashCode() : 0) * 31;
        Integer height = this.height;
        int result2 = (result + (height != null ? height.hashCode() : 0)) * 31;
        String width = this.width;
        if (width != null) {
            widthHash = width.hashCode();
        }
        return result2 + widthHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Photos(photo_reference=");
        builder.append(this.photoReference);
        builder.append(", height=");
        builder.append(this.height);
        builder.append(", width=");
        return builder.append(this.width).append(")").toString();
    }
}
