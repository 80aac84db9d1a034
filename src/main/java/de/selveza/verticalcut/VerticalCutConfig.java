/*
 * Holds the user's overlay and fuel settings as one lazily created instance, read from
 * verticalcut.json in the loader's config directory and written back by save. get loads on the
 * first call. load falls back to a default instance when the file is absent, unreadable or not
 * valid JSON. Both load and save pass through clamp, so every value handed out or written stays
 * within the limits declared at the top.
 */
package de.selveza.verticalcut;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** JSON-backed user config. GSON serialises the public fields directly. */
public final class VerticalCutConfig {
	public static final int OPACITY_LEVELS = 7;
	public static final int MIN_SIZE = 64;
	public static final int MAX_SIZE = 256;
	public static final int MAX_MARGIN = 64;
	public static final int MIN_SECONDS_PER_COAL = 60;
	public static final int MAX_SECONDS_PER_COAL = 600;

	/** Figure palette. [argb] already has the alpha channel forced high. */
	public enum FigureColor {
		YELLOW(0xFFFFDC28), RED(0xFFFF5050), ORANGE(0xFFFF9020), GREEN(0xFF50E050),
		CYAN(0xFF50E0FF), MAGENTA(0xFFFF60FF), WHITE(0xFFFFFFFF);

		public final int argb;

		FigureColor(int argb) {
			this.argb = argb;
		}
	}

	public enum Corner {
		TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

		public boolean right() {
			return this == TOP_RIGHT || this == BOTTOM_RIGHT;
		}

		public boolean bottom() {
			return this == BOTTOM_LEFT || this == BOTTOM_RIGHT;
		}
	}

	/**
	 * Pretty printing keeps the saved file readable for hand editing, and clamp then repairs
	 * whatever such editing breaks.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("verticalcut.json");
	private static VerticalCutConfig instance;

	public boolean visible = true;
	/** Only scan with the tube in hand, not just carried. */
	public boolean crtInHand = true;
	public Corner corner = Corner.TOP_LEFT;
	public int margin = 4;
	public int size = 128;
	/** 1..OPACITY_LEVELS. */
	public int opacity = 6;
	/** Seconds a coal lasts. */
	public int secondsPerCoal = 240;
	public boolean sounds = true;
	public FigureColor figureColor = FigureColor.YELLOW;
	public int zoom = 2;
	public boolean colorBlind = false;

	/**
	 * Loads at most once; later calls return the same object, so changes made to it are seen
	 * everywhere and only reach disk through save.
	 */
	public static VerticalCutConfig get() {
		if (instance == null) {
			instance = load();
		}
		return instance;
	}

	private static VerticalCutConfig load() {
		VerticalCutConfig config = null;
		if (Files.exists(FILE)) {
			try (Reader reader = Files.newBufferedReader(FILE)) {
				config = GSON.fromJson(reader, VerticalCutConfig.class);
			} catch (IOException | RuntimeException e) { // JsonSyntaxException
				VerticalCut.LOGGER.warn("Could not read {}, using defaults", FILE, e);
			}
		}
		// Gson returns null for an empty file, and a failed read also leaves config null, so both
		// cases end up with the defaults.
		if (config == null) {
			config = new VerticalCutConfig();
		}
		config.clamp();
		return config;
	}

	/**
	 * Clamping before writing corrects an out-of-range value in the live object as well as in the
	 * file.
	 */
	public void save() {
		clamp();
		try {
			Files.createDirectories(FILE.getParent());
			try (Writer writer = Files.newBufferedWriter(FILE)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException e) {
			VerticalCut.LOGGER.warn("Could not write {}", FILE, e);
		}
	}

	/**
	 * Repairs missing enum values and out-of-range numbers, e.g. from a
	 * hand-edited file.
	 */
	private void clamp() {
		if (corner == null) {
			corner = Corner.TOP_LEFT;
		}
		if (figureColor == null) {
			figureColor = FigureColor.YELLOW;
		}
		// Example: a hand-written size of 300 becomes 256, and an opacity of 0 becomes 1.
		margin = Math.clamp(margin, 0, MAX_MARGIN);
		size = Math.clamp(size, MIN_SIZE, MAX_SIZE);
		opacity = Math.clamp(opacity, 1, OPACITY_LEVELS);
		secondsPerCoal = Math.clamp(secondsPerCoal, MIN_SECONDS_PER_COAL, MAX_SECONDS_PER_COAL);
	}
}
