package de.selveza.verticalcut;

/** The CRT tiers and every constant that differs between them — one item class, one lookup table. */
public enum CrtTier {
    // Each column follows the header below and the constructor's parameter order, which must stay
    // in step.
    //                  item              px  zoom-steps     color  ores   laggy  flicker     buzz    slots netherite
    STONE   ("stone_crt",    4, new int[0],         false, false, true,  10,  30, 0.50f, 0.50f, 0, false),
    COPPER  ("copper_crt",   4, new int[0],         false, true,  false, 60, 180, 0.40f, 0.25f, 1, false),
    IRON    ("iron_crt",     2, new int[0],         true,  true,  false,  0,   0, 0.00f, 0.00f, 2, false),
    GOLD    ("gold_crt",     2, new int[]{4, 2},    true,  true,  false,  0,   0, 0.00f, 0.00f, 2, false),
    DIAMOND ("diamond_crt",  2, new int[]{4, 2, 1}, true,  true,  false,  0,   0, 0.00f, 0.00f, 3, false),
    NETHERITE("netherite_crt", 2, new int[]{4, 2, 1}, true, true, false,  0,   0, 0.00f, 0.00f, 3, true);

    /** The item's path under the mod namespace. */
    public final String itemName;
    /** Default pixels per block, used when no zoom step applies. */
    public final int pixelsPerBlock;
    /** Pixels-per-block values the zoom toggle cycles — empty when the tier cannot zoom. */
    private final int[] zoomSteps;
    /** The scan is drawn in colour. */
    public final boolean color;
    /** The scan shows ores. */
    public final boolean showsOres;
    /** The display lags. */
    public final boolean laggy;
    /** Range, in seconds, between flickers. */
    public final int flickerMinSeconds, flickerMaxSeconds;
    /** Chance and volume of the tube buzzing. */
    public final float buzzChance, buzzVolume;
    /** How many tagged-on tools the tube carries. */
    public final int moduleSlots;
    /** Whether this is the netherite tier. */
    public final boolean netherite;

    CrtTier(String itemName, int pixelsPerBlock, int[] zoomSteps, boolean color, boolean showsOres, boolean laggy,
            int flickerMinSeconds, int flickerMaxSeconds, float buzzChance, float buzzVolume, int moduleSlots,
            boolean netherite) {
        this.itemName = itemName;
        this.pixelsPerBlock = pixelsPerBlock;
        // Kept as passed. The array is private and only read, so a tier's steps stay fixed.
        this.zoomSteps = zoomSteps;
        this.color = color;
        this.showsOres = showsOres;
        this.laggy = laggy;
        this.flickerMinSeconds = flickerMinSeconds;
        this.flickerMaxSeconds = flickerMaxSeconds;
        this.buzzChance = buzzChance;
        this.buzzVolume = buzzVolume;
        this.moduleSlots = moduleSlots;
        this.netherite = netherite;
    }

    /** Whether the zoom toggle does anything here. */
    public boolean canZoom() { return zoomSteps.length > 0; }

    /** The pixels-per-block a stored zoom setting renders at — the default for anything the tier does not offer. */
    public int pixelsPerBlock(int zoom) {
        for (int step : zoomSteps) {
            // A stored zoom only counts if this tier offers it.
            if (step == zoom) return zoom;
        }
        return pixelsPerBlock;
    }

    /** The next zoom step in the toggle's cycle, wrapping around; the default when there is none. */
    public int nextZoom(int zoom) {
        // Worked example for GOLD (default 2, steps {4, 2}): 4 → 2 → 4. A zoom the tier lacks
        // reads as 2, so the next step is 4. DIAMOND cycles 4 → 2 → 1 → 4.
        int current = pixelsPerBlock(zoom);
        for (int i = 0; i < zoomSteps.length; i++) {
            if (zoomSteps[i] == current) return zoomSteps[(i + 1) % zoomSteps.length];
        }
        // Reached when the tier has no steps, or when its default is not among them.
        return pixelsPerBlock;
    }
}
