// Stand-in for Minecraft's Block (not its code).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final MapCodec<Block> CODEC = simpleCodec(Block::new);
    private final BlockState defaultState = new BlockState(this);

    public Block(Properties properties) {
        super(properties);
    }

    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        // The factory is ignored here; the game's codec builds the block from its properties.
        return new MapCodec<>();
    }

    /** Takes sixteenths of a block, as a model does. */
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(new AABB(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    /** Null until the block's item is made. */
    @Override
    public Item asItem() {
        // The game gives the air item here rather than null.
        return Item.BY_BLOCK.get(this);
    }
}
