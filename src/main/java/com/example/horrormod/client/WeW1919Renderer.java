/*
 * Draws WeW1919 in the world as a textured quad at the position WeW1919VisibleEntity reports,
 * during the AFTER_ENTITIES render stage. The phase chooses transparency, size and a time-driven
 * sideways shake, and every phase except WATCHING also gets a floating name. All drawing happens
 * between one push and one pop of the event's pose stack. In LETHAL, within 10 units of the
 * player, the renderer also sets f_20916_ on the player on every frame.
 */
package com.example.horrormod.client;

import com.example.horrormod.story.StoryManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "horrormod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class WeW1919Renderer {

    private static final ResourceLocation TEXTURE = new ResourceLocation("horrormod", "textures/entity/wew1919.png");
    /**
     * The client instance is cached in a static field and shared by both helper methods.
     */
    private static final Minecraft mc = Minecraft.m_91087_();

    @SubscribeEvent
    public static void onRenderWorld(RenderLevelStageEvent event) {
        if (StoryManager.isStoryFinished) return;
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        if (!WeW1919VisibleEntity.isPresent() || mc.f_91074_ == null || mc.f_91073_ == null) return;

        WeW1919Phase phase = WeW1919VisibleEntity.getCurrentPhase();
        if (phase == WeW1919Phase.INACTIVE) return;

        double npcX = WeW1919VisibleEntity.getNpcX();
        double npcY = WeW1919VisibleEntity.getNpcY();
        double npcZ = WeW1919VisibleEntity.getNpcZ();

        // The translation below uses the offset of the figure from the camera, so these three
        // values must come from the same frame's camera.
        double camX = mc.f_91063_.m_109153_().m_90583_().f_82479_;
        double camY = mc.f_91063_.m_109153_().m_90583_().f_82480_;
        double camZ = mc.f_91063_.m_109153_().m_90583_().f_82481_;

        // Distance is measured from the player, not the camera, so in a detached camera view the
        // cutoffs still follow the player.
        double distSq = mc.f_91074_.m_20275_(npcX, npcY, npcZ);

        // 2500 is 50 squared, so nothing is drawn beyond 50 units; below 0.5, about 0.71 units,
        // the figure is hidden as well.
        if (distSq > 2500) return;
        if (distSq < 0.5) return;

        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();

        poseStack.m_85837_(npcX - camX, npcY - camY, npcZ - camZ);
        // The rotation is applied after the translation, so it turns the quad about its own base
        // point rather than about the camera.
        poseStack.m_252781_(mc.m_91290_().m_253208_());

        float alpha = 1.0f;
        float scale = 3.0f;
        float shake = 0.0f;

        // WATCHING is faint and smaller with no shake. AGGRESSIVE keeps scale 3 with a slow wobble
        // of up to 0.08. LETHAL is opaque, with a faster 0.2 wobble and a scale pulsing between
        // 3.4 and 3.6.
        if (phase == WeW1919Phase.WATCHING) {
            alpha = 0.4f;
            scale = 2.5f;
        } else if (phase == WeW1919Phase.AGGRESSIVE) {
            alpha = 0.8f;
            shake = (float)(Math.sin(System.currentTimeMillis() / 150.0) * 0.08);
        } else if (phase == WeW1919Phase.LETHAL) {
            alpha = 1.0f;
            shake = (float)(Math.sin(System.currentTimeMillis() / 50.0) * 0.2);
            scale = 3.5f + (float)(Math.sin(System.currentTimeMillis() / 100.0) * 0.1);
        }

        // Scaling comes before the shake translation, so the offset is multiplied by the scale; a
        // 0.2 shake at scale 3.5 moves the figure about 0.7 units.
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252880_(shake, 0, 0);

        // m_109911_ is called on the buffer right after the quad, while the scaled and shaken pose
        // is still pushed.
        MultiBufferSource.BufferSource buffer = mc.m_91269_().m_110104_();
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        renderQuad(vertexConsumer, matrix, alpha);

        buffer.m_109911_();

        if (phase != WeW1919Phase.WATCHING) {
            renderName(poseStack, buffer, phase);
        }

        poseStack.m_85849_();

        // This runs on every frame while the condition holds, so the value is held at 5 rather
        // than set once; 100 is 10 squared.
        if (phase == WeW1919Phase.LETHAL && distSq < 100) {
            mc.f_91074_.f_20916_ = 5;
        }
    }

    /**
     * Vertices go top-left, top-right, bottom-right, bottom-left, forming a quad 0.8 wide and 1.8
     * tall with its base at the pose origin. The texture coordinates map the whole image, and
     * alpha is the only color component that varies.
     */
    private static void renderQuad(VertexConsumer consumer, Matrix4f matrix, float alpha) {
        consumer.m_252986_(matrix, -0.4f, 1.8f, 0.0f).m_85950_(1f, 1f, 1f, alpha).m_7421_(0, 0).m_86008_(0).m_85969_(15728880).m_5601_(0f, 0f, 1f).m_5752_();
        consumer.m_252986_(matrix, 0.4f, 1.8f, 0.0f).m_85950_(1f, 1f, 1f, alpha).m_7421_(1, 0).m_86008_(0).m_85969_(15728880).m_5601_(0f, 0f, 1f).m_5752_();
        consumer.m_252986_(matrix, 0.4f, 0.0f, 0.0f).m_85950_(1f, 1f, 1f, alpha).m_7421_(1, 1).m_86008_(0).m_85969_(15728880).m_5601_(0f, 0f, 1f).m_5752_();
        consumer.m_252986_(matrix, -0.4f, 0.0f, 0.0f).m_85950_(1f, 1f, 1f, alpha).m_7421_(0, 1).m_86008_(0).m_85969_(15728880).m_5601_(0f, 0f, 1f).m_5752_();
    }

    /**
     * The name sits 2.2 units up in the already-scaled space, above the 1.8-tall quad. The
     * negative x and y scale of 0.025 flips and shrinks the text, and the text is centred by
     * shifting it left by half its measured width.
     */
    private static void renderName(PoseStack poseStack, MultiBufferSource buffer, WeW1919Phase phase) {
        String text = phase == WeW1919Phase.LETHAL ? "§4§k§lWWW§r §4§lWeW1919 §4§k§lWWW" : "§4§lWeW1919";
        Component name = Component.m_237113_(text);
        int nameWidth = mc.f_91062_.m_92852_(name);

        poseStack.m_85836_();
        poseStack.m_85837_(0, 2.2, 0);
        poseStack.m_85841_(-0.025f, -0.025f, 0.025f);

        mc.f_91062_.m_272077_(name, -nameWidth / 2f, 0, 0xFF0000, false, poseStack.m_85850_().m_252922_(), buffer, Font.DisplayMode.NORMAL, 0, 15728880);
        poseStack.m_85849_();
    }
}
