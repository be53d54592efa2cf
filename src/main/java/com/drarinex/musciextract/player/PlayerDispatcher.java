/*
 * Routes MediaEvents posted on the EventBus default bus to registered PlayerControl instances. The
 * single dispatcher is created lazily by getInstance and subscribes itself in its constructor, so
 * events reach onEvent only after getInstance has been called once. onEvent chooses an operation
 * from event.action and drops invalid arguments. It then passes event.playerType to a loop that
 * asks selectPlayer whether each map entry matches. The id-to-player map and the id counter are
 * shared by registration, id generation and dispatch.
 */
package com.drarinex.musciextract.player;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import event.MediaEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播放器事件分发器。
 * <p>
 * 统一维护注册的 {@link PlayerControl} 实例，响应 {@link MediaEvent} 触发的播放指令，
 * 包括播放、暂停、跳转、音量、调速、旋转、翻转及释放等操作，实现多播放器场景下的协调控制。
 */
public class PlayerDispatcher {
    /**
     * Created on the first getInstance call and never reset by this class.
     */
    private static PlayerDispatcher instance;
    /**
     * Keyed by registration id, so registering an id again replaces the earlier player; HashMap
     * iteration order is unspecified, so matching players receive a command in no fixed order.
     */
    private HashMap<Integer, PlayerControl> players;
    /** Next candidate for generateId(); starts above the type values 1, 2 and 3. */
    private int nextId = 4;

    /**
     * Every dispatch loop walks all entries and acts on those that selectPlayer returns. A
     * player's method must not register or unregister while a loop runs, because changing the
     * HashMap during iteration over its entry set can throw ConcurrentModificationException.
     */
    private void pausePlayers(int playerType) {
        for (Map.Entry<Integer, PlayerControl> entry : this.players.entrySet()) {
            PlayerControl player = this.selectPlayer(playerType, entry);
            if (player != null) {
                player.pause();
            }
        }

    }

    private void releasePlayers(int playerType) {
        for (Map.Entry<Integer, PlayerControl> entry : this.players.entrySet()) {
            PlayerControl player = this.selectPlayer(playerType, entry);
            if (player != null) {
                player.release();
            }
        }

    }

    private void startPlayers(int playerType) {
        for (Map.Entry<Integer, PlayerControl> entry : this.players.entrySet()) {
            PlayerControl player = this.selectPlayer(playerType, entry);
            if (player != null) {
                player.start();
            }
        }

    }

    private void seekPlayers(int playerType, int index) {
        for (Map.Entry<Integer, PlayerControl> entry : this.players.entrySet()) {
            PlayerControl player = this.selectPlayer(playerType, entry);
            if (player != null) {
                player.seekTo(index);
            }
        }

    }

    private void setVolumePlayers(int playerType, float volume) {
        for (Map.Entry<Integer, PlayerControl> entry : this.players.entrySet()) {
            PlayerControl player = this.selectPlayer(playerType, entry);
            if (player != null) {
                player.setVolume(volume);
            }
        }

    }

    private void setSpeedPlayers(int playerType, float speed) {
        for (Map.Entry<Integer, PlayerControl> entry : this.players.entrySet()) {
            PlayerControl player = this.selectPlayer(playerType, entry);
            if (player != null) {
                player.setSpeed(speed);
            }
        }

    }

    private void setRotatePlayers(int playerType, int rotate) {
        for (Map.Entry<Integer, PlayerControl> entry : this.players.entrySet()) {
            PlayerControl player = this.selectPlayer(playerType, entry);
            if (player != null) {
                player.setRotate(rotate);
            }
        }

    }

    private void setFlipPlayers(int playerType, String flip) {
        for (Map.Entry<Integer, PlayerControl> entry : this.players.entrySet()) {
            PlayerControl player = this.selectPlayer(playerType, entry);
            if (player != null) {
                player.setFlip(flip);
            }
        }

    }

    private boolean isVideoView(PlayerControl player) {
        return (player instanceof VideoView);
    }

    private boolean isAudioView(PlayerControl player) {
        return (player instanceof AudioView);
    }

    // playerType：1 全部，2 视频，3 音频，其余按注册 ID 匹配
    private PlayerControl selectPlayer(int playerType, Map.Entry<Integer, PlayerControl> entry) {
        // Example: with a VideoView under id 4 and an AudioView under id 5, type 2 selects only id
        // 4, type 5 selects only id 5, and type 1 selects both; a player stored under id 1, 2 or 3
        // can never be picked out alone, since those values are read as types first.
        if (entry == null) {
            return null;
        }
        int id = entry.getKey();
        PlayerControl player = entry.getValue();
        switch (playerType) {
            case 1:
                return player;
            case 2:
                if (isVideoView(player)) {
                    return player;
                }
                break;
            case 3:
                if (isAudioView(player)) {
                    return player;
                }
                break;
            default:
                if (id == playerType) {
                    return player;
                }
        }
        return null;
    }

    /**
     * 获取播放器分发器单例。
     *
     * @return PlayerDispatcher 实例
     */
    public static PlayerDispatcher getInstance() {
        // The constructor, and with it the EventBus registration, runs here on the first call.
        if (instance == null) {
            instance = new PlayerDispatcher();
        }
        return instance;
    }

    /**
     * 注册播放器实例。
     *
     * @param id     播放器类型或唯一标识
     * @param player 播放控制器
     */
    public void register(int id, PlayerControl player) {
        // A player stored under 1, 2 or 3 is reachable only through its type filter or type 1;
        // generateId never returns those ids.
        players.put(id, player);
    }

    /**
     * 清空所有已注册的播放器。
     */
    public void unregisterAll() {
        // Only drops the references; it does not call release on the removed players.
        players.clear();
    }

    /**
     * 生成简易播放器 ID。
     *
     * @return 未注册过的新 ID
     */
    public int generateId() {
        // Each call returns a new id that is not already registered and is never 1, 2 or 3,
        // which selectPlayer reads as a type.
        int id;
        // Example: with ids 4 and 5 already taken through register() and nextId at 4, the loop
        // skips 4 and 5, returns 6 and leaves nextId at 7.
        do {
            id = nextId++;
        } while (id >= 1 && id <= 3 || players.containsKey(id));
        return id;
    }

    /**
     * 判断指定类型的播放器是否存在正在播放的实例。
     *
     * @param playerType 播放器类型
     * @return true 表示存在正在播放的播放器
     */
    public boolean isAnyPlaying(int playerType) {
        // ORs isPlaying over every matching player without stopping early, so the result is false
        // when nothing matches.
        boolean playing = false;
        for (Map.Entry<Integer, PlayerControl> entry : this.players.entrySet()) {
            PlayerControl player = this.selectPlayer(playerType, entry);
            if (player != null) {
                playing |= player.isPlaying();
            }
        }
        return playing;
    }

    /**
     * 移除已注册的播放器实例。
     *
     * @param id 播放器 ID 或类型
     */
    public void unregister(int id) {
        // Removing an id that is not registered does nothing.
        if (players.containsKey(id)) {
            players.remove(id);
        }
    }

    /**
     * Uses EventBus's default posting mode, so the players' methods run on whichever thread posted
     * the event. A negative seekPosition, volume, speed or rotate, or an empty or null flip,
     * cancels the command, and unknown actions are ignored. Example: action 4 with volume 0.5 and
     * playerType 2 sets volume 0.5 on every registered VideoView.
     */
    @Subscribe
    public void onEvent(MediaEvent event) {
        if (event == null) {
            return;
        }
        switch (event.action) {
            case 1: // 播放
                startPlayers(event.playerType);
                break;
            case 3: // 跳转
                if (event.seekPosition >= 0) {
                    seekPlayers(event.playerType, event.seekPosition);
                }
                break;
            case 2: // 暂停
                pausePlayers(event.playerType);
                break;
            case 8: // 释放
                releasePlayers(event.playerType);
                break;
            case 4: // 音量
                if (event.volume >= 0) {
                    setVolumePlayers(event.playerType, event.volume);
                }
                break;
            case 5: // 速度
                if (event.speed >= 0) {
                    setSpeedPlayers(event.playerType, event.speed);
                }
                break;
            case 6: // 旋转
                if (event.rotate >= 0) {
                    setRotatePlayers(event.playerType, event.rotate);
                }
                break;
            case 7: // 翻转
                if (!TextUtils.isEmpty(event.flip)) {
                    setFlipPlayers(event.playerType, event.flip);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Private, so getInstance is the only way in; registering with the default EventBus here is
     * what makes onEvent receive MediaEvents.
     */
    private PlayerDispatcher() {
        this.players = new HashMap();
        this.players.clear();
        EventBus.getDefault().register(this);
    }
}
