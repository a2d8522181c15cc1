// Stand-in for Minecraft's serialization library (not its code): the type a block's codec has.
package com.mojang.serialization;

/**
 * Nothing here reads or writes a block's state, so a codec is a type alone.
 */
public final class MapCodec<A> {
}
