// Stand-in for Minecraft's serialization library (not its code): the type a block's codec has.
package com.mojang.serialization;

import java.util.function.Function;

/**
 * Nothing here reads or writes a block's state, so a codec only keeps how to build its block from
 * properties.
 */
public final class MapCodec<A> {
    private final Function<?, A> factory;

    public MapCodec(Function<?, A> factory) {
        this.factory = factory;
    }
}
