// Stand-in for Minecraft's launcher (not its code): loads the mods and plays one short scene, printing what is heard and said.
package net.minecraft.client.main;

import com.mojang.text2speech.Narrator;
import com.simibubi.create.Create;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.station.GlobalStation;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.Level.PlayedSound;
import net.neoforged.fml.ModLoader;

/**
 * A flat overworld with a straight track along z = 0: a red signal beside it at x = 20, and a station
 * at x = 100 with an announcement box beside it and a player near by. A two-carriage train runs one
 * block a tick from x = 0, stands at the station for 100 ticks (5 s), then runs on.
 */
public class Main {
    private static final MinecraftServer SERVER = new MinecraftServer();
    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static int serverSounds;
    private static int clientSounds;
    private static int spoken;

    public static void main(String[] args) throws Exception {
        ModLoader.load();
        ServerLevel level = SERVER.overworld();
        setBlock(level, new BlockPos(20, 1, 2), "create_mtg:train_signal_red");
        setBlock(level, new BlockPos(100, 1, 2), "create_mtg:announcement_box");
        level.players().add(new ServerPlayer(96, 1, 4));
        CLIENT.level = new ClientLevel(Level.OVERWORLD);
        CLIENT.player = new LocalPlayer(96, 1, 4);

        Carriage front = new Carriage();
        Carriage back = new Carriage();
        Train train = new Train(UUID.randomUUID(), Component.literal("Line 7 Express"), List.of(front, back));
        Create.RAILWAYS.trains.put(train.id, train);
        GlobalStation station = new GlobalStation("Harbour Street", Level.OVERWORLD, new BlockPos(100, 1, 0));

        train.speed = 1;
        drive(front, back, 0, 100);
        train.speed = 0;
        train.currentStation = station;
        for (int i = 0; i < 100; i++) {
            tick();
        }
        train.speed = 1;
        train.currentStation = null;
        drive(front, back, 101, 220);
    }

    /** Moves the front carriage one block a tick along z = 0 from x = fromX to toX, the back one 5 blocks behind. */
    private static void drive(Carriage front, Carriage back, int fromX, int toX) {
        for (int x = fromX; x <= toX; x++) {
            front.moveTo(Level.OVERWORLD, new BlockPos(x, 1, 0));
            back.moveTo(Level.OVERWORLD, new BlockPos(x - 5, 1, 0));
            tick();
        }
    }

    /** As /setblock does: the block is looked up by its registry id. */
    private static void setBlock(ServerLevel level, BlockPos pos, String id) {
        String[] parts = id.split(":");
        level.setBlockAndUpdate(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(parts[0], parts[1])).defaultBlockState());
    }

    private static void tick() {
        SERVER.tick();
        CLIENT.tick();
        int tick = SERVER.getTickCount();
        List<PlayedSound> server = SERVER.overworld().sounds;
        server.subList(serverSounds, server.size()).forEach(sound -> print(tick, "server", sound));
        serverSounds = server.size();
        List<PlayedSound> client = CLIENT.level.sounds;
        client.subList(clientSounds, client.size()).forEach(sound -> print(tick, "client", sound));
        clientSounds = client.size();
        Narrator.SPOKEN.subList(spoken, Narrator.SPOKEN.size())
                .forEach(text -> System.out.printf("tick %3d  narrator says \"%s\"%n", tick, text));
        spoken = Narrator.SPOKEN.size();
    }

    private static void print(int tick, String side, PlayedSound sound) {
        System.out.printf("tick %3d  %s plays %s at (%.1f, %.1f, %.1f), volume %.0f%n",
                tick, side, sound.id(), sound.x(), sound.y(), sound.z(), sound.volume());
    }
}
