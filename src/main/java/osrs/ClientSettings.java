/*
 * Holds a scene position, plane and size for a movement test, canMove, that subclasses supply,
 * along with two static helpers. applySettings reacts to a changed setting index in a fixed order:
 * it refreshes the setting cache, invalidates interface state and updates widget-bound listeners.
 * Only then does it map the setting's stored value onto client state, chosen by the type the
 * config loader reports for that index. buildUrl assembles a web address from a host, the client's
 * environment code, a language id, an affiliate id and an optional path parameter.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kv")
public abstract class ClientSettings {
    @ObfuscatedName("ah")
    @ObfuscatedGetter(intValue = 843506147)
    public int sceneX;
    @ObfuscatedName("ao")
    @ObfuscatedGetter(intValue = -1048838837)
    public int sceneY;
    @ObfuscatedName("ay")
    @ObfuscatedGetter(intValue = 322017111)
    public int plane;
    @ObfuscatedName("az")
    @ObfuscatedGetter(intValue = 200025215)
    public int size;
    @ObfuscatedName("hq")
    static String serverTag;

    protected ClientSettings() {
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(IIILku;B)Z",
            garbageValue = "-42"
    )
    protected abstract boolean canMove(int x, int y);

    @ObfuscatedName("ne")
    @ObfuscatedSignature(
            signature = "(II)V",
            garbageValue = "-1359357041"
    )
    final static void applySettings(int setting) {
        SettingCache.refresh(setting);
        InterfaceState.invalidate();
        // Listeners whose widget is null are passed over; the walk starts at the deque's first
        // node and follows previousNode until it reaches null.
        for (SettingListener listener = (SettingListener)NodeDeque.takeFirst(SettingListener.listeners); listener != null; listener = (SettingListener)SettingListener.listeners.previousNode()) {
            if (listener.widget != null) {
                listener.update();
            }
        }

        int type;
        // A config type of 0 ties the setting to no client state, so only the refresh and listener
        // updates above take effect. For any other type the value is read from bufferA at the same
        // index.
        if ((type = ConfigLoader.loadConfig(setting).value) != 0) {
            int value = BitMasks.bufferA[setting];
            // Values 1 to 4 give gamma 0.9, 0.8, 0.7 and 0.6; value 0 or anything above 4 leaves
            // gamma unchanged.
            if (type == 1) {
                if (value == 1) {
                    Gamma.set(0.9D);
                }

                if (value == 2) {
                    Gamma.set(0.8D);
                }

                if (value == 3) {
                    Gamma.set(0.7D);
                }

                if (value == 4) {
                    Gamma.set(0.6D);
                }
            }

            // Types 3, 4 and 10 turn a step from 0 to 4 into a falling volume, where 0 is loudest
            // and 4 is silent. Type 3 uses 255, 192, 128, 64 and 0; types 4 and 10 use 127, 96,
            // 64, 32 and 0. Other values change nothing.
            if (type == 3) {
                if (value == 0) {
                    SharedState.setVolume(255);
                }

                if (value == 1) {
                    SharedState.setVolume(192);
                }

                if (value == 2) {
                    SharedState.setVolume(128);
                }

                if (value == 3) {
                    SharedState.setVolume(64);
                }

                if (value == 4) {
                    SharedState.setVolume(0);
                }
            }

            if (type == 4) {
                if (value == 0) {
                    SoundEffects.setVolume(127);
                }

                if (value == 1) {
                    SoundEffects.setVolume(96);
                }

                if (value == 2) {
                    SoundEffects.setVolume(64);
                }

                if (value == 3) {
                    SoundEffects.setVolume(32);
                }

                if (value == 4) {
                    SoundEffects.setVolume(0);
                }
            }

            if (type == 5) {
                // Only a value of exactly 1 gives true; 0, 2 or any other value gives false.
                client.field682 = value == 1;
            }

            if (type == 6) {
                client.field715 = value;
            }

            if (type == 10) {
                if (value == 0) {
                    AmbientSounds.setVolume(127);
                }

                if (value == 1) {
                    AmbientSounds.setVolume(96);
                }

                if (value == 2) {
                    AmbientSounds.setVolume(64);
                }

                if (value == 3) {
                    AmbientSounds.setVolume(32);
                }

                if (value == 4) {
                    AmbientSounds.setVolume(0);
                }
            }

            if (type == 17) {
                // Keeps the low 16 bits, so -1 becomes 65535.
                client.field721 = value & '\uffff';
            }

            if (type == 18) {
                // Looks up the option matching value among AttackOption.all(); when none matches
                // it falls back to the default option. Type 22 below does the same for field797.
                client.field838 = (AttackOption)ParamComposition.findByIndex(AttackOption.all(), value);
                if (client.field838 == null) {
                    client.field838 = AttackOption.defaultOption;
                }
            }

            if (type == 19) {
                // -1 is stored as is; any other value is masked to its low 11 bits (0 to 2047), so
                // 2048 becomes 0.
                if (value == -1) {
                    client.field674 = -1;
                } else {
                    client.field674 = value & 2047;
                }
            }

            if (type == 22) {
                client.field797 = (AttackOption)ParamComposition.findByIndex(AttackOption.all(), value);
                if (client.field797 == null) {
                    client.field797 = AttackOption.defaultOption;
                }
            }
        }

    }

    @ObfuscatedName("on")
    @ObfuscatedSignature(
            signature = "(Ljava/lang/String;ZB)Ljava/lang/String;",
            garbageValue = "59"
    )
    static String buildUrl(String host, boolean https) {
        String protocol;
        if (https) {
            protocol = "https://";
        } else {
            protocol = "http://";
        }

        if (client.field483 == 1) {
            host = host + "-wtrc";
        } else if (client.field483 == 2) {
            host = host + "-wtqa";
        } else if (client.field483 == 3) {
            host = host + "-wtwip";
        } else if (client.field483 == 5) {
            host = host + "-wti";
        } else if (client.field483 == 4) {
            host = "local";
        }

        String pathSuffix = "";
        if (SessionParams.pathParameter != null) {
            pathSuffix = "/p=" + SessionParams.pathParameter;
        }

        return protocol + host + '.' + "runescape.com" + "/l=" + LanguageSettings.languageId + "/a=" + AffiliateSettings.affiliateId + pathSuffix + "/";
    }


    // PathFinder's name for canMove.
    final boolean hasArrived(int x, int y) {
        return this.canMove(x, y);
    }
}
