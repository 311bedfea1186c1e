// Stand-in for DataFixerUpper's Codec: reads an A from data, here the loot modifiers' JSON.
package com.mojang.serialization;

import com.google.gson.JsonObject;

public interface Codec<A> {
    A parse(JsonObject json);
}
