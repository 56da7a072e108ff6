package com.pelmeza.client.parseddata;

import java.util.Objects;

/**
 * A node of the category tree.
 */
public class Category {

    public String key;

    public String name;

    /** Key of the parent category, null at the top. */
    public String parent;

    /** Content type the category tree belongs to; set locally, not part of the payload. */
    public transient int type;

    public Category() {
    }

    public Category(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public Category(String key, String name, String parent, int type) {
        this.key = key;
        this.name = name;
        this.parent = parent;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;
        Category other = (Category) o;
        return Objects.equals(key, other.key)
                && Objects.equals(name, other.name)
                && Objects.equals(parent, other.parent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, name, parent);
    }
}
