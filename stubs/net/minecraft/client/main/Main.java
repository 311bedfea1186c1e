// Stand-in for the game's launcher. It does the host's part and no more: it loads the mod as
// Forge's loader does, starts one integrated game (server, overworld, the local player Steve and
// his client) and plays it from commands typed on standard input, one a line.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Main {
    private static final IEventBus MOD_BUS = new EventBus();
    private static final Map<String, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();
    /** Some of the game's own HUD overlays, below the mods' ones; with no renderer they draw nothing. */
    private static final List<String> VANILLA_OVERLAYS = List.of("vignette", "hotbar", "crosshair", "player_health", "food_level", "experience_bar", "chat_panel");
    private static MinecraftServer server;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!command(line)) break;
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
            }
        }
    }

    /**
     * Loads the mod as Forge's loader does, then starts the game.
     */
    public static void load() throws Exception {
        URL modsToml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No mod on the class path: META-INF/mods.toml is missing");
        List<Class<?>> classes = scan(modsToml);

        // The game's own blocks are registered at bootstrap, and its client exists before any mod.
        Blocks.f_50016_.m_49966_();
        Minecraft.m_91087_();

        for (Class<?> type : classes) {
            if (!type.isAnnotationPresent(Mod.class)) continue;
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(MOD_BUS));
            type.getDeclaredConstructor().newInstance();
            FMLJavaModLoadingContext.set(null);
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
        }
        // Blocks, then items, then the other registries, in the order they were made.
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) MOD_BUS.post(new RegisterEvent(registry.getRegistryKey()));
        MOD_BUS.post(new FMLCommonSetupEvent());
        for (String id : VANILLA_OVERLAYS) OVERLAYS.put(id, (gui, graphics, partialTick, width, height) -> { });
        MOD_BUS.post(new RegisterGuiOverlaysEvent(OVERLAYS));
        startServer();
    }

    /**
     * The classes of the class-path entry that holds the mod's META-INF/mods.toml, not initialised.
     */
    private static List<Class<?>> scan(URL modsToml) throws Exception {
        URI uri = modsToml.toURI();
        Path root = uri.getScheme().equals("jar")
                ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                : Path.of(uri).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader()));
            }
        }
        return classes;
    }

    /**
     * A new integrated server with its overworld at day time 0, and Steve at the spawn on it.
     */
    private static void startServer() {
        Minecraft mc = Minecraft.m_91087_();
        server = new MinecraftServer();
        ServerLevel overworld = server.m_129783_();
        mc.f_91073_ = new ClientLevel(overworld);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, "Steve");
        mc.f_91074_.m_6034_(0, 64, 0);
        ServerPlayer steve = new ServerPlayer(overworld, "Steve", mc);
        steve.m_6034_(0, 64, 0);
        server.m_6846_().m_11314_().add(steve);
        mc.integratedServer = server;
        ServerLifecycleHooks.handleServerStarting(server);
    }

    private static ServerPlayer player() {
        return server.m_6846_().m_11314_().get(0);
    }

    /**
     * Runs one command line; false when the game stops.
     */
    public static boolean command(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        Minecraft mc = Minecraft.m_91087_();
        ServerLevel overworld = server.m_129783_();
        switch (words[0]) {
            case "" -> { }
            case "quit" -> { return false; }
            case "tick" -> {
                // Each tick runs the server once and then the client once, in that order; in the
                // game they run on separate threads, so client ticks do not follow server ticks
                // step for step.
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    server.tick();
                    mc.tick();
                }
            }
            case "time" -> overworld.setDayTime(Long.parseLong(words[1]));
            case "say" -> {
                ServerChatEvent event = new ServerChatEvent(player(), Component.m_237113_(rest));
                if (!MinecraftForge.EVENT_BUS.post(event)) {
                    for (ServerPlayer p : server.m_6846_().m_11314_()) p.m_5661_(Component.m_237113_("<" + player().name + "> " + rest), false);
                }
            }
            case "setblock" -> {
                Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(words[4]));
                if (block == null) throw new IllegalArgumentException("Unknown block " + words[4]);
                overworld.m_7731_(position(words), block.m_49966_(), 3);
            }
            case "tp" -> {
                double x = Double.parseDouble(words[1]), y = Double.parseDouble(words[2]), z = Double.parseDouble(words[3]);
                player().m_6034_(x, y, z);
                mc.f_91074_.m_6034_(x, y, z);
                if (words.length > 4) {
                    player().setYRot(Float.parseFloat(words[4]));
                    mc.f_91074_.setYRot(Float.parseFloat(words[4]));
                }
                // Walking onto a block: its stepOn runs on the server, then on the client.
                BlockPos below = new BlockPos((int) Math.floor(x), (int) Math.floor(y - 0.5), (int) Math.floor(z));
                BlockState state = overworld.m_8055_(below);
                if (!state.m_60795_()) {
                    state.getBlock().m_141947_(overworld, below, state, player());
                    state.getBlock().m_141947_(mc.f_91073_, below, state, mc.f_91074_);
                }
            }
            case "give" -> {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(words[1]));
                if (item == null) throw new IllegalArgumentException("Unknown item " + words[1]);
                // One stack object is shared by the server's and the client's player, so a change
                // made on either side shows on both; in the game each side holds its own stack.
                ItemStack stack = new ItemStack(item, 1);
                player().setItemInHand(InteractionHand.MAIN_HAND, stack);
                mc.f_91074_.setItemInHand(InteractionHand.MAIN_HAND, stack);
            }
            case "use" -> {
                ItemStack stack = player().m_21120_(InteractionHand.MAIN_HAND);
                if (!stack.isEmpty()) {
                    // The holder that use returns is ignored, so the hand keeps the same stack
                    // object; the game puts the result's stack into the hand.
                    stack.m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
                    stack.m_41720_().m_7203_(overworld, player(), InteractionHand.MAIN_HAND);
                }
                System.out.println("[hand " + player().name + "] " + stack);
            }
            case "creative" -> {
                // The creative inventory is open to a player in creative mode.
                player().m_150110_().f_35937_ = true;
                mc.f_91074_.m_150110_().f_35937_ = true;
                for (CreativeModeTab tab : ForgeRegistry.of(Registries.f_279569_).getValues()) {
                    MOD_BUS.post(new BuildCreativeModeTabContentsEvent(tab));
                    System.out.println("[creative] " + tab.title().getString() + " icon " + tab.icon() + " items " + tab.displayItems());
                }
            }
            case "kill" -> {
                LivingEntity mob = new LivingEntity(overworld, words[1]);
                mob.m_6469_(new DamageSource("player", player()), mob.getHealth());
            }
            case "loot" -> System.out.println("[loot " + words[1] + "] " + loot(new ResourceLocation(words[1])));
            case "render" -> render();
            case "join" -> {
                ServerPlayer joined = new ServerPlayer(overworld, words[1], null);
                BlockPos spawn = overworld.m_220360_();
                joined.m_6034_(spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_());
                server.m_6846_().m_11314_().add(joined);
            }
            case "publish" -> {
                server.publish();
                System.out.println("[server] opened to LAN");
            }
            case "status" -> {
                System.out.println("[status] day time " + overworld.m_46468_());
                for (ServerPlayer p : server.m_6846_().m_11314_()) {
                    System.out.println("[status " + p.name + "] at " + p.m_20185_() + " " + p.m_20186_() + " " + p.m_20189_()
                            + " health " + p.getHealth() + " hand " + p.m_21120_(InteractionHand.MAIN_HAND) + " effects " + p.effects().values());
                }
            }
            case "newworld" -> {
                // The local player leaves this world (to the title screen) and creates a new one.
                mc.f_91074_ = null;
                mc.f_91073_ = null;
                mc.integratedServer = null;
                ServerLifecycleHooks.handleServerStopped();
                startServer();
            }
            default -> System.out.println("[error] unknown command " + words[0]);
        }
        return true;
    }

    private static BlockPos position(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /**
     * One frame: each world stage, each HUD overlay, then the event after the whole HUD.
     */
    private static void render() {
        PoseStack poseStack = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            // Every stage gets the same pose stack, which starts at identity; in the game it
            // already carries the camera's rotation.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack));
        }
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics graphics = new GuiGraphics();
        int width = mc.m_91268_().m_85445_(), height = mc.m_91268_().m_85446_();
        for (IGuiOverlay overlay : OVERLAYS.values()) {
            // partialTick is always 0 and each overlay gets a new ForgeGui; the game passes the
            // frame's partial tick and its one GUI instance.
            overlay.render(new ForgeGui(), graphics, 0.0F, width, height);
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
    }

    /**
     * Rolls the table (the stand-in's tables give nothing), then applies each global loot modifier.
     */
    public static List<ItemStack> loot(ResourceLocation table) {
        ObjectArrayList<ItemStack> generated = new ObjectArrayList<>();
        LootContext context = new LootContext(table);
        for (IGlobalLootModifier modifier : lootModifiers()) generated = modifier.apply(generated, context);
        return generated;
    }

    /**
     * The modifiers that data/forge/loot_modifiers/global_loot_modifiers.json lists, each read
     * through the codec registered under its "type".
     */
    public static List<IGlobalLootModifier> lootModifiers() {
        List<IGlobalLootModifier> modifiers = new ArrayList<>();
        // Only the first such resource on the class path is read, and its replace flag is ignored;
        // Forge merges the lists of every data pack.
        JsonObject list = readJson("data/forge/loot_modifiers/global_loot_modifiers.json");
        if (list == null) return modifiers;
        ForgeRegistry<Codec<? extends IGlobalLootModifier>> codecs = ForgeRegistry.of(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        for (JsonElement entry : list.getAsJsonArray("entries")) {
            ResourceLocation id = new ResourceLocation(entry.getAsString());
            JsonObject json = readJson("data/" + id.namespace() + "/loot_modifiers/" + id.path() + ".json");
            Codec<? extends IGlobalLootModifier> codec = codecs.getValue(new ResourceLocation(json.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown loot modifier type in " + id);
            modifiers.add(codec.parse(json));
        }
        return modifiers;
    }

    private static JsonObject readJson(String resource) {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }
}
