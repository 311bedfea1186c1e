/*
 * Checks what loading the mod sets up, and that WeW1919's server side runs without the game's
 * client classes. Game.play with no commands only boots the game, and the Forge registries are
 * then read directly. A second test rebuilds the class path in a loader that refuses every
 * net.minecraft.client class, then calls network setup, event registration, server start and 100
 * ticks through reflection. The last two tests check the creative tab listing and chest loot, and
 * replay the registered loot modifiers over a list that already holds an amulet.
 */
package com.example.horrormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horrormod.blocks.CursedTriggerBlock;
import com.example.horrormod.blocks.TriggerBlock;
import com.example.horrormod.client.CreepyAmuletItem;
import com.example.horrormod.client.WeW1919VisibleEntity;
import com.example.horrormod.loot.AddAmuletToLootModifier;
import com.example.horrormod.network.HorrorModNetwork;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class LoadingTest {
    private static ResourceLocation id(String path) {
        return new ResourceLocation("horrormod", path);
    }

    @Test
    void loadingFillsTheRegistries() {
        // With no commands the call only makes sure the one-time load has run, which fills the
        // registries read below.
        Game.play();
        assertInstanceOf(TriggerBlock.class, ForgeRegistries.BLOCKS.getValue(id("trigger_block")));
        assertInstanceOf(CursedTriggerBlock.class, ForgeRegistries.BLOCKS.getValue(id("cursed_trigger_block")));
        // Each trap's item must be a BlockItem wrapping the very block instance held in the block
        // registry.
        assertSame(ForgeRegistries.BLOCKS.getValue(id("trigger_block")), ((BlockItem) ForgeRegistries.ITEMS.getValue(id("trigger_block"))).getBlock());
        assertSame(ForgeRegistries.BLOCKS.getValue(id("cursed_trigger_block")), ((BlockItem) ForgeRegistries.ITEMS.getValue(id("cursed_trigger_block"))).getBlock());
        assertInstanceOf(CreepyAmuletItem.class, ForgeRegistries.ITEMS.getValue(id("creepy_amulet")));
        // A maximum stack size of 1 means amulets never stack.
        assertEquals(1, ForgeRegistries.ITEMS.getValue(id("creepy_amulet")).getMaxStackSize());
        // The tab and the loot codec are checked by identity against the objects HorrorMod and
        // AddAmuletToLootModifier hold, so the registries carry those same instances.
        assertSame(HorrorMod.HORROR_TAB.get(), ForgeRegistry.of(Registries.f_279569_).getValue(id("horror_tab")));
        assertSame(AddAmuletToLootModifier.CODEC.get(), ForgeRegistry.of(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).getValue(id("add_amulet_loot")));
    }

    @Test
    void weW1919RunsOnADedicatedServerWithoutTheClientClasses() throws Exception {
        List<URL> classPath = new ArrayList<>();
        // Every class path entry becomes a URL, so the new loader finds each class itself instead
        // of asking the application loader.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) classPath.add(Path.of(entry).toUri().toURL());
        // The parent is the platform loader, so only JDK classes are shared. The mod and the game
        // load afresh from these URLs, apart from the copies the other tests use.
        ClassLoader dedicated = new URLClassLoader(classPath.toArray(URL[]::new), ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Refusing this package makes any use of a client class fail, which is how a
                // client dependency surfaces. com.example.horrormod.client does not match this
                // prefix and still loads.
                if (name.startsWith("net.minecraft.client.")) throw new ClassNotFoundException(name);
                return super.loadClass(name, resolve);
            }
        };
        // From here on every call goes through reflection on classes from the dedicated loader.
        // The test's own imported types come from another loader and would not match.
        dedicated.loadClass(HorrorModNetwork.class.getName()).getMethod("init").invoke(null);
        Object bus = dedicated.loadClass(MinecraftForge.class.getName()).getField("EVENT_BUS").get(null);
        // Class.forName with initialize set to true runs WeW1919VisibleEntity's static setup
        // inside the dedicated loader before the class is registered on that loader's event bus.
        bus.getClass().getMethod("register", Object.class).invoke(bus, Class.forName(WeW1919VisibleEntity.class.getName(), true, dedicated));
        Class<?> serverType = dedicated.loadClass(MinecraftServer.class.getName());
        Object server = serverType.getConstructor().newInstance();
        dedicated.loadClass(ServerLifecycleHooks.class.getName()).getMethod("handleServerStarting", serverType).invoke(null, server);
        Object overworld = serverType.getMethod("m_129783_").invoke(server);
        // Day time 24000 is the second day, when WeW1919 becomes active, so the 100 ticks exercise
        // its server logic. The test passes if none of it throws.
        overworld.getClass().getMethod("setDayTime", long.class).invoke(overworld, 24000L);
        Method tick = serverType.getMethod("tick");
        for (int i = 0; i < 100; i++) tick.invoke(server);
    }

    @Test
    void creativeTabShowsTheAmuletThenBothTraps() {
        // The expected text fixes the tab's title, its amulet icon and the item order: amulet,
        // plain trap, cursed trap.
        assertTrue(Game.play("creative").contains("[creative] §4§lHorror Mod icon 1 horrormod:creepy_amulet items "
                + "[1 horrormod:creepy_amulet, 1 horrormod:trigger_block, 1 horrormod:cursed_trigger_block]"));
    }

    @Test
    void lootModifierAddsOneAmuletToDungeonChestsOnly() {
        // The dungeon chest's printed loot is just one amulet, while the weaponsmith chest's is
        // empty.
        assertTrue(Game.play("loot minecraft:chests/simple_dungeon").contains("[loot minecraft:chests/simple_dungeon] [1 horrormod:creepy_amulet]"));
        assertTrue(Game.play("loot minecraft:chests/village/village_weaponsmith").contains("[loot minecraft:chests/village/village_weaponsmith] []"));

        // Applying every registered modifier to a dungeon list that already holds an amulet must
        // leave one item, so no second amulet is added.
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        loot.add(new ItemStack(HorrorMod.CREEPY_AMULET.get(), 1));
        for (IGlobalLootModifier modifier : Main.lootModifiers()) {
            loot = modifier.apply(loot, new LootContext(new ResourceLocation("minecraft", "chests/simple_dungeon")));
        }
        assertEquals(1, loot.size());
    }
}
