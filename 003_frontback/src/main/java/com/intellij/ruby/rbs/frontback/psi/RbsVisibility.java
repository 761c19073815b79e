/*
 * Two-valued visibility for RBS declarations, mapped from the Ruby plugin's visibility with
 * protected folded into public.
 */
package com.intellij.ruby.rbs.frontback.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;

public enum RbsVisibility {
    PUBLIC_VISIBILITY,
    PRIVATE_VISIBILITY;

    @NotNull
    public static RbsVisibility valueOf(@NotNull Visibility visibility) {
        return switch (visibility) {
            case PRIVATE -> PRIVATE_VISIBILITY;
            case PUBLIC, PROTECTED -> PUBLIC_VISIBILITY;
        };
    }
}
