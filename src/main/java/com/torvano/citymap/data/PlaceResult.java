package com.torvano.citymap.data;

import java.util.ArrayList;

import unnamed.PlacesData;

/**
 * A reply of the Places web service: one page of places, and the token of the next page.
 */
public final class PlaceResult {
    public ArrayList<PlacesData> results;
    /**
     * No SerializedName maps this field, so it keeps the JSON key's name. Gson leaves it null when
     * the reply has no such key.
     */
    public String next_page_token;
}
