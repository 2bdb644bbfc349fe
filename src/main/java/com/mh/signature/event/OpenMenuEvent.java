/*
 * Event carrying a menu id that a subscriber maps to a page.
 */
package com.mh.signature.event;

public class OpenMenuEvent {

    int menuId = -1;

    public OpenMenuEvent(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }
}
