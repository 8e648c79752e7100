// Stand-in for the youth banner library's Transformer: names a page-change animation. The stand-in
// Banner switches pages without animation, so only the name is kept.
package com.youth.banner;

public final class Transformer {
    public static final Transformer Default = new Transformer("Default");

    private final String name;

    private Transformer(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
