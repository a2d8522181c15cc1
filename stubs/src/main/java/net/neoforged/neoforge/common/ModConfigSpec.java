// Stand-in for NeoForge's ModConfigSpec (not its code): a config's entries, built by its builder (none here).
package net.neoforged.neoforge.common;

public class ModConfigSpec {
    public static class Builder {
        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }
}
