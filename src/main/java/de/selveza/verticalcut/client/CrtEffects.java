package de.selveza.verticalcut.client;

import de.selveza.verticalcut.CrtTier;
import de.selveza.verticalcut.VerticalCutConfig;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** Refill, dying and flicker effects of the tube, with their sounds. */
final class CrtEffects {
	/** Length of the refill bulge. */
	static final long HICCUP_NANOS = 500_000_000L;
	/** Length of the fade when the fuel runs out. */
	static final long DEATH_NANOS = 1_200_000_000L;

	/** Vanilla swallowing sounds for the tube; the pouch keeps its own "unpack". */
	private static final List<SoundEvent> GULPS = List.of(
			SoundEvents.GENERIC_DRINK.value(),
			SoundEvents.HONEY_DRINK.value(),
			SoundEvents.WITCH_DRINK,
			SoundEvents.WANDERING_TRADER_DRINK_MILK,
			SoundEvents.WANDERING_TRADER_DRINK_POTION);
	/**
	 * Picked at random for flicker and interference bursts. Any sound already playing is stopped
	 * first, so only one buzz plays at a time.
	 */
	private static final List<SoundEvent> BUZZES = List.of(
			SoundEvents.BEE_LOOP,
			SoundEvents.RESPAWN_ANCHOR_AMBIENT);

	private final Random random = new Random();
	/**
	 * A value of -1 means there is no baseline yet.
	 */
	private int lastFuel = -1;
	private long hiccupStart = -1;
	private long deathStart = -1;
	/**
	 * The burp countdowns are in ticks, and 0 means idle.
	 */
	private int burpIn;
	private int extraBurpIn;

	private int nextFlickerIn = -1;
	private int flickerTicks;
	private float flickerPower;
	private SoundInstance buzz;
	private int buzzStopIn;
	/** Standing glitch level, set by tickInterference. */
	private float interference;

	void reset() {
		lastFuel = -1;
		hiccupStart = -1;
		deathStart = -1;
		burpIn = 0;
		extraBurpIn = 0;
		nextFlickerIn = -1;
		flickerTicks = 0;
		interference = 0;
		stopBuzz(Minecraft.getInstance());
	}

	/**
	 * A refill is any upward jump in the fuel; where it came from decides how
	 * it sounds. Dropping to 0 starts the dying fade.
	 */
	void tick(Minecraft client, int fuel, boolean pouch) {
		// The first tick after a reset only records the fuel, so fuel already in the tube is not
		// treated as a refill.
		if (lastFuel >= 0) {
			if (fuel > lastFuel) {
				hiccup(client, pouch);
			} else if (fuel == 0 && lastFuel > 0) {
				deathStart = System.nanoTime();
			}
		}
		lastFuel = fuel;

		// The pre-decrement fires the sound on the tick the countdown reaches 0.
		if (burpIn > 0 && --burpIn == 0) {
			play(client, SoundEvents.PLAYER_BURP, 0.6f + random.nextFloat() * 0.8f, 0.5f);
		}
		if (extraBurpIn > 0 && --extraBurpIn == 0) {
			play(client, SoundEvents.PLAYER_BURP, 1.5f + random.nextFloat() * 0.4f, 0.3f);
		}
	}

	/**
	 * A failing tube shorts out: short glitch bursts at random intervals,
	 * sometimes with an electronic buzz at random pitch. Paused when not running.
	 */
	void tickFlicker(Minecraft client, CrtTier tier, boolean running) {
		if (buzz != null && --buzzStopIn <= 0) {
			stopBuzz(client);
		}
		if (flickerTicks > 0) {
			flickerTicks--;
		}

		// A tier with a non-positive maximum never flickers. Pausing clears the schedule, so a
		// fresh delay is drawn when scanning resumes.
		if (tier.flickerMaxSeconds <= 0 || !running) {
			nextFlickerIn = -1;
			return;
		}
		if (nextFlickerIn < 0) {
			scheduleFlicker(tier);
		} else if (nextFlickerIn-- == 0) {
			// The burst lasts 6 to 15 ticks at a power of 0.55 to 0.95.
			flickerTicks = 6 + random.nextInt(10);
			flickerPower = 0.55f + random.nextFloat() * 0.4f;
			if (random.nextFloat() < tier.buzzChance) {
				SoundEvent sound = BUZZES.get(random.nextInt(BUZZES.size()));
				stopBuzz(client);
				buzz = play(client, sound, 0.6f + random.nextFloat() * 0.9f, tier.buzzVolume);
				buzzStopIn = 4 + random.nextInt(7);
			}
			scheduleFlicker(tier);
		}
	}

	/**
	 * Interference is less dramatic than a failing tube: a steady snow level
	 * plus occasional micro-glitches, much gentler than the tier flicker.
	 */
	void tickInterference(Minecraft client, float strength, boolean running) {
		interference = running ? strength : 0;
		// No new micro-glitch starts while a burst is still running.
		if (interference <= 0 || flickerTicks > 0) return;
		// This is a per-tick chance. At strength 1 it is 5%, so roughly one burst per second.
		if (random.nextFloat() < interference * 0.05f) {
			flickerTicks = 6 + random.nextInt(10);
			flickerPower = 0.4f + interference * 0.5f + random.nextFloat() * 0.1f;
			if (random.nextFloat() < 0.3f) {
				SoundEvent sound = BUZZES.get(random.nextInt(BUZZES.size()));
				stopBuzz(client);
				buzz = play(client, sound, 0.6f + random.nextFloat() * 0.9f, 0.1f + interference * 0.3f);
				buzzStopIn = 4 + random.nextInt(7);
			}
		}
	}

	private void scheduleFlicker(CrtTier tier) {
		// Random.nextInt needs a positive bound, hence at least 1. For example, min 10 and max 30
		// give 10 to 29 s, which is 200 to 580 ticks.
		int spread = Math.max(1, tier.flickerMaxSeconds - tier.flickerMinSeconds);
		nextFlickerIn = (tier.flickerMinSeconds + random.nextInt(spread)) * 20;
	}

	private void stopBuzz(Minecraft client) {
		if (buzz != null) {
			client.getSoundManager().stop(buzz);
			buzz = null;
		}
	}

	/** Forces a short glitch burst. */
	void refocus() {
		flickerTicks = 8;
		flickerPower = 0.7f;
	}

	/** Glitch strength for this frame: the stronger of steady noise and flicker. */
	float flickerStrength() {
		// Only interference above 0.6 shows as steady noise. For example, 0.8 gives 0.2.
		float steady = Math.max(0f, interference - 0.6f);
		if (flickerTicks <= 0) return steady;
		return Math.max(steady, flickerPower * (0.6f + random.nextFloat() * 0.4f));
	}

	private void hiccup(Minecraft client, boolean pouch) {
		hiccupStart = System.nanoTime();
		// Always a real refill, so whatever dying state there was ends with it.
		deathStart = -1;
		if (pouch) {
			play(client, SoundEvents.BUNDLE_REMOVE_ONE, 0.9f + random.nextFloat() * 0.2f, 0.8f);
			return;
		}
		SoundEvent gulp = GULPS.get(random.nextInt(GULPS.size()));
		play(client, gulp, 0.8f + random.nextFloat() * 0.45f, 0.7f);
		burpIn = 6 + random.nextInt(7);
		// There is a 15% chance of a second, higher burp 4 to 7 ticks after the first.
		extraBurpIn = random.nextFloat() < 0.15f ? burpIn + 4 + random.nextInt(4) : 0;
	}

	static SoundInstance play(Minecraft client, SoundEvent sound, float pitch, float volume) {
		if (!VerticalCutConfig.get().sounds) {
			// Returns null when sounds are off. stopBuzz and the buzz field accept null.
			return null;
		}
		SoundInstance instance = SimpleSoundInstance.forUI(sound, pitch, volume);
		client.getSoundManager().play(instance);
		return instance;
	}

	/**
	 * Scale factor for one frame of a hiccup: the screen grows up to ~15% and
	 * springs back. 1 = no bump.
	 */
	float bulge() {
		if (hiccupStart < 0) return 1;
		long elapsed = System.nanoTime() - hiccupStart;
		if (elapsed >= HICCUP_NANOS) {
			hiccupStart = -1;
			return 1;
		}
		double t = (double) elapsed / HICCUP_NANOS;
		// One damped bump: grow, swing back a little less, settle.
		return (float) (1 + 0.15 * Math.sin(2 * Math.PI * t) * (1 - t) * (t < 0.5 ? 1.0 : 0.6));
	}

	/** True during the fade after the fuel ran out. */
	boolean dying() {
		// Based on wall-clock nanos, so the fade length does not depend on the tick or frame rate.
		return deathStart >= 0 && System.nanoTime() - deathStart < DEATH_NANOS;
	}

	/** 0..1 through the dying window, or -1 outside it. */
	float deathProgress() {
		return dying() ? (float) (System.nanoTime() - deathStart) / DEATH_NANOS : -1;
	}

}
