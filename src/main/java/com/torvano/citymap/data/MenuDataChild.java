package com.torvano.citymap.data;

/**
 * A child row of a drawer group: its title and the place type it searches.
 */
public final class MenuDataChild {
    /**
     * The names must match the menu.json keys. Gson leaves a field null when its key is absent.
     */
    public String title;
    public String type;
}
