package app.navigation;

import com.google.gson.reflect.TypeToken;
import com.torvano.citymap.data.MenuData;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson type of the drawer menu read from menu.json.
 */
public final class MenuTypeToken {
    /**
     * The anonymous subclass keeps the List<MenuData> argument that erasure would drop from a
     * plain class literal.
     */
    public final Type listType = new TypeToken<List<MenuData>>() {}.getType();
}
