// Stand-in for Minecraft's Identifier: a namespace and a path.
package net.minecraft.resources;

import java.util.function.UnaryOperator;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    /** {@code ns:path}, or {@code minecraft:path} without a namespace. */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        // Unlike Minecraft, which rejects characters not allowed in an id, neither part is checked
        // here, so parsing never throws.
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    public Identifier withPath(UnaryOperator<String> operator) {
        return new Identifier(namespace, operator.apply(path));
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
