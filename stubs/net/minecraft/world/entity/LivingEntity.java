// Stand-in for the game's LivingEntity: health, effects with their ticks left, and the items in its hands.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    /** hurtTime: the hurt shake of the view */
    public int f_20916_;
    protected float health = 20.0F;
    protected final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public LivingEntity(Level level, String name) {
        super(level, name);
    }

    public float getHealth() {
        return health;
    }

    public Map<MobEffect, MobEffectInstance> effects() {
        return effects;
    }

    /** addEffect: a running effect of the same kind is kept if it lasts longer */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.effect());
        if (old != null && old.m_19557_() >= effect.m_19557_()) return false;
        effects.put(effect.effect(), effect);
        return true;
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    /** Counts each effect down by one tick; an effect goes at 0. */
    public void tickEffects() {
        effects.values().removeIf(effect -> !effect.tick());
    }

    /** hurt: takes health; at 0 the entity dies */
    public boolean m_6469_(DamageSource source, float amount) {
        if (health <= 0) return false;
        health = Math.max(0, health - amount);
        System.out.println("[hurt " + name + "] " + amount + " " + source + ", health " + health);
        if (health <= 0) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        System.out.println("[death " + name + "] " + source);
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    /** swing: the arm swing */
    public void m_6674_(InteractionHand hand) {
        System.out.println("[swing " + name + "] " + hand);
    }
}
