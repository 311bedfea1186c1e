// Stand-in for the game's ItemStack: an item and its count.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item, int count) {
        // This stub casts instead of calling asItem, so an ItemLike that is not an Item throws
        // here.
        this.item = (Item) item;
        this.count = count;
    }

    /** getItem */
    public Item m_41720_() {
        return item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /** shrink */
    public void m_41774_(int amount) {
        count -= amount;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + ForgeRegistries.ITEMS.getKey(item);
    }
}
