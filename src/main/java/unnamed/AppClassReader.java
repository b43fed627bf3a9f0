/*
 * Describes a reader for one compiled class. It reports the class's location, its AdKey id and its
 * Kotlin class header, and replays annotation data into visitors supplied by the caller.
 * readClassData feeds an AnnotationVisitor, while readFileData feeds an AnnotationFinder that
 * hands back class-level or member-level visitors. Each visitor can in turn return a nested
 * ClassVisitor or ArrayVisitor, so values are walked as a tree, with visitEnd closing each level.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AppClassReader {
    @NotNull
    String getLocation();

    @NotNull
    AdKey getClassId();

    /**
     * The byte array is marked nullable, so an implementation has to accept a call that carries no
     * raw class data.
     */
    void readClassData(@NotNull AnnotationVisitor annotationVisitor, @Nullable byte[] data);

    @NotNull
    KotlinClassHeader getClassHeader();

    void readFileData(@NotNull AnnotationFinder annotationFinder, @Nullable byte[] data);

    public static interface AnnotationFinder {
        @Nullable
        AnnotationVisitor visitClassAnnotation(@NotNull AdContext adContextModel, @NotNull String desc, @Nullable Object value);

        @Nullable
        MemberAnnotationVisitor visitMemberAnnotation(@NotNull AdContext adContextModel, @NotNull String desc);

    }

    public static interface AnnotationVisitor {
        @Nullable
        ClassVisitor visitMemberValue(@NotNull AdKey adKey, @NotNull AdSource adSource);
        void visitEnd();
    }

    public static interface MemberAnnotationVisitor extends AnnotationVisitor {
        /**
         * Adds parameter annotations, identified by the parameter's index, on top of the member's
         * own annotation values.
         */
        @Nullable
        ClassVisitor visitParameterAnnotation(int idx, @NotNull AdKey adKey, @NotNull AdSource adSource);
    }

    public static interface ClassVisitor {
        @Nullable
        ArrayVisitor visitMethodInfo(@NotNull AdContext adContext);
        @Nullable
        ClassVisitor visitFunction(@NotNull AdContext adContext, @NotNull AdKey adKey);
        void visitOwnerAndDesc(@NotNull AdContext adContext, @NotNull AdKey adKey, @NotNull AdContext adContextValue);
        void visitConstant(@Nullable AdContext adContext, @Nullable Object value);
        void visitEnd();
        void visitEnumValue(@NotNull AdContext adContext, @NotNull ArrayClassId adClassNameModel);
    }

    public static interface ArrayVisitor {
        @Nullable
        ClassVisitor visitArrayBegin(@NotNull AdKey adKey);
        void visitArrayElement(@NotNull ArrayClassId adClassNameModel);
        void visitEnd();
        void visitEnumArg(@NotNull AdKey adKeyEnumName, @NotNull AdContext adContextEnumEntryName);
        void visitValue(@Nullable Object primitiveValue);
    }
}
