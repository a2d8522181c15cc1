/*
 * Declares the mod's eleven blocks, one announcement box and ten flag signals, through one
 * deferred register, and gives each a block item of the same name. The static holders are filled
 * only after register has attached the register to the mod event bus and registration has run, so
 * nothing should read them before then.
 */
package com.lorvavex.create_mtg.block;

import com.lorvavex.create_mtg.CreateMTG;
import com.lorvavex.create_mtg.ModItems;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(CreateMTG.MODID);

    public static final DeferredBlock<AnnouncementBoxBlock> ANNOUNCEMENT_BOX = registerBlock("announcement_box",
            () -> new AnnouncementBoxBlock(BlockBehaviour.Properties.of()));
    /**
     * The ten flags differ only in name, and each name must match the blockstate, model, texture
     * and lang entries that AssetsTest looks for.
     */
    public static final DeferredBlock<FlagBlock> EMPTY_TRAIN_SIGNAL = registerFlag("empty_train_signal");
    public static final DeferredBlock<FlagBlock> TRAIN_SIGNAL_RED = registerFlag("train_signal_red");
    public static final DeferredBlock<FlagBlock> TRAIN_SIGNAL_BLUE = registerFlag("train_signal_blue");
    public static final DeferredBlock<FlagBlock> TRAIN_SIGNAL_GREEN = registerFlag("train_signal_green");
    public static final DeferredBlock<FlagBlock> TRAIN_SIGNAL_YELLOW = registerFlag("train_signal_yellow");
    public static final DeferredBlock<FlagBlock> TRAIN_SIGNAL_PURPLE = registerFlag("train_signal_purple");
    public static final DeferredBlock<FlagBlock> TRAIN_SIGNAL_ORANGE = registerFlag("train_signal_orange");
    public static final DeferredBlock<FlagBlock> TRAIN_SIGNAL_BROWN = registerFlag("train_signal_brown");
    public static final DeferredBlock<FlagBlock> TRAIN_SIGNAL_CYAN = registerFlag("train_signal_cyan");
    public static final DeferredBlock<FlagBlock> TRAIN_SIGNAL_MAGENTA = registerFlag("train_signal_magenta");

    /**
     * The supplier builds a new FlagBlock on each call, so every flag gets its own instance with
     * default properties.
     */
    private static DeferredBlock<FlagBlock> registerFlag(String name) {
        return registerBlock(name, () -> new FlagBlock(BlockBehaviour.Properties.of()));
    }

    /**
     * Every block gets a plain block item under the same name, which the creative tab needs to
     * list it.
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Supplier<T> block) {
        DeferredBlock<T> holder = BLOCKS.register(name, block);
        // The item is given the holder, not a block, so it can be declared before any block exists
        // and resolves once registration has run.
        ModItems.ITEMS.registerSimpleBlockItem(name, holder);
        return holder;
    }

    /**
     * Call with the mod event bus so every holder above is bound during registration.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
