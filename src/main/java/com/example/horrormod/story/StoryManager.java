/*
 * Runs a ten-stage scripted story on the server. When the overworld day count reaches an entry of
 * TRIGGER_DAYS, that stage is announced in chat and a structure is placed at a random distant
 * point. Players then advance by typing that stage's code word. onServerTick and onServerChat
 * share the static currentStage and lastTriggeredDay: the tick handler announces only the stage
 * currentStage points at, and the chat handler accepts that stage's word only after its day was
 * announced, then increments currentStage. The tenth word runs the finale, which sets
 * isStoryFinished and silences both handlers until resetStory clears the state on server start.
 */
package com.example.horrormod.story;

import com.example.horrormod.client.WeW1919VisibleEntity;
import com.example.horrormod.network.ActionPacket;
import com.example.horrormod.network.HorrorModNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "horrormod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StoryManager {

    /**
     * TRIGGER_DAYS, STRUCTURE_NAMES, CODE_WORDS and TRIGGER_MSGS are read by stage index 0 to 9,
     * so each must keep ten entries to match the bound of 10 used by the handlers and by
     * stageCompleted.
     */
    private static final int[] TRIGGER_DAYS = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50};
    private static final String[] STRUCTURE_NAMES = {
            "one_home", "two_home", "tree_home", "four_home", "five_home",
            "six_home", "seven_home", "eight_home", "nine_home", "ten_home"
    };
    /**
     * onServerChat lowercases both sides and tests with contains, so a word is accepted anywhere
     * inside a longer message; the last entry has a space instead of an underscore and must be
     * typed that way.
     */
    private static final String[] CODE_WORDS = {
            "первый_логин", "старый_сервер", "тишина_в_чате", "новый_ник",
            "шестеро", "стёртый_файл", "не_баг", "узнаю_тебя",
            "были_настоящими", "я помню обещание"
    };

    private static final String[] TRIGGER_MSGS = {
            "§4§lWeW1919: §rЭй, Velmor... пинг скачет? Я тебя потерял.",
            "§4§lWeW1919: §rКто такой quillbrook? Зачем он в нашем лобби? Velmor, кикни его.",
            "§4§lWeW1919: §rПочему вас шестеро? Мы договаривались играть вдвоем. Вы кто такие?",
            "§4§lWeW1919: §rНик Sable... я где-то видел этот ник. Но я же WeW1919. Почему я путаюсь?",
            "§4§lWeW1919: §rquillbrook... дай мне Velmor. Верни мне его ник.",
            "§4§lWeW1919: §rВы шестеро... вы стерли его. Я сотру вас.",
            "§4§lWeW1919: §rSable... это же я? Нет... я WeW1919. Ты украл мою жизнь!",
            "§4§lWeW1919: §rОБЕЩАНИЕ. Вы забыли обещание. Сервер не закрылся. Я здесь.",
            "§4§lWeW1919: §rЯ устал ждать в 2020... Тут так холодно без вас.",
            "§4§lWeW1919: §rСкажите слова. Отпустите меня. Я больше не могу быть WeW1919."
    };

    private static final String[] SUCCESS_RESPONSES = {
            "§7§l[SYSTEM] §f2020-XX-XX\n§fPlayer §aVelmor1234 §fjoined.\n§fPlayer §4WeW1919 §fjoined.\n§aStatus: Best Friends.\n§ePromise: \"We play until the server closes.\"\n\n§7§l[CURRENT] §f2026-XX-XX\n§cError: Player Velmor1234 not found.\n§6Warning: Intruder \"quillbrook\" detected.",
            "§7§l[VOICE LOG] §f2020-XX-XX\n§4WeW1919: §rТы слышишь меня?\n§aVelmor1234: §rДа, слышу.\n§4WeW1919: §rЭтот quillbrook бесит. Он пишет в чат твоим шрифтом.\n§aVelmor1234: §r...\n§4WeW1919: §rVelmor? Ты не ответил.\n§c[CONNECTION LOST]",
            "§7§l[FRIENDS LIST] §f2020-XX-XX\n§a1. Velmor1234 (Online)\n§a2. WeW1919 (Online)\n§7...Loading...\n§61. quillbrook (Online)\n§c2. [UNKNOWN] (Online)\n§c3. [UNKNOWN] (Online)\n§c4. [UNKNOWN] (Online)\n§c5. [UNKNOWN] (Online)\n§c6. Sable (Online)\n§4§lWeW1919: §rГде Velmor? Зачем столько нулей?",
            "§7§l[MEMORY FRAGMENT]\n§4§lWeW1919: §rЯ помню, как мы выбирали ники.\nТы стал §aVelmor§r. Я стал §4WeW1919§r.\nПотом ты сказал: §o\"Давай сменим, надоело\"§r.\nЯ не сменил. Я застыл.\nТы стал §6quillbrook§r. А я остался здесь. В 2019. В 2020.\n§4§lТы предал ник. Ты предал память.",
            "§7§l[OBSERVATION LOG]\n§4§lWeW1919: §rЯ посмотрел на quillbrook.\nУ него движения §aVelmor§r. У него привычки §aVelmor§r.\nНо это не он. §cЭто маска.\nВы надели маску на моего друга и стерли его.\n§4§lЯ сниму маску. Я разберу вас по блокам.",
            "§7§l[CHAT LOG] §f2020-XX-XX\n§a<Velmor1234> §rБрат, я буду quillbrook.\n§4<WeW1919> §rЗачем?\n§a<Velmor1234> §rВремя пришло.\n§4<WeW1919> §rА я?\n§a<Velmor1234> §rТы останешься WeW1919. Это же круто.\n§c[SYSTEM] Player Velmor1234 renamed to quillbrook.\n§c[SYSTEM] WeW1919 disconnected.\n§4[SYSTEM] WeW1919 failed to reconnect.",
            "§7§l[REALITY BREACH]\n§4§lWeW1919: §rВас шестеро.\nОдин из вас — я (§6Sable§r). Один из вас — он (§6quillbrook§r).\nОстальные четверо — §cmусор§r. Мусор времени.\nВы заполонили наш мир. Я освобожу место.\n§4§lТолько для нас двоих. Как в 2020.",
            "§7§l[CORE MEMORY]\n§4§lWeW1919: §rТы помнишь, что мы обещали?\nНе \"играть вечно\". А §o\"не забывать, кем мы были\"§r.\nТы забыл. Ты стал §6quillbrook§r. Ты стал чужим.\nЯ единственный, кто помнит нас настоящих.\n§4§lЯ — хранитель. А ты — предатель.",
            "§7§l[SYSTEM OVERRIDE]\n§4§lWeW1919: §rЯ пробовал стать Sable. Не выходит.\nКод слишком старый. Я застрял в версии 1.19.\nВы ушли в 2026. Вы стали крутыми. У вас 6 друзей. Новые ники.\n§cА я — ошибка в файлах. Ошибка под названием \"Ностальгия\".",
            "§7§l[FINAL ENTRY]\n§4§lWeW1919: §rПоследняя запись.\nЯ не хочу удалять quillbrook. Я не хочу удалять Sable.\nЯ просто хочу, чтобы мы снова были §aVelmor §4и WeW§r.\nНо так нельзя.\nЕдинственный способ закрыть этот мир...\nЭто признать, что 2020 прошел.\n§eНапишите в чат: \"я помню обещание\"\n§4И я уйду. Навсегда. Прощай, друг."
    };

    /**
     * Holds the TRIGGER_DAYS value last announced, not the current day, so a stage is announced
     * once rather than on every tick after its day arrives.
     */
    private static int lastTriggeredDay = 0;
    private static int currentStage = 0;

    /**
     * Flags stages already answered; resetStory replaces the array rather than clearing it.
     */
    private static boolean[] stageCompleted = new boolean[10];

    /**
     * Anchors of every placed structure; new candidates must be at least MIN_DISTANCE blocks from
     * all of them, compared as squared distances.
     */
    private static final List<BlockPos> SPAWNED_POSITIONS = new ArrayList<>();
    private static final int MIN_DISTANCE = 150;
    private static final Random RANDOM = new Random();

    public static boolean isStoryFinished = false; // Флаг конца игры

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        resetStory();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Handling only the END phase makes the check run once per server tick instead of twice.
        if (event.phase != TickEvent.Phase.END || isStoryFinished) return;

        MinecraftServer server = event.getServer();
        if (server == null) return;

        ServerLevel overworld = server.m_129783_();
        // Integer division by 24000 turns the m_46468_ value into a whole day count: 250000 /
        // 24000 = 10, the remainder dropped, which meets TRIGGER_DAYS[1].
        long currentDay = overworld.m_46468_() / 24000L;

        if (currentStage < 10) {
            int requiredDay = TRIGGER_DAYS[currentStage];

            // Example: at stage 0 on day 7, 7 >= 5 and lastTriggeredDay 0 < 5, so stage 0 fires
            // and lastTriggeredDay becomes 5. Later ticks fail the second test until the word
            // moves currentStage to 1, which then needs day 10. If the day has already passed
            // several triggers, stages still fire one at a time as each is answered.
            if (currentDay >= requiredDay && lastTriggeredDay < requiredDay) {
                lastTriggeredDay = requiredDay;
                triggerStage(server, overworld, currentStage);
            }
        }
    }

    private static void triggerStage(MinecraftServer server, ServerLevel overworld, int stage) {
        if (stageCompleted[stage] || isStoryFinished) return;

        broadcastToAll(server, TRIGGER_MSGS[stage]);

        // lastTriggeredDay is already set by the caller, so a failed search is not retried; the
        // stage still waits for its code word.
        BlockPos spawnPos = findSafeSpawnLocation(overworld);

        if (spawnPos != null) {
            SPAWNED_POSITIONS.add(spawnPos);
            spawnStructure(overworld, spawnPos, STRUCTURE_NAMES[stage]);

            broadcastToAll(server, "§7§l[КООРДИНАТЫ] §fX: §e" + spawnPos.m_123341_() + " §fY: §e" + spawnPos.m_123342_() + " §fZ: §e" + spawnPos.m_123343_());
            broadcastToAll(server, "§4§lWeW1919: §rЯ оставил след... Найди меня там...");
        } else {
            broadcastToAll(server, "§c§l[ОШИБКА] §4Не удалось найти свободное место для постройки.");
        }
    }

    private static BlockPos findSafeSpawnLocation(ServerLevel level) {
        BlockPos spawnCenter = level.m_220360_();
        // Up to 15 attempts, each picking a whole-degree angle and a distance of 600 to 999 blocks
        // from m_220360_. Example: angle 0 and distance 700 around center x 100, z -50 give x 800,
        // z -50, since cos 0 = 1 and sin 0 = 0.
        for (int i = 0; i < 15; i++) {
            int angle = RANDOM.nextInt(360);
            int distance = 600 + RANDOM.nextInt(400);
            double rad = Math.toRadians(angle);
            int x = (int)(spawnCenter.m_123341_() + Math.cos(rad) * distance);
            int z = (int)(spawnCenter.m_123343_() + Math.sin(rad) * distance);
            BlockPos candidate = new BlockPos(x, level.m_151558_(), z);
            // Starting at the m_151558_ height, the candidate steps by m_7495_ while its block
            // state reports m_60795_ and its Y stays above m_141937_; the m_7494_ step afterwards
            // moves it back by one.
            while (candidate.m_123342_() > level.m_141937_() && level.m_8055_(candidate).m_60795_()) {
                candidate = candidate.m_7495_();
            }
            candidate = candidate.m_7494_();
            boolean tooClose = false;
            // A candidate inside the squared radius of any earlier anchor is dropped and a new
            // angle is tried; after 15 rejections the method returns null.
            for (BlockPos existing : SPAWNED_POSITIONS) {
                if (candidate.m_123331_(existing) < (MIN_DISTANCE * MIN_DISTANCE)) { tooClose = true; break; }
            }
            if (!tooClose) return candidate;
        }
        return null;
    }

    private static void spawnStructure(ServerLevel level, BlockPos pos, String structureName) {
        // Lookup and placement errors are caught here and reported in chat, so they never
        // propagate out into the tick handler.
        try {
            StructureTemplate template = level.m_215082_().m_230359_(new ResourceLocation("horrormod", structureName));
            if (template != null) {
                StructurePlaceSettings settings = new StructurePlaceSettings()
                        .m_74379_(Rotation.NONE).m_74377_(Mirror.NONE).m_74392_(false);
                // The same pos is passed as both position arguments, with rotation and mirroring
                // disabled in the settings above.
                template.m_230328_(level, pos, pos, settings, RandomSource.m_216327_(), 3);
                broadcastToAll(level.m_7654_(), "§5§l[СТРУКТУРА] §dПоявилась постройка \"" + structureName + "\"...");
            } else {
                broadcastToAll(level.m_7654_(), "§c§l[ОШИБКА] §4Не найдена структура: " + structureName);
            }
        } catch (Exception e) {
            broadcastToAll(level.m_7654_(), "§c§l[ОШИБКА] §4Ошибка спавна: " + e.getMessage());
        }
    }

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        if (isStoryFinished) return;
        // When currentStage is 10, stageCompleted[currentStage] would be out of bounds. The
        // left-hand test short-circuits before it is read. A stage answers only once its day has
        // announced it.
        if (currentStage >= 10 || stageCompleted[currentStage] || lastTriggeredDay < TRIGGER_DAYS[currentStage]) return;

        // Whitespace at either end is trimmed, though contains would match without it.
        String message = event.getMessage().getString().toLowerCase().trim();
        String expectedWord = CODE_WORDS[currentStage].toLowerCase();

        if (message.contains(expectedWord)) {
            // Cancelling keeps the accepted message out of normal chat, so only the story's reply
            // is shown.
            event.setCanceled(true);
            // If no server is available the word is consumed but the stage does not advance, so it
            // can be typed again.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {

                // Stage 9 runs the finale in place of a SUCCESS_RESPONSES entry.
                if (currentStage == 9) {
                    triggerFinale(server);
                } else {
                    broadcastToAll(server, SUCCESS_RESPONSES[currentStage]);
                }

                // After stage 9 this leaves currentStage at 10, which the first test in the guard
                // above catches.
                stageCompleted[currentStage] = true;
                currentStage++;
            }
        }
    }

    private static void triggerFinale(MinecraftServer server) {
        // Set before anything is sent, so both handlers return immediately from here on, even
        // while the delayed messages are still pending.
        isStoryFinished = true;


        HorrorModNetwork.sendToAllPlayers(new ActionPacket(ActionPacket.FINALE_SEQUENCE));
        WeW1919VisibleEntity.neutralize();

        // These tasks are queued on the server, the second 1.5 seconds and the third 3 seconds
        // after this handler returns, so the three messages appear in sequence while it ticks on.
        server.execute(() -> broadcastToAll(server, "§7§l[SYSTEM] §fИнициализация протокола завершения..."));

        // delayedExecutor waits off-thread and then hands the task to server::execute, so the
        // broadcast runs on the server thread. Both delays count from this call rather than from
        // each other.
        CompletableFuture.delayedExecutor(1500, TimeUnit.MILLISECONDS, server::execute).execute(() -> {
            broadcastToAll(server, "§4§lWeW1919: §rСпасибо... что вспомнили...");
        });

        CompletableFuture.delayedExecutor(3000, TimeUnit.MILLISECONDS, server::execute).execute(() -> {
            broadcastToAll(server, "§4§lWeW1919: §rЯ отпускаю вас. И себя...");
            broadcastToAll(server, "§c[SYSTEM] Сущность WeW1919 удалена из памяти.");
            broadcastToAll(server, "§a[SYSTEM] Мир восстановлен. Играйте спокойно.");
        });
    }

    private static void broadcastToAll(MinecraftServer server, String message) {
        // Each player online at send time gets the message; players who join later never see it,
        // and with nobody online it is dropped.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_5661_(Component.m_237113_(message), false);
        }
    }

    /**
     * Public and also called on server start; clearing isStoryFinished makes a finished story
     * playable again from stage 0.
     */
    public static void resetStory() {
        lastTriggeredDay = 0;
        currentStage = 0;
        stageCompleted = new boolean[10];
        SPAWNED_POSITIONS.clear();
        isStoryFinished = false;
    }
}
