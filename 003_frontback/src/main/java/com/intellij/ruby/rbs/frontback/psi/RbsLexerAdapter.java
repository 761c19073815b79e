/*
 * Exposes the flex lexer as a platform lexer; the adapter resets it with each buffer.
 */
package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lexer.FlexAdapter;

public final class RbsLexerAdapter extends FlexAdapter {
    public RbsLexerAdapter() {
        super(new RbsFlexLexer(null));
    }
}
