/*
 * Hands over the menu items and their MenuAdapter once the menu is built, and again with each
 * tapped item's position.
 */
package com.valdelix.callback;

import com.valdelix.adapter.MenuAdapter;
import com.valdelix.model.MenuInfo;
import java.util.ArrayList;

public interface OnMenuCreateListener {
    void onCreated(ArrayList<MenuInfo> menuInfoArrayList, MenuAdapter menuAdapter);
    void onItemClick(int position, ArrayList<MenuInfo> menuInfoArrayList, MenuAdapter menuAdapter);
}
