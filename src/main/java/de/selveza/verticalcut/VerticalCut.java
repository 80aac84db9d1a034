package de.selveza.verticalcut;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Shared constants — the mod id and its logger. */
public final class VerticalCut {
    /**
     * The namespace of every id built through id(), and also the logger's name.
     */
    public static final String MOD_ID = "verticalcut";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private VerticalCut() {}

    /** {@code verticalcut:path} — an identifier in this mod's namespace. */
    public static Identifier id(String path) {
        // For example, id("fuel") gives verticalcut:fuel.
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
