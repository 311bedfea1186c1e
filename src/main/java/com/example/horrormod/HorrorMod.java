/*
 * Registers the mod's two trigger blocks, their block items, the amulet item and one creative tab
 * through deferred registers, then binds those registers and the loot modifiers to the mod event
 * bus when the mod is constructed. Each RegistryObject supplier runs only when its register fires,
 * which is why the block items and the tab can call get() on other entries inside their lambdas.
 * The constructor also sets up networking and fills ScreamerManager's screamer list before any
 * trigger block can use it.
 */
package com.example.horrormod;

import com.example.horrormod.blocks.CursedTriggerBlock;
import com.example.horrormod.blocks.TriggerBlock;
import com.example.horrormod.client.CreepyAmuletItem;
import com.example.horrormod.client.ScreamerManager;
import com.example.horrormod.loot.ModLootModifiers;
import com.example.horrormod.network.HorrorModNetwork;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(HorrorMod.MOD_ID)
public class HorrorMod {
    /**
     * Other classes hardcode the string "horrormod" in their subscriber annotations and resource
     * locations, so changing it here alone would split the namespaces.
     */
    public static final String MOD_ID = "horrormod";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, MOD_ID);

    /**
     * Both trigger blocks get this properties chain here, and their constructors apply
     * m_60978_(1.0F).m_60955_() again to what they receive, so the same values are set twice.
     */
    public static final RegistryObject<Block> TRIGGER_BLOCK = BLOCKS.register("trigger_block", () -> new TriggerBlock(BlockBehaviour.Properties.m_284310_().m_60978_(1.0F).m_60955_()));
    public static final RegistryObject<Block> CURSED_TRIGGER_BLOCK = BLOCKS.register("cursed_trigger_block", () -> new CursedTriggerBlock(BlockBehaviour.Properties.m_284310_().m_60978_(1.0F).m_60955_()));

    /**
     * The supplier calls TRIGGER_BLOCK.get(), which only works once the block is registered; it
     * runs during item registration, after blocks have been registered.
     */
    public static final RegistryObject<Item> TRIGGER_BLOCK_ITEM = ITEMS.register("trigger_block", () -> new BlockItem(TRIGGER_BLOCK.get(), new Item.Properties()));
    public static final RegistryObject<Item> CURSED_TRIGGER_BLOCK_ITEM = ITEMS.register("cursed_trigger_block", () -> new BlockItem(CURSED_TRIGGER_BLOCK.get(), new Item.Properties()));

    /**
     * A stack size of 1 is set here and again in CreepyAmuletItem's constructor.
     */
    public static final RegistryObject<Item> CREEPY_AMULET = ITEMS.register("creepy_amulet", () -> new CreepyAmuletItem(new Item.Properties().m_41487_(1)));

    /**
     * The tab's lambdas call get() on the item entries lazily, and the content lambda lists the
     * amulet and then both block items in that order.
     */
    public static final RegistryObject<CreativeModeTab> HORROR_TAB = CREATIVE_MODE_TABS.register("horror_tab", () ->
            CreativeModeTab.builder()
                    .m_257737_(() -> CREEPY_AMULET.get().m_7968_())
                    .m_257941_(Component.m_237113_("§4§lHorror Mod"))
                    .m_257501_((params, output) -> {
                        output.m_246326_(CREEPY_AMULET.get());
                        output.m_246326_(TRIGGER_BLOCK_ITEM.get());
                        output.m_246326_(CURSED_TRIGGER_BLOCK_ITEM.get());
                    })
                    .m_257652_()
    );

    /**
     * ScreamerManager.init clears its list before refilling it, so a second construction would not
     * duplicate screamers; the registers must be bound to modEventBus here, or none of the static
     * entries would ever be registered.
     */
    public HorrorMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        HorrorModNetwork.init();
        ScreamerManager.init(MOD_ID);

        ITEMS.register(modEventBus);
        BLOCKS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);

        ModLootModifiers.register(modEventBus);

        modEventBus.addListener(this::setup);
        modEventBus.addListener(this::addCreative);

        MinecraftForge.EVENT_BUS.register(this);
    }

    private void setup(final FMLCommonSetupEvent event) {

    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {

    }
}
