// Stand-in for NeoForge's Dist (not its code): which side of the game a class belongs to.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
