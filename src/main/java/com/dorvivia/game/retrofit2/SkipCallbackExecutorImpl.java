/*
 * Supplies one shared SkipCallbackExecutor annotation instance and inserts it into an annotation
 * array that lacks one, so later lookups find that annotation present.
 */
package com.dorvivia.game.retrofit2;

import java.lang.annotation.Annotation;

/**
 * Instance of {@link SkipCallbackExecutor} that is injected into an annotation array to skip the callback executor.
 */
final class SkipCallbackExecutorImpl implements SkipCallbackExecutor {
    private static final SkipCallbackExecutor INSTANCE = new SkipCallbackExecutorImpl();

    /**
     * Returns the input array unchanged when the annotation is already present. Otherwise it
     * returns a new array one longer, with INSTANCE first and the originals shifted by one; [A, B]
     * becomes [INSTANCE, A, B].
     */
    static Annotation[] ensurePresent(Annotation[] annotations) {
        if (Utils.isAnnotationPresent(annotations, SkipCallbackExecutor.class)) {
            return annotations;
        }

        Annotation[] newAnnotations = new Annotation[annotations.length + 1];
        newAnnotations[0] = INSTANCE;
        System.arraycopy(annotations, 0, newAnnotations, 1, annotations.length);
        return newAnnotations;
    }

    @Override public Class<? extends Annotation> annotationType() {
        return SkipCallbackExecutor.class;
    }

    /**
     * Equal to any SkipCallbackExecutor; hashCode 0 fits the annotation contract, because the
     * annotation has no members.
     */
    @Override public boolean equals(Object o) {
        return o instanceof SkipCallbackExecutor;
    }

    @Override public int hashCode() {
        return 0;
    }

    @Override public String toString() {
        return "@" + SkipCallbackExecutor.class.getName() + "()";
    }
}
