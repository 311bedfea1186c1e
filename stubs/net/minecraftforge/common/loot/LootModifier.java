// Stand-in for Forge's LootModifier: doApply runs where every condition holds.
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditionsIn) {
        this.conditions = conditionsIn;
    }

    /**
     * Groups the "conditions" field, which every loot modifier's JSON holds.
     */
    protected static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return new Products.P1<>(json -> {
            // A missing conditions field means no conditions here, so doApply runs on every table;
            // Forge requires the field.
            if (!json.has("conditions")) return new LootItemCondition[0];
            JsonArray array = json.getAsJsonArray("conditions");
            LootItemCondition[] result = new LootItemCondition[array.size()];
            for (int i = 0; i < result.length; i++) result[i] = readCondition(array.get(i).getAsJsonObject());
            return result;
        });
    }

    private static LootItemCondition readCondition(JsonObject json) {
        String type = json.get("condition").getAsString();
        // Any condition type other than forge:loot_table_id throws here; Forge decodes every
        // registered loot condition type.
        if (!type.equals("forge:loot_table_id")) throw new JsonParseException("Unknown loot condition " + type);
        JsonElement id = json.get("loot_table_id");
        return new LootTableIdCondition(new ResourceLocation(id.getAsString()));
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return generatedLoot;
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
