package com.torvano.citymap.data;

import java.util.List;

/**
 * A drawer row of menu.json: its title, the drawable name of its icon, the place type it
 * searches, and its child rows when it is a group.
 */
public final class MenuData {
    /**
     * Gson fills these fields by their exact names from menu.json, so a renamed field is left
     * null.
     */
    public String title;
    public String icon;
    public String type;
    public List<MenuDataChild> child;
}
