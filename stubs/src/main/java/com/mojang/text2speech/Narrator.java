// Stand-in for Minecraft's text-to-speech device (not its code): logs each line it would speak and keeps it.
package com.mojang.text2speech;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Narrator {
    /** Everything said so far, in order, for the example and the tests. */
    public static final List<String> SPOKEN = new ArrayList<>();
    private static final Logger LOGGER = LoggerFactory.getLogger(Narrator.class);
    private static final Narrator NARRATOR = new Narrator();

    public static Narrator getNarrator() {
        return NARRATOR;
    }

    public void say(String text, boolean interrupt) {
        LOGGER.debug("Narrator says '{}'", text);
        SPOKEN.add(text);
    }
}
