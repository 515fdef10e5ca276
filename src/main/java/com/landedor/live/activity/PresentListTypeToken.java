/*
 * Gson type token for ArrayList<PresentEntity>. The subclass keeps the generic type so that Gson
 * can deserialize a present list.
 */
package com.landedor.live.activity;

import com.landedor.live.model.PresentEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PresentListTypeToken extends TypeToken<ArrayList<PresentEntity>> {
    final VideoPlayerActivity activity;

    PresentListTypeToken(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
