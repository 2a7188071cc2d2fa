package unnamed;

import b.d.c.b0.b_2;

/**
 * Holds photo_reference, height and width; width is a String while height is an Integer.
 */
public final class Photos {

    @b_2("photo_reference")
    public String photoReference;

    @b_2("height")
    public Integer height;

    @b_2("width")
    public String width;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Photos) {
                Photos photos = (Photos) other;
                // All three fields must match, and a field that is null on both sides counts as
                // matching.
                if (k.n.c.f.a((Object) this.photoReference, (Object) photos.photoReference) && k.n.c.f.a(this.height, photos.height) && k.n.c.f.a((Object) this.width, (Object) photos.width)) {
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
        // Fields fold in the order photo_reference, height, width, each step multiplying by 31. A
        // null field adds 0, so a Photos with all fields null hashes to 0.
        int result = (photoReference != null ? photoReference.hashCode() : 0) * 31;
        Integer height = this.height;
        int result2 = (result + (height != null ? height.hashCode() : 0)) * 31;
        String width = this.width;
        // Width is the last field folded in, so it is added without a further multiply by 31.
        if (width != null) {
            widthHash = width.hashCode();
        }
        return result2 + widthHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = b.b.a.a.a.a("Photos(photo_reference=");
        builder.append(this.photoReference);
        builder.append(", height=");
        builder.append(this.height);
        builder.append(", width=");
        return b.b.a.a.a.a(builder, this.width, ")");
    }
}
