// Stand-in for Minecraft's Component (not its code): text, plain or a translation key.
package net.minecraft.network.chat;

/**
 * The stand-in host loads no language, so a translatable text reads as its key, as the game shows
 * a key with no translation.
 */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key) {
        return new Component(key);
    }

    public String getString() {
        return text;
    }
}
