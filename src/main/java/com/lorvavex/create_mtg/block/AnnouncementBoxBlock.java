package com.lorvavex.create_mtg.block;

import com.lorvavex.create_mtg.TracksideBlockSoundHandler;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A full block that marks a station for announcements. The trackside index keeps its position,
 * where the arrival and departure handlers look for it.
 */
public class AnnouncementBoxBlock extends Block {
    public static final MapCodec<AnnouncementBoxBlock> CODEC = simpleCodec(AnnouncementBoxBlock::new);

    public AnnouncementBoxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * A box placed after its chunk was indexed joins the index here.
     */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        TracksideBlockSoundHandler.updateAnnouncementBox(level, pos, state);
    }

    /**
     * A broken or replaced box leaves the index, so stations near it fall silent.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        TracksideBlockSoundHandler.removeAnnouncementBox(level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
