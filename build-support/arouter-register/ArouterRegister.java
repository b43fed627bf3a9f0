package buildsupport.arouter;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The registration step of ARouter's Gradle plugin (arouter-register), for this Maven build: ARouter
 * otherwise finds its generated route classes by scanning the app's dex files, and there are none when
 * the app runs from class files. Run after compiling with the classes folder (which also holds
 * arouter-api's classes, unzipped from its AAR) as argument: every root, providers and interceptors
 * class of package com.alibaba.android.arouter.routes (picked by name, as ARouter's own scan picks
 * them) gets a call register("its name") in LogisticsCenter.loadRouterMap(), before its return.
 */
public final class ArouterRegister {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";
    private static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    private static final List<String> PREFIXES = Arrays.asList("ARouter$$Root$$", "ARouter$$Providers$$", "ARouter$$Interceptors$$");

    public static void main(String[] args) throws IOException {
        File classes = new File(args[0]);
        File center = new File(classes, CENTER + ".class");
        String[] files = new File(classes, ROUTES).list((dir, name) -> name.endsWith(".class"));
        final List<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (String file : files) {
                for (String prefix : PREFIXES) {
                    if (file.startsWith(prefix)) names.add(ROUTES.replace('/', '.') + "." + file.substring(0, file.length() - 6));
                }
            }
        }
        ClassReader reader = new ClassReader(Files.readAllBytes(center.toPath()));
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM7, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, descriptor, signature, exceptions);
                if (!name.equals("loadRouterMap")) return mv;
                return new MethodVisitor(Opcodes.ASM7, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        if (opcode == Opcodes.RETURN) {
                            for (String route : names) {
                                super.visitLdcInsn(route);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }
                };
            }
        }, 0);
        Files.write(center.toPath(), writer.toByteArray());
        System.out.println("ARouter routes registered in LogisticsCenter: " + names);
    }
}
