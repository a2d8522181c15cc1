/*
 * Defines a decorative block whose outline is a base, a tall pole and a stepped flag, and which
 * adds itself to the trackside sound index when placed and drops out of it when removed.
 */
package com.lorvavex.create_mtg.block;

import com.lorvavex.create_mtg.TracksideBlockSoundHandler;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FlagBlock extends Block {
    /**
     * Codec built from the properties-only constructor, returned by codec() so the block type can
     * be serialized.
     */
    public static final MapCodec<FlagBlock> CODEC = simpleCodec(FlagBlock::new);

    // Base + pole + 4 flag "steps" to create a simple raised flag shape.
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(3.0, 0.0, 3.0, 13.0, 2.0, 13.0),
            Block.box(7.0, 2.0, 7.0, 9.0, 28.0, 9.0),
            Block.box(9.0, 18.0, 7.9, 11.0, 27.0, 8.1),
            Block.box(11.0, 19.0, 7.9, 13.0, 26.0, 8.1),
            Block.box(13.0, 20.0, 7.9, 15.0, 25.0, 8.1),
            Block.box(15.0, 21.0, 7.9, 17.0, 24.0, 8.1)
    );

    public FlagBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same combined shape is returned for every state and context; Block.box works in
        // sixteenths of a block, so the pole rising to 28 and the last flag step reaching 17
        // extend past the one-block cell.
        return SHAPE;
    }

    /**
     * A signal placed after its chunk was indexed joins the trackside index here.
     */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Runs after super.onPlace and passes the placed state, so the index records this position
        // together with its state.
        TracksideBlockSoundHandler.updateSignal(level, pos, state);
    }

    /**
     * A broken or replaced signal leaves the index, so it stops sounding.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        TracksideBlockSoundHandler.removeSignal(level, pos);
        // The index entry is removed before the superclass finishes its own removal handling.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
