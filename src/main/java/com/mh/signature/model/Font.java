package com.mh.signature.model;

/**
 * A font choice, shown by its name.
 */
public class Font {
    String name;

    public Font(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
