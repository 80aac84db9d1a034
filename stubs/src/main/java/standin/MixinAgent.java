// Part of the stand-in host: a java agent that applies the mod's mixin configs the way Mixin would
// for what the mod uses. Each static @Accessor method of a listed @Mixin interface is given a body
// that reads the named static field of the target class, and that field is made public.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Reads the mixin configs named in fabric.mod.json when the agent starts, and records each listed
 * mixin's target class and the fields its accessors name. It then rewrites classes as they load:
 * in each target, the named fields become public, and each mixin's static accessors get a body
 * that reads that static field.
 */
public final class MixinAgent implements ClassFileTransformer {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";

    /** Mixin classes (internal names) to the class they target. */
    private final Map<String, String> mixins = new HashMap<>();
    /** Target classes to the fields that accessors read. */
    private final Map<String, Set<String>> accessed = new HashMap<>();

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        MixinAgent agent = new MixinAgent();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        JsonObject mod = Launcher.readJson(loader, "fabric.mod.json");
        for (var config : mod.getAsJsonArray("mixins")) {
            JsonObject mixinConfig = Launcher.readJson(loader, config.getAsString());
            String pkg = mixinConfig.get("package").getAsString();
            for (String side : new String[] {"mixins", "client", "server"}) {
                JsonArray names = mixinConfig.getAsJsonArray(side);
                if (names != null) for (var name : names) agent.scan(loader, pkg + "." + name.getAsString());
            }
        }
        instrumentation.addTransformer(agent);
    }

    private void scan(ClassLoader loader, String className) throws IOException {
        String internal = className.replace('.', '/');
        try (InputStream in = loader.getResourceAsStream(internal + ".class")) {
            if (in == null) throw new IOException("Mixin class not found: " + className);
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, 0);
            String target = ((Type) ((List<?>) value(annotation(node.visibleAnnotations, node.invisibleAnnotations, MIXIN))).get(0))
                    .getInternalName();
            mixins.put(internal, target);
            for (MethodNode method : node.methods) {
                AnnotationNode accessor = annotation(method.visibleAnnotations, method.invisibleAnnotations, ACCESSOR);
                if (accessor != null) accessed.computeIfAbsent(target, t -> new HashSet<>()).add(fieldName(accessor));
            }
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (!mixins.containsKey(name) && !accessed.containsKey(name)) return null;
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        if (accessed.containsKey(name)) {
            for (FieldNode field : node.fields) {
                if (accessed.get(name).contains(field.name)) {
                    field.access = field.access & ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED) | Opcodes.ACC_PUBLIC;
                }
            }
        }
        if (mixins.containsKey(name)) {
            for (MethodNode method : node.methods) {
                AnnotationNode accessor = annotation(method.visibleAnnotations, method.invisibleAnnotations, ACCESSOR);
                // Unlike Mixin, which also serves instance accessors, invokers and injections,
                // only static @Accessor methods are rewritten here; other methods keep their own
                // code.
                if (accessor == null || (method.access & Opcodes.ACC_STATIC) == 0) continue;
                Type returns = Type.getReturnType(method.desc);
                InsnList body = new InsnList();
                body.add(new FieldInsnNode(Opcodes.GETSTATIC, mixins.get(name), fieldName(accessor), returns.getDescriptor()));
                body.add(new InsnNode(returns.getOpcode(Opcodes.IRETURN)));
                method.instructions = body;
                method.tryCatchBlocks.clear();
                method.localVariables = null;
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String descriptor) {
        List<AnnotationNode> all = new ArrayList<>();
        if (visible != null) all.addAll(visible);
        if (invisible != null) all.addAll(invisible);
        return all.stream().filter(a -> a.desc.equals(descriptor)).findFirst().orElse(null);
    }

    /** The annotation's {@code value}, or null. */
    private static Object value(AnnotationNode annotation) {
        List<Object> values = annotation.values == null ? List.of() : annotation.values;
        int index = values.indexOf("value");
        return index < 0 ? null : values.get(index + 1);
    }

    private static String fieldName(AnnotationNode accessor) {
        // Mixin can infer the field from the accessor method's name, but here the name must be
        // given in the annotation, or this throws.
        if (!(value(accessor) instanceof String name)) {
            throw new IllegalArgumentException("The stand-in's accessors need the field name in @Accessor(\"...\")");
        }
        return name;
    }
}
