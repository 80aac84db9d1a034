// Stand-in for Fabric Loader's FabricLoader: where the config folder is. It is config/ under the
// working directory unless the system property standin.configDir names another.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() {
        return Path.of(System.getProperty("standin.configDir", "config")).toAbsolutePath();
    }
}
