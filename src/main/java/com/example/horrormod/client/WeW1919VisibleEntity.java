/*
 * Keeps a server-side haunting figure whose behaviour is driven by one aggression score, raised by
 * chat and player kills and mapped to a phase by updatePhase. Each server tick first rolls a spawn
 * chance, then runs the handler for the current phase, which moves the figure, applies effects or
 * attacks, and eventually hides it again. All of this lives in static fields shared by every
 * handler, and the whole state is broadcast every tick through SyncWeW1919Packet. On a client,
 * syncFromServer stores a mirror copy, and the public getters choose between the server fields and
 * that mirror.
 */
package com.example.horrormod.client;

import com.example.horrormod.network.ActionPacket;
import com.example.horrormod.network.HorrorModNetwork;
import com.example.horrormod.network.SyncWeW1919Packet;
import com.example.horrormod.story.StoryManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "horrormod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WeW1919VisibleEntity {
    /**
     * One generator shared by spawn rolls, apology luck, kill points, placement offsets, sound
     * pitch and damage rolls.
     */
    private static final Random RANDOM = new Random();
    /**
     * Server-side phase, written by updatePhase and reset by neutralize, and read by tick,
     * checkSpawning and spawn.
     */
    private static WeW1919Phase currentPhase = WeW1919Phase.INACTIVE;
    /**
     * Never lowered below zero by calmWithAmulet; each raise is followed by updatePhase so the
     * phase follows the score.
     */
    private static int aggressionLevel = 0;
    private static boolean isPresent = false;
    /**
     * Gates chat, kills and spawning; set once the day check in onServerTick passes and cleared
     * only in onServerStarting.
     */
    private static boolean dayTwoStarted = false;
    /**
     * Figure position, set by spawn or relocate and moved each tick by handleLethal; the Y value
     * always comes from findGround.
     */
    private static double npcX, npcY, npcZ;
    /**
     * All four counters are in ticks: despawnTimer is set to 600 at spawn, attackCooldown to 300
     * after a strike, lethalCooldown to 600 after a lethal visit ends, and phaseActionTimer counts
     * a lethal visit down from 1200.
     */
    private static int despawnTimer = 0;
    private static int attackCooldown = 0;
    private static int phaseActionTimer = 0;
    private static int lethalCooldown = 0;

    /**
     * Client-side mirror of the server fields above, written only by syncFromServer and read by
     * the getters when m_257720_ is false.
     */
    private static boolean clientIsPresent = false;
    private static double clientNpcX, clientNpcY, clientNpcZ;
    private static WeW1919Phase clientPhase = WeW1919Phase.INACTIVE;
    private static int clientAggressionLevel = 0;

    /**
     * Chooses which side effect executePhraseEffect applies after a chat trigger answers; NORMAL
     * falls to its default branch and does nothing.
     */
    public enum Type { NORMAL, EFFECTS, LIGHTNING_SOUND, SCREAMER_RAGE, KDEMONES_SPECIAL }

    /**
     * Linked maps keep insertion order, and that order decides which key the chat loop meets first
     * when a message contains several of them.
     */
    public static final Map<String, String> TRIGGERS = new LinkedHashMap<>();
    public static final Map<String, Type> TRIGGER_TYPES = new LinkedHashMap<>();

    static {

        register("прости", "поздно... прощать...", Type.NORMAL);
        register("извини", "извинения... не... работают...", Type.NORMAL);
        register("успокойся", "нельзя... успокоиться...", Type.NORMAL);
        register("пожалуйста", "пожалуйста... не... поможет...", Type.NORMAL);
        register("помоги мне", "я... не... помогаю...", Type.NORMAL);
        register("я не хотел", "хотел... не... важно...", Type.NORMAL);

        register("привет", "пр...иивет.", Type.NORMAL);
        register("здравствуй", "здрав...ствуй...", Type.NORMAL);
        register("добрый день", "день... не... добрый...", Type.NORMAL);
        register("как дела?", "б..оль..ноо..", Type.NORMAL);
        register("как ты?", "я... лучше... чем ты...", Type.NORMAL);
        register("что нового?", "ты... умрёшь... скоро...", Type.NORMAL);
        register("как жизнь?", "жизнь... иллюзия...", Type.EFFECTS);

        register("ты здесь?", "я все..гда рядом.)", Type.LIGHTNING_SOUND);
        register("ты меня видишь?", "я все..гда рядом.)", Type.LIGHTNING_SOUND);
        register("кто ты?", "я.. тот.. кто.. ждет..", Type.NORMAL);
        register("что ты?", "я... твой... кошмар...", Type.NORMAL);
        register("ты реальный", "реальность... это... сон...", Type.EFFECTS);
        register("ты живой", "я... никогда... не жил...", Type.NORMAL);
        register("ты человек", "я... был... когда-то...", Type.EFFECTS);
        register("ты демон", "хуже...", Type.LIGHTNING_SOUND);
        register("ты бог", "я... ниже... богов...", Type.NORMAL);
        register("ты призрак", "призраки... свободны... я... нет...", Type.NORMAL);
        register("ты умер", "смерть... это... начало...", Type.EFFECTS);

        register("где я?", "в.. ловушке..", Type.EFFECTS);
        register("где ты?", "везде... вокруг...", Type.NORMAL);
        register("где выход", "выхода... нет...", Type.NORMAL);
        register("куда идти", "никуда... всё... кончено...", Type.EFFECTS);
        register("где мы", "в... пустоте...", Type.NORMAL);
        register("где конец", "конца... не... будет...", Type.NORMAL);
        register("где начало", "начало... было... ошибкой...", Type.EFFECTS);

        register("что ты хочешь", "твою.. душу..", Type.SCREAMER_RAGE);
        register("что происходит", "это.. только.. начало..", Type.NORMAL);
        register("что делать", "молись...", Type.NORMAL);
        register("что это", "это... твой... конец...", Type.NORMAL);
        register("зачем ты здесь", "чтобы... напомнить... тебе...", Type.EFFECTS);
        register("зачем я здесь", "ты... сам... позвал... меня...", Type.LIGHTNING_SOUND);
        register("почему ты", "потому... что... могу...", Type.NORMAL);
        register("почему я", "потому... что... слаб...", Type.EFFECTS);
        register("почему здесь", "потому... что... судьба...", Type.NORMAL);

        register("уйди", "нельзя.. уйти..", Type.EFFECTS);
        register("помоги", "нет.. помощи..", Type.EFFECTS);
        register("спаси", "я... не... умею... спасать...", Type.NORMAL);
        register("остановись", "нельзя... остановить... неизбежное...", Type.EFFECTS);
        register("исчезни", "я... не... могу... исчезнуть...", Type.NORMAL);
        register("вернись", "я... никогда... не... уходил...", Type.LIGHTNING_SOUND);
        register("подойди", "я... уже... близко...", Type.NORMAL);
        register("отойди", "поздно... отступать...", Type.EFFECTS);
        register("беги", "беги... пока... можешь...", Type.NORMAL);
        register("кричи", "кричи... никто... не... услышит...", Type.NORMAL);
        register("плачь", "слёзы... не... помогут...", Type.NORMAL);
        register("смейся", "смех... последний...", Type.LIGHTNING_SOUND);

        register("страшно", "еще.. нет..", Type.NORMAL);
        register("я боюсь", "хорошо..", Type.NORMAL);
        register("мне страшно", "это... только... начало...", Type.NORMAL);
        register("я не боюсь", "ложь...", Type.LIGHTNING_SOUND);
        register("я вижу тебя", "нет... ты... не видишь...", Type.EFFECTS);
        register("я слышу тебя", "хорошо... слушай...", Type.NORMAL);
        register("я чувствую", "чувствуй... страх...", Type.EFFECTS);

        register("я хочу уйти", "нельзя... уйти...", Type.EFFECTS);
        register("я хочу жить", "хотеть... не... значит... иметь...", Type.NORMAL);
        register("я хочу умереть", "смерть... не... спасение...", Type.SCREAMER_RAGE);

        register("алмазы", "жадность... поглотит... тебя...", Type.SCREAMER_RAGE);
        register("золото", "жадность... поглотит... тебя...", Type.SCREAMER_RAGE);
        register("меч", "он... не... защитит...", Type.NORMAL);
        register("броня", "броня... не... спасёт... душу...", Type.NORMAL);
        register("еда", "ты... не... голоден... ещё...", Type.NORMAL);

        register("свет", "свет.. жжет..", Type.EFFECTS);
        register("темнота", "она.. любит.. тебя..", Type.NORMAL);
        register("огонь", "огонь... очищает...", Type.NORMAL);
        register("вода", "вода... не... смоет... грехи...", Type.NORMAL);
        register("дом", "дом... это... ловушка...", Type.EFFECTS);
        register("кровать", "сны... будут... кошмарами...", Type.EFFECTS);
        register("дверь", "дверь... заперта... навсегда...", Type.NORMAL);
        register("окно", "не... смотри... в... окно...", Type.LIGHTNING_SOUND);

        register("я умру", "мы... все... умрём...", Type.SCREAMER_RAGE);
        register("смерть", "смерть... близка...", Type.NORMAL);
        register("конец", "конец... начался...", Type.NORMAL);
        register("умри", "я... уже... мёртв...", Type.SCREAMER_RAGE);
        register("убей меня", "нет... удовольствия...", Type.NORMAL);
        register("живой", "ненадолго...", Type.NORMAL);
        register("мёртвый", "как... и... ты... скоро...", Type.EFFECTS);
        register("душа", "твоя... душа... моя...", Type.SCREAMER_RAGE);
        register("ад", "ад... здесь...", Type.EFFECTS);
        register("рай", "рая... нет...", Type.NORMAL);

        register("время", "время... вышло...", Type.NORMAL);
        register("сколько времени", "время... не... имеет... значения...", Type.NORMAL);
        register("долго", "вечность... перед... тобой...", Type.NORMAL);
        register("скоро", "очень... скоро...", Type.NORMAL);
        register("сейчас", "сейчас... или... никогда...", Type.NORMAL);
        register("вчера", "вчера... не... вернуть...", Type.NORMAL);
        register("завтра", "завтра... не... наступит...", Type.EFFECTS);
        register("сегодня", "сегодня... последний... день...", Type.LIGHTNING_SOUND);

        register("друг", "друзья... предают...", Type.NORMAL);
        register("враг", "врагов... нет... только... жертвы...", Type.NORMAL);
        register("семья", "семья... забыла... тебя...", Type.EFFECTS);
        register("мама", "мама... не... спасёт...", Type.NORMAL);
        register("папа", "папа... не... придёт...", Type.NORMAL);
        register("брат", "брат... оставил... тебя...", Type.NORMAL);
        register("сестра", "сестра... не... слышит...", Type.NORMAL);

        register("я не один", "мы.. всегда.. вместе..", Type.NORMAL);
        register("один", "одиночество... навсегда...", Type.EFFECTS);
        register("вместе", "вместе... в... аду...", Type.SCREAMER_RAGE);
        register("спасибо", "...", Type.NORMAL);
        register("пока", "не.. уходи..", Type.NORMAL);
        register("до свидания", "свидания... не... будет...", Type.NORMAL);
        register("ок", "хорошо... не... значит... безопасно...", Type.NORMAL);
        register("ладно", "ладно... не... спасёт...", Type.NORMAL);
        register("нет", "нет... это... ответ...", Type.NORMAL);
        register("да", "да... это... приговор...", Type.NORMAL);
        register("может быть", "может... быть... хуже...", Type.NORMAL);
        register("не знаю", "незнание... не... спасёт...", Type.NORMAL);
        register("понял", "понимание... не... поможет...", Type.NORMAL);
        register("круто", "круто... не... значит... безопасно...", Type.NORMAL);
        register("интересно", "интерес... убивает... кота...", Type.LIGHTNING_SOUND);


        register("иди на", "не.. надо.. так..", Type.SCREAMER_RAGE);
        register("пошел на", "ты.. пожалеешь..", Type.SCREAMER_RAGE);
        register("сука", "молчи..", Type.SCREAMER_RAGE);
        register("блять", "тише..", Type.SCREAMER_RAGE);
        register("нахуй", "я.. слышу.. всё..", Type.SCREAMER_RAGE);
        register("ублюдок", "твоё.. время..", Type.SCREAMER_RAGE);
        register("отвали", "я.. приду..", Type.SCREAMER_RAGE);
        register("пошел ты", "я.. уже.. тут..", Type.SCREAMER_RAGE);
        register("заткнись", "ты.. не.. приказываешь..", Type.SCREAMER_RAGE);
        register("мудак", "сам... ты...", Type.SCREAMER_RAGE);
        register("придурок", "глупость... наказуема...", Type.SCREAMER_RAGE);
        register("идиот", "идиот... как... и... ты...", Type.SCREAMER_RAGE);

        register("Finch", "0/15/0...", Type.NORMAL);
        register("Иван Петрович", "Я боюсь... его...", Type.EFFECTS);
        register("GreyMoth", "страшно?)", Type.KDEMONES_SPECIAL);
        register("pinecone5678", "прости... друг..", Type.NORMAL);
        register("пайнкон", "он... знал... слишком... много...", Type.LIGHTNING_SOUND);
        register("кто создал тебя", "тот... кто... боится... тишины...", Type.NORMAL);
        register("что ты делаешь", "жду... когда ты... моргнешь...", Type.NORMAL);
        register("кто создал этот мод", "тот... кто... хотел... напугать...", Type.NORMAL);

        register("WeW1919", "это... моё... имя...", Type.LIGHTNING_SOUND);
    }

    /**
     * Both maps get the same lowercased key, so mixed-case keys such as "WeW1919" still match the
     * lowercased chat text. Registering a key twice overwrites the response and type but keeps the
     * key's first position in the iteration order.
     */
    private static void register(String key, String response, Type type) {
        TRIGGERS.put(key.toLowerCase(), response);
        TRIGGER_TYPES.put(key.toLowerCase(), type);
    }

    /**
     * Clears the phase, the score, presence and every timer, but leaves dayTwoStarted alone. It
     * then removes three effects from each online player and pushes the cleared state to clients.
     * With no running server, only the fields are reset.
     */
    public static void neutralize() {
        currentPhase = WeW1919Phase.INACTIVE;
        aggressionLevel = 0;
        isPresent = false;
        despawnTimer = 0;
        attackCooldown = 0;
        phaseActionTimer = 0;
        lethalCooldown = 0;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                p.m_21195_(MobEffects.f_216964_);
                p.m_21195_(MobEffects.f_19610_);
                p.m_21195_(MobEffects.f_19597_);
            }
            syncToAllClients(server);
        }
    }

    /**
     * Static fields outlive a single server in the same process, so everything is reset here and
     * day two must be reached again.
     */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        neutralize();
        dayTwoStarted = false;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick by reacting only to the END phase; the START phase would double every
        // timer.
        if (event.phase != TickEvent.Phase.END) return;
        if (StoryManager.isStoryFinished) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // This latches once per server start. neutralize leaves it set, so after it INACTIVE still
        // spawns at 1 in 2000.
        if (!dayTwoStarted && server.m_129783_().m_46468_() >= 24000L) {
            dayTwoStarted = true;
            // Sent once, since the flag set just above blocks this branch for the rest of the
            // server's life.
            broadcastToAll("§4§l✦ §cWeW1919 §4§lприсоединился к миру ✦ ");
        }
        // The state is synced every tick even when nothing changed, so clients trail the server by
        // at most one packet.
        serverTick();
        syncToAllClients(server);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs on the client each tick to remove the short effect it keeps applying before
        // leftovers linger.
        if (event.phase == TickEvent.Phase.END) {
            cleanBuggedEffects();
        }
    }

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        // Skipped when the player's level reports f_46443_; the rest of the method changes
        // server-side state only.
        if (event.getPlayer().m_9236_().f_46443_) return;
        if (StoryManager.isStoryFinished) return;

        // Если 2-й день НЕ наступил — выходим
        if (!dayTwoStarted) return;

        // Lowercased and trimmed, so all checks below use plain substring matching on lowercase
        // text.
        String msg = event.getMessage().getString().toLowerCase().trim();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Плохие слова
        if (msg.contains("сука") || msg.contains("блять") || msg.contains("нахуй")
                || msg.contains("пизд") || msg.contains("хуй")) {
            // Checked before apologies and triggers, so a message holding both a listed substring
            // and an apology word counts only here. For example, with the score at 35, one such
            // message gives 45, and updatePhase switches to AGGRESSIVE.
            aggressionLevel += 10;
            updatePhase();
            syncToAllClients(server);
            HorrorModNetwork.sendToAllPlayers(new ActionPacket(ActionPacket.TRIGGER_SCREAMER));
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
            }
            broadcastToAll("§c[WeW1919] АГРЕССИЯ! Новый уровень: " + aggressionLevel);
            broadcastToAll("§4§lWeW1919: §rмолчи.. ");
            return;
        }

        // Извинения
        if (msg.contains("прости") || msg.contains("извини") || msg.contains("пожалуйста")) {
            // nextInt(100) < 3 accepts only 0, 1 and 2, a 3 in 100 chance; on success the score
            // drops by 10 and the figure hides.
            if (RANDOM.nextInt(100) < 3) {
                calmWithAmulet();
                syncToAllClients(server);
                broadcastToAll("§a[WeW1919] §2Твои слова... услышаны... ");
            } else {
                broadcastToAll("§c[WeW1919] §4Слова... пусты... ");
            }
            return;
        }

        // Обычные триггеры
        for (Map.Entry<String, String> entry : TRIGGERS.entrySet()) {
            // Only the first matching key in insertion order starts the search, and at most one
            // response is sent per message.
            if (msg.contains(entry.getKey())) {
                // A longer registered phrase in the message that holds this key, such as "ладно"
                // around "ад", answers in its place.
                String key = entry.getKey();
                for (String longer : TRIGGERS.keySet()) {
                    // The inner scan covers every key and can replace the match again, so the last
                    // longer key in map order that holds the current key and appears in the
                    // message wins.
                    if (longer.length() > key.length() && longer.contains(key) && msg.contains(longer)) key = longer;
                }
                String response = TRIGGERS.get(key);
                Type type = TRIGGER_TYPES.get(key);
                // The effect runs before the reply is broadcast, so a SCREAMER_RAGE answer already
                // reflects the raised score in the sync sent inside.
                executePhraseEffect(type, event.getPlayer(), server);
                broadcastToAll("§4§lWeW1919: §r " + response);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onEntityKill(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (StoryManager.isStoryFinished) return;

        if (!dayTwoStarted) return;

        // Only kills whose m_7639_ source is a ServerPlayer count, so deaths from mobs or the
        // environment leave the score as it is.
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof ServerPlayer) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                // nextInt(3) gives 0 to 2, so each kill adds 1, 2 or 3 points.
                int points = 1 + RANDOM.nextInt(3);
                aggressionLevel += points;
                updatePhase();
                syncToAllClients(server);
            }
        }
    }

    /**
     * Each player gets the text as a literal component, so the section-sign colour codes in the
     * strings are passed through unchanged.
     */
    private static void broadcastToAll(String text) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                p.m_5661_(Component.m_237113_(text), false);
            }
        }
    }

    /**
     * Acts only on the player who wrote the message, except the screamer packet, which goes to
     * everyone.
     */
    private static void executePhraseEffect(Type type, ServerPlayer player, MinecraftServer server) {
        switch (type) {
            case EFFECTS:
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false));
                break;
            case LIGHTNING_SOUND:
                // The bolt is created in the player's own level and placed at their feet; when
                // creation returns null, this case does nothing.
                LightningBolt bolt = EntityType.f_20465_.m_20615_(player.m_9236_());
                if (bolt != null) {
                    bolt.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                    player.m_9236_().m_7967_(bolt);
                }
                break;
            case SCREAMER_RAGE:
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                HorrorModNetwork.sendToAllPlayers(new ActionPacket(ActionPacket.TRIGGER_SCREAMER));
                // Five points per rage phrase, so eight of them take a score of 0 to 40, the
                // AGGRESSIVE threshold.
                aggressionLevel += 5;
                updatePhase();
                syncToAllClients(server);
                break;
            case KDEMONES_SPECIAL:
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));
                // Amplifier 2 here against 0 everywhere else makes this the strongest effect in
                // the switch, lasting 100 ticks.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2, false, false));
                break;
            default:
                break;
        }
    }

    private static void serverTick() {
        tick();
    }

    /**
     * Spawning is checked first, so a figure that appears this tick is already handled and its
     * timer counted down in the same tick.
     */
    private static void tick() {
        checkSpawning();
        if (!isPresent) return;

        // Counts down from 600 at spawn, so a non-lethal visit that no handler ends lasts 600
        // ticks.
        despawnTimer--;
        if (attackCooldown > 0) attackCooldown--;

        switch (currentPhase) {
            case WATCHING: handleWatching(); break;
            case AGGRESSIVE: handleAggressive(); break;
            case LETHAL: handleLethal(); break;
            default: break;
        }

        // LETHAL visits ignore despawnTimer. They end only through the timer in handleLethal
        // or after a hit.
        if (despawnTimer <= 0 && currentPhase != WeW1919Phase.LETHAL) {
            isPresent = false;
        }
    }

    /**
     * Sends the full snapshot rather than changes, so a client that missed a packet is corrected
     * by the next one.
     */
    private static void syncToAllClients(MinecraftServer server) {
        HorrorModNetwork.sendToAllPlayers(
                new SyncWeW1919Packet(isPresent, npcX, npcY, npcZ, currentPhase, aggressionLevel)
        );
    }

    /**
     * Called on the client with the packet's contents; it only stores values, and the getters
     * decide when to read them.
     */
    public static void syncFromServer(boolean isPresent, double x, double y, double z,
                                      WeW1919Phase phase, int aggression) {
        clientIsPresent = isPresent;
        clientNpcX = x;
        clientNpcY = y;
        clientNpcZ = z;
        clientPhase = phase;
        clientAggressionLevel = aggression;
    }

    private static void checkSpawning() {
        if (StoryManager.isStoryFinished) return;
        if (!dayTwoStarted) return;

        // lethalCooldown blocks new spawns until it reaches zero, and it is counted down only in
        // the branch below, while the figure is present or cooling down.
        if (!isPresent && lethalCooldown <= 0) {
            // Each tick succeeds with chance 1 in the value, so WATCHING averages about 1200 ticks
            // between visits and LETHAL about 300. The switch covers every phase that its cases
            // name.
            int chance = switch (currentPhase) {
                case WATCHING -> 1200;
                case AGGRESSIVE -> 600;
                case LETHAL -> 300;
                case INACTIVE -> 2000;
            };
            if (RANDOM.nextInt(chance) == 0) {
                spawn();
            }
            return;
        }
        if (lethalCooldown > 0) lethalCooldown--;
    }

    private static void spawn() {
        // Presence and timers are set before the player check, so with nobody online the figure is
        // marked present at its old position.
        isPresent = true; despawnTimer = 600; phaseActionTimer = 0;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.m_6846_().m_11314_().isEmpty()) return;
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        // Picks one online player uniformly; the figure is placed relative to that player only.
        ServerPlayer target = players.get(RANDOM.nextInt(players.size()));
        // Появляется за спиной выбранного игрока
        double angle = Math.toRadians(target.m_146908_() + 180 + (RANDOM.nextDouble() * 40 - 20));
        // sin goes with X and cos with Z here, which matches the 180-degree offset above.
        // handleLethal pairs them the other way around for its own atan2, so each place must
        // stay consistent with itself.
        npcX = target.m_20185_() + Math.sin(angle) * 7;
        // With yaw 0 and no spread, the angle is 180 degrees, sin gives 0 and cos gives -1, so the
        // figure lands 7 blocks toward negative Z from the player.
        npcZ = target.m_20189_() + Math.cos(angle) * 7;
        npcY = findGround(npcX, npcZ, target.m_9236_());
        // The harsh lines are used in LETHAL or at a score of 80 or more, otherwise the softer
        // set; each set has three lines chosen evenly.
        String msg = (currentPhase == WeW1919Phase.LETHAL || aggressionLevel >= 80)
                ? (new String[]{"ТЫ МЁРТВ... ", "БЕГИ... ", "НЕТ СПАСЕНИЯ... "})[RANDOM.nextInt(3)]
                : (new String[]{"я здесь... ", "привет... ", "обернись... "})[RANDOM.nextInt(3)];
        broadcastToAll("§4§lWeW1919: §r " + msg);
        syncToAllClients(server);
    }

    /**
     * Ends the visit as soon as any player's m_20275_ value to the figure drops below 16.0; only
     * the first such player in list order gets the effect.
     */
    private static void handleWatching() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p.m_20275_(npcX, npcY, npcZ) < 16.0) {
                p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false));
                isPresent = false;
                break;
            }
        }
    }

    private static void handleAggressive() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // At most one player per ready tick is struck, the first in list order whose m_20275_
        // value is below 400.0, and the 300-tick cooldown then blocks further strikes.
        if (attackCooldown <= 0) {
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                if (p.m_20275_(npcX, npcY, npcZ) < 400.0) {
                    LightningBolt bolt = EntityType.f_20465_.m_20615_(p.m_9236_());
                    if (bolt != null) {
                        bolt.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
                        p.m_9236_().m_7967_(bolt);
                    }
                    p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 160, 0, false, false));
                    attackCooldown = 300;
                    break;
                }
            }
        }
        // A second check with the smaller threshold of 9.0 ends the visit after one screamer, and
        // the sound plays for every online player.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_20275_(npcX, npcY, npcZ) < 9.0) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false));
                HorrorModNetwork.sendToAllPlayers(new ActionPacket(ActionPacket.TRIGGER_SCREAMER));
                for (ServerPlayer p : server.m_6846_().m_11314_()) {
                    p.m_6330_(SoundEvents.f_11922_, SoundSource.HOSTILE, 2.5f, 0.8f + RANDOM.nextFloat() * 0.4f);
                }
                isPresent = false;
                break;
            }
        }
    }

    private static void handleLethal() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Zero marks a fresh visit, since spawn resets this timer, so each lethal visit runs at
        // most 1200 ticks. When it runs out, the figure hides and spawning pauses for 600 ticks.
        if (phaseActionTimer == 0) phaseActionTimer = 1200;
        phaseActionTimer--;
        if (phaseActionTimer <= 0) { isPresent = false; lethalCooldown = 600; return; }
        ServerPlayer nearest = null; double nearestDist = Double.MAX_VALUE;
        // One pass finds the closest player and applies a 40-tick effect to everyone whose
        // m_20275_ value is below 900.0.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            double d = p.m_20275_(npcX, npcY, npcZ);
            if (d < nearestDist) { nearestDist = d; nearest = p; }
            if (d < 900.0) p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false));
        }
        if (nearest != null) {
            // Двигается к ближайшему игроку
            double dx = nearest.m_20185_() - npcX, dz = nearest.m_20189_() - npcZ;
            // atan2 here takes dz first and dx second, which pairs cos with X and sin with Z, the
            // opposite of spawn.
            double angle = Math.atan2(dz, dx);
            // The figure moves 0.45 blocks per tick straight toward the nearest player, for
            // example 9 blocks in 20 ticks, and is then snapped to the ground.
            npcX += Math.cos(angle) * 0.45; npcZ += Math.sin(angle) * 0.45;
            npcY = findGround(npcX, npcZ, nearest.m_9236_());
            // Clears a 3 by 3 column, three blocks high, at the figure's new spot on each tick it
            // moves.
            if (aggressionLevel >= 80) breakBlocks(new BlockPos((int)Math.floor(npcX), (int)npcY, (int)Math.floor(npcZ)), nearest.m_9236_());
            if (nearestDist < 4.0) {
                HorrorModNetwork.sendToAllPlayers(new ActionPacket(ActionPacket.TRIGGER_SCREAMER));
                for (ServerPlayer p : server.m_6846_().m_11314_()) {
                    p.m_6330_(SoundEvents.f_11922_, SoundSource.HOSTILE, 2.0f, 1.2f + RANDOM.nextFloat() * 0.3f);
                }
                // nextInt(5) == 0 gives 1 in 5 hits with the heavy 100-damage source; the others
                // deal 6.0 with a different source.
                if (aggressionLevel >= 80 && RANDOM.nextInt(5) == 0) {
                    nearest.m_6469_(nearest.m_269291_().m_269264_(), 100);
                } else {
                    nearest.m_6469_(nearest.m_269291_().m_269425_(), 6.0F);
                }
                // With more than 100 ticks left, the figure jumps near a random player and keeps
                // hunting; otherwise the visit ends with the 600-tick cooldown.
                if (phaseActionTimer > 100) relocate(); else { isPresent = false; lethalCooldown = 600; }
            }
        }
    }

    private static void breakBlocks(BlockPos pos, Level level) {
        // Covers x and z from -1 to 1 and y from 0 to 2 around pos, 27 positions in total.
        for (int x = -1; x <= 1; x++) for (int y = 0; y <= 2; y++) for (int z = -1; z <= 1; z++) {
            BlockPos p = pos.m_7918_(x, y, z);
            // Неразрушимые блоки имеют отрицательную прочность
            if (level.m_8055_(p).m_60800_(level, p) >= 0)
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /**
     * Each axis gets an offset from -10 up to but not including 10 around a random online player;
     * with nobody online, the position stays unchanged.
     */
    private static void relocate() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.m_6846_().m_11314_().isEmpty()) return;
        ServerPlayer p = server.m_6846_().m_11314_().get(RANDOM.nextInt(server.m_6846_().m_11314_().size()));
        npcX = p.m_20185_() + (RANDOM.nextDouble() * 20 - 10);
        npcZ = p.m_20189_() + (RANDOM.nextDouble() * 20 - 10);
        npcY = findGround(npcX, npcZ, p.m_9236_());
    }

    /**
     * Walks down from the m_151558_ height of the level while the block passes m_60795_ and y is
     * above m_141937_. It returns one above where it stopped, so the result is the cell on top of
     * the highest block that fails m_60795_.
     */
    private static double findGround(double x, double z, Level level) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int)Math.floor(x), level.m_151558_(), (int)Math.floor(z));
        while (pos.m_123342_() > level.m_141937_() && level.m_8055_(pos).m_60795_())
            pos.m_122184_(0, -1, 0);
        return pos.m_123342_() + 1;
    }

    /**
     * Removes the effect once m_19557_ reports 2 or fewer remaining ticks, so a nearly expired
     * instance is dropped a little early on the client.
     */
    private static void cleanBuggedEffects() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_21023_(MobEffects.f_216964_)) {
            MobEffectInstance e = mc.f_91074_.m_21124_(MobEffects.f_216964_);
            if (e != null && e.m_19557_() <= 2) mc.f_91074_.m_21195_(MobEffects.f_216964_);
        }
    }

    /**
     * Reduces the score by 10 without going below zero and ends any current visit; from 5 this
     * gives 0 and the INACTIVE phase.
     */
    public static void calmWithAmulet() { aggressionLevel = Math.max(0, aggressionLevel - 10); updatePhase(); isPresent = false; }
    /**
     * Thresholds run from high to low: 80 or more gives LETHAL, 40 to 79 AGGRESSIVE, 1 to 39
     * WATCHING, and 0 or less INACTIVE. For example, 79 maps to AGGRESSIVE.
     */
    public static void updatePhase() {
        if (aggressionLevel >= 80) currentPhase = WeW1919Phase.LETHAL;
        else if (aggressionLevel >= 40) currentPhase = WeW1919Phase.AGGRESSIVE;
        else if (aggressionLevel >= 1) currentPhase = WeW1919Phase.WATCHING;
        else currentPhase = WeW1919Phase.INACTIVE;
    }

    /**
     * Every getter below uses the same rule: with no Minecraft instance or no f_91073_ it returns
     * a default. When m_257720_ is true it reads the server fields directly, otherwise the mirror
     * that syncFromServer filled.
     */
    public static boolean isPresent() {
        Minecraft m = Minecraft.m_91087_();
        return m != null && m.f_91073_ != null ? (m.m_257720_() ? isPresent : clientIsPresent) : false;
    }
    public static double getNpcX() {
        Minecraft m = Minecraft.m_91087_();
        return m != null && m.f_91073_ != null ? (m.m_257720_() ? npcX : clientNpcX) : 0.0;
    }
    public static double getNpcY() {
        Minecraft m = Minecraft.m_91087_();
        return m != null && m.f_91073_ != null ? (m.m_257720_() ? npcY : clientNpcY) : 0.0;
    }
    public static double getNpcZ() {
        Minecraft m = Minecraft.m_91087_();
        return m != null && m.f_91073_ != null ? (m.m_257720_() ? npcZ : clientNpcZ) : 0.0;
    }
    public static WeW1919Phase getCurrentPhase() {
        Minecraft m = Minecraft.m_91087_();
        return m != null && m.f_91073_ != null ? (m.m_257720_() ? currentPhase : clientPhase) : WeW1919Phase.INACTIVE;
    }
    public static int getAggressionLevel() {
        Minecraft m = Minecraft.m_91087_();
        return m != null && m.f_91073_ != null ? (m.m_257720_() ? aggressionLevel : clientAggressionLevel) : 0;
    }
}
